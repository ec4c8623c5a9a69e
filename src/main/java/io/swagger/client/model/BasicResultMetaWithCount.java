/*
 * Has the same shape as BasicResultBasicMeta, but its meta is a MetaWithCount and it also
 * implements BasicResult. Gson fills it from the "meta" key, and toString appends that object's
 * own text, or null when it is absent.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import pelraro.hehahealth.BasicResult;

@ApiModel(description = "")
public class BasicResultMetaWithCount implements BasicResult {
  
  @SerializedName("meta")
  private MetaWithCount meta = null;

  /**
   * meta info
   **/
  @ApiModelProperty(value = "meta info")
  public MetaWithCount getMeta() {
    return meta;
  }
  public void setMeta(MetaWithCount meta) {
    this.meta = meta;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class BasicResultMetaWithCount {\n");
    
    sb.append("  meta: ").append(meta).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
