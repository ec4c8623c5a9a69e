/*
 * Records that a device became the one in use at a given moment, mapped to and from JSON by Gson,
 * with both values kept as plain strings.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class DeviceSwitch   {
  
  @SerializedName("device_id")
  private String deviceId = null;

  /**
   * The timestamp is never parsed here, so a malformed value is stored and printed unchanged, and
   * raw strings carrying different time zone offsets do not sort by actual instant.
   */
  @SerializedName("switch_at")
  private String switchAt = null;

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
   * Device switch to use time. Last switch time record is the default device. (include timezone info) format YYYY-MM-DDThh:mm:ss.sTZD
   **/
  @ApiModelProperty(value = "Device switch to use time. Last switch time record is the default device. (include timezone info) format YYYY-MM-DDThh:mm:ss.sTZD")
  public String getSwitchAt() {
    return switchAt;
  }
  public void setSwitchAt(String switchAt) {
    this.switchAt = switchAt;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class DeviceSwitch {\n");
    
    sb.append("  deviceId: ").append(deviceId).append("\n");
    sb.append("  switchAt: ").append(switchAt).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
