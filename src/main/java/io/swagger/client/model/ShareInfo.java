/*
 * Describes one shared item, exchanged as JSON through Gson: a type tag, the shared payload and
 * the member who shared it.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class ShareInfo   {
  
  @SerializedName("data_type")
  private String dataType = null;

  /**
   * Gson leaves this as a plain string, so the embedded JSON must be parsed separately, with its
   * shape chosen by dataType. When the object is written back out, the quotes inside this string
   * are escaped within the outer JSON.
   */
  @SerializedName("sharing_data")
  private String sharingData = null;

  /**
   * Gson builds this nested object from the simple_member JSON object and leaves it null when that
   * key is absent, and toString embeds its text directly.
   */
  @SerializedName("simple_member")
  private SimpleMember simpleMember = null;

  /**
   * sharing data type. hrv/breathing/walking/sleeping
   **/
  @ApiModelProperty(value = "sharing data type. hrv/breathing/walking/sleeping")
  public String getDataType() {
    return dataType;
  }
  public void setDataType(String dataType) {
    this.dataType = dataType;
  }

  /**
   * sharing data. json string format
   **/
  @ApiModelProperty(value = "sharing data. json string format")
  public String getSharingData() {
    return sharingData;
  }
  public void setSharingData(String sharingData) {
    this.sharingData = sharingData;
  }

  /**
   * member info
   **/
  @ApiModelProperty(value = "member info")
  public SimpleMember getSimpleMember() {
    return simpleMember;
  }
  public void setSimpleMember(SimpleMember simpleMember) {
    this.simpleMember = simpleMember;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ShareInfo {\n");
    
    sb.append("  dataType: ").append(dataType).append("\n");
    sb.append("  sharingData: ").append(sharingData).append("\n");
    sb.append("  simpleMember: ").append(simpleMember).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
