/*
 * Holds head-to-head match totals between two members, read from and written to JSON through Gson.
 * The three tallies are boxed Long values and the two ids are strings. The accessors do no
 * validation, and toString prints all five fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class FriendBattleStat   {
  
  /**
   * Each count is a nullable Long, so an expression like victoryCount + failureCount + drawCount
   * throws NullPointerException if any key was absent. With values 3, 1 and 1 the sum is 5.
   */
  @SerializedName("draw_count")
  private Long drawCount = null;

  @SerializedName("failure_count")
  private Long failureCount = null;

  @SerializedName("friend_id")
  private String friendId = null;

  /**
   * Nothing links memberId to friendId: both are free text, and they may be equal or null.
   */
  @SerializedName("member_id")
  private String memberId = null;

  @SerializedName("victory_count")
  private Long victoryCount = null;

  /**
   * draw count
   **/
  @ApiModelProperty(value = "draw count")
  public Long getDrawCount() {
    return drawCount;
  }
  public void setDrawCount(Long drawCount) {
    this.drawCount = drawCount;
  }

  /**
   * failure count
   **/
  @ApiModelProperty(value = "failure count")
  public Long getFailureCount() {
    return failureCount;
  }
  public void setFailureCount(Long failureCount) {
    this.failureCount = failureCount;
  }

  /**
   * friend id
   **/
  @ApiModelProperty(value = "friend id")
  public String getFriendId() {
    return friendId;
  }
  public void setFriendId(String friendId) {
    this.friendId = friendId;
  }

  /**
   * login member id
   **/
  @ApiModelProperty(value = "login member id")
  public String getMemberId() {
    return memberId;
  }
  public void setMemberId(String memberId) {
    this.memberId = memberId;
  }

  /**
   * victory count
   **/
  @ApiModelProperty(value = "victory count")
  public Long getVictoryCount() {
    return victoryCount;
  }
  public void setVictoryCount(Long victoryCount) {
    this.victoryCount = victoryCount;
  }


  @Override
  public String toString()  {
    // Long values print in plain decimal, and null prints as null.
    StringBuilder sb = new StringBuilder();
    sb.append("class FriendBattleStat {\n");
    
    sb.append("  drawCount: ").append(drawCount).append("\n");
    sb.append("  failureCount: ").append(failureCount).append("\n");
    sb.append("  friendId: ").append(friendId).append("\n");
    sb.append("  memberId: ").append(memberId).append("\n");
    sb.append("  victoryCount: ").append(victoryCount).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
