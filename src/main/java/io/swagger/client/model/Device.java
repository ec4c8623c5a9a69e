/*
 * Holds one device's record as exchanged in JSON: identity, name, type code, firmware and SDK
 * versions, last sync time, connection flag, and creation and update times. Each field maps to the
 * snake_case key in its @SerializedName annotation, starts null, and stays null when the JSON
 * omits that key. The accessors store and return values unchanged, and toString prints all nine
 * fields for logging.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class Device    {
  
  @SerializedName("device_id")
  private String deviceId = null;

  @SerializedName("device_name")
  private String deviceName = null;

  /**
   * deviceType is a raw Integer code, not an enum, so a code outside the listed ones passes
   * through this class untouched.
   */
  @SerializedName("device_type")
  private Integer deviceType = null;

  /**
   * firmwareVersion and sdkVersion are free-form Strings, so comparing them as text does not order
   * versions numerically.
   */
  @SerializedName("firmware_version")
  private String firmwareVersion = null;

  @SerializedName("sdk_version")
  private String sdkVersion = null;

  /**
   * syncDate, createdAt and updatedAt are kept as Strings exactly as received; no parsing or time
   * zone handling happens here.
   */
  @SerializedName("sync_date")
  private String syncDate = null;

  /**
   * isConnected is an Integer, not a Boolean. Test it with an explicit comparison such as
   * Integer.valueOf(1).equals(isConnected), which gives false for null instead of throwing.
   */
  @SerializedName("is_connected")
  private Integer isConnected = null;

  @SerializedName("created_at")
  private String createdAt = null;

  @SerializedName("updated_at")
  private String updatedAt = null;

  /**
   * device id
   **/
  @ApiModelProperty(value = "device id")
  public String getDeviceId() {
    return deviceId;
  }
  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  /**
   * device name
   **/
  @ApiModelProperty(value = "device name")
  public String getDeviceName() {
    return deviceName;
  }
  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  /**
   * 0 none, 1 IDT, 2 QUANOTRA
   **/
  @ApiModelProperty(value = "0 none, 1 IDT, 2 QUANOTRA")
  public Integer getDeviceType() {
    return deviceType;
  }
  public void setDeviceType(Integer deviceType) {
    this.deviceType = deviceType;
  }

  /**
   * firmware version
   **/
  @ApiModelProperty(value = "firmware version")
  public String getFirmwareVersion() {
    return firmwareVersion;
  }
  public void setFirmwareVersion(String firmwareVersion) {
    this.firmwareVersion = firmwareVersion;
  }

  /**
   * sdk version
   **/
  @ApiModelProperty(value = "sdk version")
  public String getSdkVersion() {
    return sdkVersion;
  }
  public void setSdkVersion(String sdkVersion) {
    this.sdkVersion = sdkVersion;
  }

  /**
   * last sync time
   **/
  @ApiModelProperty(value = "last sync time")
  public String getSyncDate() {
    return syncDate;
  }
  public void setSyncDate(String syncDate) {
    this.syncDate = syncDate;
  }

  /**
   * 0/1
   **/
  @ApiModelProperty(value = "0/1")
  public Integer getIsConnected() {
    return isConnected;
  }
  public void setIsConnected(Integer isConnected) {
    this.isConnected = isConnected;
  }

  /**
   * created time
   **/
  @ApiModelProperty(value = "created time")
  public String getCreatedAt() {
    return createdAt;
  }
  public void setCreatedAt(String createdAt) {
    this.createdAt = createdAt;
  }

  /**
   * updated time
   **/
  @ApiModelProperty(value = "updated time")
  public String getUpdatedAt() {
    return updatedAt;
  }
  public void setUpdatedAt(String updatedAt) {
    this.updatedAt = updatedAt;
  }


  /**
   * A device with only deviceId set and isConnected set to 1 prints "  isConnected: 1", and the
   * seven other unset fields print "null".
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class Device {\n");
    
    sb.append("  deviceId: ").append(deviceId).append("\n");
    sb.append("  deviceName: ").append(deviceName).append("\n");
    sb.append("  deviceType: ").append(deviceType).append("\n");
    sb.append("  firmwareVersion: ").append(firmwareVersion).append("\n");
    sb.append("  sdkVersion: ").append(sdkVersion).append("\n");
    sb.append("  syncDate: ").append(syncDate).append("\n");
    sb.append("  isConnected: ").append(isConnected).append("\n");
    sb.append("  createdAt: ").append(createdAt).append("\n");
    sb.append("  updatedAt: ").append(updatedAt).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
