/*
 * Describes one downloadable firmware image as exchanged in JSON via Gson: its digest, name, type,
 * download location and version data, all held as strings. The class only stores and prints these
 * values, and nothing in it fetches the file, computes a digest or compares versions.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class Firmware   {
  
  /**
   * The digest is held as text, and String.equals is case-sensitive, so an uppercase and a
   * lowercase hex form of the same digest are not equal.
   */
  @SerializedName("firmware_md5")
  private String firmwareMd5 = null;

  @SerializedName("firmware_name")
  private String firmwareName = null;

  @SerializedName("firmware_type")
  private String firmwareType = null;

  /**
   * Stored exactly as given, with no URL syntax checked when it is set or parsed.
   */
  @SerializedName("firmware_url")
  private String firmwareUrl = null;

  @SerializedName("firmware_version")
  private String firmwareVersion = null;

  /**
   * Kept as a string, so String.compareTo orders versions lexicographically, and "10" sorts before
   * "9".
   */
  @SerializedName("firmware_version_index")
  private String firmwareVersionIndex = null;

  /**
   * firmware MD5
   **/
  @ApiModelProperty(value = "firmware MD5")
  public String getFirmwareMd5() {
    return firmwareMd5;
  }
  public void setFirmwareMd5(String firmwareMd5) {
    this.firmwareMd5 = firmwareMd5;
  }

  /**
   * firmware name
   **/
  @ApiModelProperty(value = "firmware name")
  public String getFirmwareName() {
    return firmwareName;
  }
  public void setFirmwareName(String firmwareName) {
    this.firmwareName = firmwareName;
  }

  /**
   * firmware type. e.g. IDT/QUANOTRA
   **/
  @ApiModelProperty(value = "firmware type. e.g. IDT/QUANOTRA")
  public String getFirmwareType() {
    return firmwareType;
  }
  public void setFirmwareType(String firmwareType) {
    this.firmwareType = firmwareType;
  }

  /**
   * firmware download url
   **/
  @ApiModelProperty(value = "firmware download url")
  public String getFirmwareUrl() {
    return firmwareUrl;
  }
  public void setFirmwareUrl(String firmwareUrl) {
    this.firmwareUrl = firmwareUrl;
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
   * firmware version_index
   **/
  @ApiModelProperty(value = "firmware version_index")
  public String getFirmwareVersionIndex() {
    return firmwareVersionIndex;
  }
  public void setFirmwareVersionIndex(String firmwareVersionIndex) {
    this.firmwareVersionIndex = firmwareVersionIndex;
  }


  @Override
  public String toString()  {
    // Prints each field on its own line in declaration order, showing null as the word null.
    StringBuilder sb = new StringBuilder();
    sb.append("class Firmware {\n");
    
    sb.append("  firmwareMd5: ").append(firmwareMd5).append("\n");
    sb.append("  firmwareName: ").append(firmwareName).append("\n");
    sb.append("  firmwareType: ").append(firmwareType).append("\n");
    sb.append("  firmwareUrl: ").append(firmwareUrl).append("\n");
    sb.append("  firmwareVersion: ").append(firmwareVersion).append("\n");
    sb.append("  firmwareVersionIndex: ").append(firmwareVersionIndex).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
