/*
 * Carries one chat push as three plain strings: the message text and the sender and recipient
 * JIDs.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class ChatPushInfo {

  @SerializedName("message")
  private String message = null;

  /**
   * Unlike the snake_case keys in the other models, these JSON keys match the field names exactly,
   * so the JSON must use recipientJid and senderJid.
   */
  @SerializedName("recipientJid")
  private String recipientJid = null;

  @SerializedName("senderJid")
  private String senderJid = null;

  @ApiModelProperty("")
  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  @ApiModelProperty("")
  public String getRecipientJid() {
    return recipientJid;
  }

  public void setRecipientJid(String recipientJid) {
    this.recipientJid = recipientJid;
  }

  @ApiModelProperty("")
  public String getSenderJid() {
    return senderJid;
  }

  public void setSenderJid(String senderJid) {
    this.senderJid = senderJid;
  }


  /**
   * Prints all three fields one per line, with unset ones shown as null.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ChatPushInfo {\n");
    
    sb.append("  message: ").append(message).append("\n");
    sb.append("  recipientJid: ").append(recipientJid).append("\n");
    sb.append("  senderJid: ").append(senderJid).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
