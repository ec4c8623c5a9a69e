/*
 * Holds a friend request: the other member's id and an optional message, bound to the friend_id
 * and message JSON keys.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class FriendApplication    {
  
  /**
   * friendId stays null until it is set or read from JSON, and nothing in this class checks it.
   */
  @SerializedName("friend_id")
  private String friendId = null;

  @SerializedName("message")
  private String message = null;

  /**
   * member id of the friend
   **/
  @ApiModelProperty(value = "member id of the friend")
  public String getFriendId() {
    return friendId;
  }
  public void setFriendId(String friendId) {
    this.friendId = friendId;
  }

  /**
   * message
   **/
  @ApiModelProperty(value = "message")
  public String getMessage() {
    return message;
  }
  public void setMessage(String message) {
    this.message = message;
  }


  /**
   * Both values print as given, so a request with no message shows "  message: null".
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class FriendApplication {\n");
    
    sb.append("  friendId: ").append(friendId).append("\n");
    sb.append("  message: ").append(message).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
