/*
 * Wraps a single link string that Gson maps to the JSON member "url", with a getter, a setter and
 * a debug toString.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class ShareResult    {
  
  @SerializedName("url")
  private String url = null;

  /**
   * link to share
   **/
  @ApiModelProperty(value = "link to share")
  public String getUrl() {
    return url;
  }
  public void setUrl(String url) {
    this.url = url;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ShareResult {\n");
    
    // Prints "url: null" when the response held no link.
    sb.append("  url: ").append(url).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
