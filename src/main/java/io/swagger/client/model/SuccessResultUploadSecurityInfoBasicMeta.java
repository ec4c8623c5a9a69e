/*
 * Wraps a successful reply whose "data" array holds UploadSecurityInfo entries and whose "meta" is
 * a BasicMeta. Gson binds both by their JSON keys, and the accessors hand them out as stored.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import pelraro.hehahealth.BasicResult;

import java.util.List;

@ApiModel(description = "")
public class SuccessResultUploadSecurityInfoBasicMeta implements BasicResult {
  
  /**
   * Null when the JSON lacks "data"; otherwise each element is parsed as an UploadSecurityInfo
   * with its three string fields.
   */
  @SerializedName("data")
  private List<UploadSecurityInfo> data = null;

  @SerializedName("meta")
  private BasicMeta meta = null;

  /**
   * data
   **/
  @ApiModelProperty(value = "data")
  public List<UploadSecurityInfo> getData() {
    return data;
  }
  public void setData(List<UploadSecurityInfo> data) {
    this.data = data;
  }

  /**
   * meta info
   **/
  @ApiModelProperty(value = "meta info")
  public BasicMeta getMeta() {
    return meta;
  }
  public void setMeta(BasicMeta meta) {
    this.meta = meta;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class SuccessResultUploadSecurityInfoBasicMeta {\n");
    
    // Each entry prints through UploadSecurityInfo.toString, so its three strings appear in full.
    sb.append("  data: ").append(data).append("\n");
    sb.append("  meta: ").append(meta).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
