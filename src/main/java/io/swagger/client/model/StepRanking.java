/*
 * Holds a step leaderboard response: a list of ranked members plus optional figures for the
 * requesting user, mapped to JSON by Gson. hasSelfRanking tells whether selfRanking and selfSteps
 * carry values, so read it first. Any of the four fields may be null.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "")
public class StepRanking {
  
  @SerializedName("has_self_ranking")
  private Integer hasSelfRanking = null;

  /**
   * Gson builds this list from the JSON array, one MemberWithStepRanking per element. A missing
   * key leaves null rather than an empty list, so check before iterating.
   */
  @SerializedName("rankings")
  private List<MemberWithStepRanking> rankings = null;

  /**
   * The rank is a String, not a number, so sorting or comparing ranks needs explicit parsing.
   */
  @SerializedName("self_ranking")
  private String selfRanking = null;

  /**
   * A Long, unlike the Integer step counts in the other models, so assigning it to an int needs an
   * explicit narrowing cast.
   */
  @SerializedName("self_steps")
  private Long selfSteps = null;

  /**
   * flag of has current user ranking. 0: no current user ranking; 1: has current user ranking
   **/
  @ApiModelProperty("flag of has current user ranking. 0: no current user ranking; 1: has current user ranking")
  public Integer getHasSelfRanking() {
    return hasSelfRanking;
  }

  public void setHasSelfRanking(Integer hasSelfRanking) {
    this.hasSelfRanking = hasSelfRanking;
  }

  /**
   * ranking array
   **/
  @ApiModelProperty("ranking array")
  public List<MemberWithStepRanking> getRankings() {
    return rankings;
  }

  /**
   * Stores the caller's list reference itself, so later changes to that list show through this
   * object.
   */
  public void setRankings(List<MemberWithStepRanking> rankings) {
    this.rankings = rankings;
  }

  /**
   * current user ranking. this field will not return if has_self_ranking=0
   **/
  @ApiModelProperty("current user ranking. this field will not return if has_self_ranking=0")
  public String getSelfRanking() {
    return selfRanking;
  }

  public void setSelfRanking(String selfRanking) {
    this.selfRanking = selfRanking;
  }

  /**
   * current user steps. this field will not return if get_steps=0 in where parameter or has_self_ranking=0
   **/
  @ApiModelProperty("current user steps. this field will not return if get_steps=0 in where parameter or has_self_ranking=0")
  public Long getSelfSteps() {
    return selfSteps;
  }

  public void setSelfSteps(Long selfSteps) {
    this.selfSteps = selfSteps;
  }


  /**
   * The rankings line depends on the list's toString and on the toString of each element.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class StepRanking {\n");
    
    sb.append("  hasSelfRanking: ").append(hasSelfRanking).append("\n");
    sb.append("  rankings: ").append(rankings).append("\n");
    sb.append("  selfRanking: ").append(selfRanking).append("\n");
    sb.append("  selfSteps: ").append(selfSteps).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
