/*
 * Carries one day's walking summary: steps, calories, duration, and two text tips with image URLs.
 * Gson maps it to JSON keys through @SerializedName. Fields start as null and are filled either by
 * Gson or by setters that store values without checks, and toString lists all eight fields on
 * separate lines.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class StepInfo {
  
  @SerializedName("calories")
  private Integer calories = null;

  @SerializedName("health_tips")
  private String healthTips = null;

  /**
   * The image fields hold URL strings only. Nothing here fetches or checks them, and each may be
   * null whether or not the matching tip text is set.
   */
  @SerializedName("health_tips_img")
  private String healthTipsImg = null;

  /**
   * Unlike the other keys this one is camelCase, so the JSON must spell it stepInfoId exactly or
   * the field stays null.
   */
  @SerializedName("stepInfoId")
  private String stepInfoId = null;

  @SerializedName("steps")
  private Integer steps = null;

  /**
   * Seconds per its getter's comment, so 1800 here is a 30-minute walk, while
   * StepHourResponseData's duration of 30 means the same.
   */
  @SerializedName("walk_duration")
  private Integer walkDuration = null;

  @SerializedName("walk_tips")
  private String walkTips = null;

  @SerializedName("walk_tips_img")
  private String walkTipsImg = null;

  /**
   * today's calories
   **/
  @ApiModelProperty("today's calories")
  public Integer getCalories() {
    return calories;
  }

  public void setCalories(Integer calories) {
    this.calories = calories;
  }

  /**
   * today's health tips. example: 越來越健康
   **/
  @ApiModelProperty("today's health tips. example: 越來越健康")
  public String getHealthTips() {
    return healthTips;
  }

  public void setHealthTips(String healthTips) {
    this.healthTips = healthTips;
  }

  /**
   * today's health  tips image url
   **/
  @ApiModelProperty("today's health  tips image url")
  public String getHealthTipsImg() {
    return healthTipsImg;
  }

  public void setHealthTipsImg(String healthTipsImg) {
    this.healthTipsImg = healthTipsImg;
  }

  /**
   * The empty property text leaves this field without a description in the Swagger model metadata.
   */
  @ApiModelProperty("")
  public String getStepInfoId() {
    return stepInfoId;
  }

  public void setStepInfoId(String stepInfoId) {
    this.stepInfoId = stepInfoId;
  }

  /**
   * today's walking steps
   **/
  @ApiModelProperty("today's walking steps")
  public Integer getSteps() {
    return steps;
  }

  public void setSteps(Integer steps) {
    this.steps = steps;
  }

  /**
   * today's walking duration. (second)
   **/
  @ApiModelProperty("today's walking duration. (second)")
  public Integer getWalkDuration() {
    return walkDuration;
  }

  public void setWalkDuration(Integer walkDuration) {
    this.walkDuration = walkDuration;
  }

  /**
   * today's walking tips. example: 要補充水分
   **/
  @ApiModelProperty("today's walking tips. example: 要補充水分")
  public String getWalkTips() {
    return walkTips;
  }

  public void setWalkTips(String walkTips) {
    this.walkTips = walkTips;
  }

  /**
   * today's walking tips image url
   **/
  @ApiModelProperty("today's walking tips image url")
  public String getWalkTipsImg() {
    return walkTipsImg;
  }

  public void setWalkTipsImg(String walkTipsImg) {
    this.walkTipsImg = walkTipsImg;
  }


  /**
   * Null tips or URLs print as null, and tip text is appended unescaped, so a tip that contains a
   * newline spreads over several output lines.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class StepInfo {\n");
    
    sb.append("  calories: ").append(calories).append("\n");
    sb.append("  healthTips: ").append(healthTips).append("\n");
    sb.append("  healthTipsImg: ").append(healthTipsImg).append("\n");
    sb.append("  stepInfoId: ").append(stepInfoId).append("\n");
    sb.append("  steps: ").append(steps).append("\n");
    sb.append("  walkDuration: ").append(walkDuration).append("\n");
    sb.append("  walkTips: ").append(walkTips).append("\n");
    sb.append("  walkTipsImg: ").append(walkTipsImg).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
