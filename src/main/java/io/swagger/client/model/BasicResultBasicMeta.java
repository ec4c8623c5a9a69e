/*
 * Wraps a reply's meta object as a BasicMeta and implements BasicResult. Gson fills meta from the
 * "meta" key, and toString embeds BasicMeta's own multi-line text, or null when the key was
 * absent.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import pelraro.hehahealth.BasicResult;

@ApiModel(description = "")
public class BasicResultBasicMeta implements BasicResult {
  
  @SerializedName("meta")
  private BasicMeta meta = null;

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
    sb.append("class BasicResultBasicMeta {\n");
    
    sb.append("  meta: ").append(meta).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
