/*
 * Describes one invitation in an inbox together with the sender's member data, as a Gson-mapped
 * bean whose fields start null. Each field is filled from the snake_case key named in its
 * @SerializedName. The sender is held twice, as the plain string senderId and as the nested
 * SimpleMember senderInfo, and nothing here keeps the two in step.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class InboxWithMemberInfo    {
  
  @SerializedName("invite_id")
  private Integer inviteId = null;

  @SerializedName("sender_id")
  private String senderId = null;

  /**
   * A nested JSON object under sender_info is read into a SimpleMember. If the key is absent or
   * null, this field stays null and getSenderInfo returns null.
   */
  @SerializedName("sender_info")
  private SimpleMember senderInfo = null;

  @SerializedName("created_at")
  private String createdAt = null;

  @SerializedName("updated_at")
  private String updatedAt = null;

  /**
   * inbox id of the invitation
   **/
  @ApiModelProperty(value = "inbox id of the invitation")
  public Integer getInviteId() {
    return inviteId;
  }
  public void setInviteId(Integer inviteId) {
    this.inviteId = inviteId;
  }

  /**
   * sender member id
   **/
  @ApiModelProperty(value = "sender member id")
  public String getSenderId() {
    return senderId;
  }
  public void setSenderId(String senderId) {
    this.senderId = senderId;
  }

  /**
   * sender info
   **/
  @ApiModelProperty(value = "sender info")
  public SimpleMember getSenderInfo() {
    return senderInfo;
  }
  public void setSenderInfo(SimpleMember senderInfo) {
    this.senderInfo = senderInfo;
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


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class InboxWithMemberInfo {\n");
    
    sb.append("  inviteId: ").append(inviteId).append("\n");
    sb.append("  senderId: ").append(senderId).append("\n");
    // The nested SimpleMember is appended through its own toString, or as null when it is unset.
    sb.append("  senderInfo: ").append(senderInfo).append("\n");
    sb.append("  createdAt: ").append(createdAt).append("\n");
    sb.append("  updatedAt: ").append(updatedAt).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
