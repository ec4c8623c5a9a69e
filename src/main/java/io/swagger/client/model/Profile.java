/*
 * Describes a member profile as a Gson-mapped bean: identity in a nested SimpleMember, step data
 * in a nested StepInfo, a friend count and a numeric relationship code. Its fields are bound to
 * the snake_case keys in @SerializedName and start null, so a missing key or nested object comes
 * back as null. The setters do no checks.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class Profile    {
  
  @SerializedName("profile_id")
  private String profileId = null;

  /**
   * memberInfo and stepInfo are parsed from nested JSON objects, and each stays null when its key
   * is missing.
   */
  @SerializedName("member_info")
  private SimpleMember memberInfo = null;

  @SerializedName("step_info")
  private StepInfo stepInfo = null;

  /**
   * friendsAmount is boxed, so a missing key gives null rather than 0.
   */
  @SerializedName("friends_amount")
  private Integer friendsAmount = null;

  /**
   * relationship is a bare Integer code, and nothing here checks that it is one of the documented
   * values 0 to 5. A switch over it needs a default branch, and a null code must be checked before
   * unboxing.
   */
  @SerializedName("relationship")
  private Integer relationship = null;

  @SerializedName("created_at")
  private String createdAt = null;

  @SerializedName("updated_at")
  private String updatedAt = null;

  /**
   * profile id (member id)
   **/
  @ApiModelProperty(value = "profile id (member id)")
  public String getProfileId() {
    return profileId;
  }
  public void setProfileId(String profileId) {
    this.profileId = profileId;
  }

  /**
   * member info
   **/
  @ApiModelProperty(value = "member info")
  public SimpleMember getMemberInfo() {
    return memberInfo;
  }
  public void setMemberInfo(SimpleMember memberInfo) {
    this.memberInfo = memberInfo;
  }

  /**
   * step info
   **/
  @ApiModelProperty(value = "step info")
  public StepInfo getStepInfo() {
    return stepInfo;
  }
  public void setStepInfo(StepInfo stepInfo) {
    this.stepInfo = stepInfo;
  }

  /**
   * number of friends
   **/
  @ApiModelProperty(value = "number of friends")
  public Integer getFriendsAmount() {
    return friendsAmount;
  }
  public void setFriendsAmount(Integer friendsAmount) {
    this.friendsAmount = friendsAmount;
  }

  /**
   * 0 unfriend, 1 self, 2 friend, 3 group, 4 waiting, 5 pending reply
   **/
  @ApiModelProperty(value = "0 unfriend, 1 self, 2 friend, 3 group, 4 waiting, 5 pending reply")
  public Integer getRelationship() {
    return relationship;
  }
  public void setRelationship(Integer relationship) {
    this.relationship = relationship;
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
    sb.append("class Profile {\n");
    
    sb.append("  profileId: ").append(profileId).append("\n");
    // Nested objects are appended through their own toString, or as null when unset, so this
    // output is only as detailed as theirs.
    sb.append("  memberInfo: ").append(memberInfo).append("\n");
    sb.append("  stepInfo: ").append(stepInfo).append("\n");
    sb.append("  friendsAmount: ").append(friendsAmount).append("\n");
    sb.append("  relationship: ").append(relationship).append("\n");
    sb.append("  createdAt: ").append(createdAt).append("\n");
    sb.append("  updatedAt: ").append(updatedAt).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
