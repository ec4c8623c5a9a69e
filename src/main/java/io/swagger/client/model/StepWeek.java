/*
 * Has exactly the same fields and JSON member names as StepDay, so Gson can parse the same payload
 * shape into either class. The two share no common type, so converting one into the other means
 * copying each field. The date is kept as an unparsed YYYY-MM-DD string, and the counts are
 * nullable Integers.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class StepWeek    {
  
  @SerializedName("date")
  private String date = null;

  /**
   * Integer rather than int, so an absent member reads as null instead of 0, and unboxing that
   * null throws NullPointerException.
   */
  @SerializedName("steps")
  private Integer steps = null;

  @SerializedName("calories")
  private Integer calories = null;

  @SerializedName("distance")
  private Integer distance = null;

  @SerializedName("duration")
  private Integer duration = null;

  /**
   * A String id, so compare it with equals, not ==.
   */
  @SerializedName("member_id")
  private String memberId = null;

  /**
   * date, YYYY-MM-DD
   **/
  @ApiModelProperty(value = "date, YYYY-MM-DD")
  public String getDate() {
    return date;
  }
  public void setDate(String date) {
    this.date = date;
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
   * calories
   **/
  @ApiModelProperty(value = "calories")
  public Integer getCalories() {
    return calories;
  }
  public void setCalories(Integer calories) {
    this.calories = calories;
  }

  /**
   * distance
   **/
  @ApiModelProperty(value = "distance")
  public Integer getDistance() {
    return distance;
  }
  public void setDistance(Integer distance) {
    this.distance = distance;
  }

  /**
   * duration
   **/
  @ApiModelProperty(value = "duration")
  public Integer getDuration() {
    return duration;
  }
  public void setDuration(Integer duration) {
    this.duration = duration;
  }

  /**
   * member id
   **/
  @ApiModelProperty(value = "member id")
  public String getMemberId() {
    return memberId;
  }
  public void setMemberId(String memberId) {
    this.memberId = memberId;
  }


  @Override
  public String toString()  {
    // Output differs from StepDay's only in the class-name header line.
    StringBuilder sb = new StringBuilder();
    sb.append("class StepWeek {\n");
    
    sb.append("  date: ").append(date).append("\n");
    sb.append("  steps: ").append(steps).append("\n");
    sb.append("  calories: ").append(calories).append("\n");
    sb.append("  distance: ").append(distance).append("\n");
    sb.append("  duration: ").append(duration).append("\n");
    sb.append("  memberId: ").append(memberId).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
