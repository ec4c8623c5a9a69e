/*
 * Carries the outcome of an XMPP call as a success flag and a response text, filled from the
 * is_success and res_description JSON keys through Gson and read back through plain getters and
 * setters.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class XmppResponse {

  /**
   * Boolean rather than boolean, so it stays null when the key is absent and must be null-checked
   * before unboxing.
   */
  @SerializedName("is_success")
  private Boolean isSuccess = null;

  @SerializedName("res_description")
  private String resDescription = null;

 /**
   * call XMPP result
   * @return isSuccess
  **/
  @ApiModelProperty("call XMPP result")
  public Boolean getIsSuccess() {
    return isSuccess;
  }

  public void setIsSuccess(Boolean isSuccess) {
    this.isSuccess = isSuccess;
  }

 /**
   * XMPP response content
   * @return resDescription
  **/
  @ApiModelProperty("XMPP response content")
  public String getResDescription() {
    return resDescription;
  }

  public void setResDescription(String resDescription) {
    this.resDescription = resDescription;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class XmppResponse {\n");
    
    sb.append("  isSuccess: ").append(isSuccess).append("\n");
    sb.append("  resDescription: ").append(resDescription).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
