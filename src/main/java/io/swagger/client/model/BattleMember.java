/*
 * Carries one member's standing within a battle: identity, display name, two image URLs, rank and
 * step count, each bound to a JSON key by @SerializedName. All six fields start null and stay null
 * for any key the JSON omits. The accessors pass values straight through, and toString lists the
 * fields for logging.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class BattleMember    {
  
  @SerializedName("id")
  private String id = null;

  @SerializedName("display_name")
  private String displayName = null;

  /**
   * profileImg and compressImg are independent fields; nothing here falls back from one to the
   * other when one is null.
   */
  @SerializedName("profile_img")
  private String profileImg = null;

  @SerializedName("compress_img")
  private String compressImg = null;

  /**
   * rank and steps are boxed Integers, so callers must check for null before doing arithmetic or
   * sorting on them.
   */
  @SerializedName("rank")
  private Integer rank = null;

  @SerializedName("steps")
  private Integer steps = null;

  /**
   * member id
   **/
  @ApiModelProperty(value = "member id")
  public String getId() {
    return id;
  }
  public void setId(String id) {
    this.id = id;
  }

  /**
   * display name
   **/
  @ApiModelProperty(value = "display name")
  public String getDisplayName() {
    return displayName;
  }
  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  /**
   * profile image url
   **/
  @ApiModelProperty(value = "profile image url")
  public String getProfileImg() {
    return profileImg;
  }
  public void setProfileImg(String profileImg) {
    this.profileImg = profileImg;
  }

  /**
   * compressed profile image url
   **/
  @ApiModelProperty(value = "compressed profile image url")
  public String getCompressImg() {
    return compressImg;
  }
  public void setCompressImg(String compressImg) {
    this.compressImg = compressImg;
  }

  /**
   * rank
   **/
  @ApiModelProperty(value = "rank")
  public Integer getRank() {
    return rank;
  }
  public void setRank(Integer rank) {
    this.rank = rank;
  }

  /**
   * steps
   **/
  @ApiModelProperty(value = "steps")
  public Integer getSteps() {
    return steps;
  }
  public void setSteps(Integer steps) {
    this.steps = steps;
  }


  /**
   * A null field prints as the word null; for example, a member with only id set gives "  rank:
   * null" and "  steps: null".
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class BattleMember {\n");
    
    sb.append("  id: ").append(id).append("\n");
    sb.append("  displayName: ").append(displayName).append("\n");
    sb.append("  profileImg: ").append(profileImg).append("\n");
    sb.append("  compressImg: ").append(compressImg).append("\n");
    sb.append("  rank: ").append(rank).append("\n");
    sb.append("  steps: ").append(steps).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
