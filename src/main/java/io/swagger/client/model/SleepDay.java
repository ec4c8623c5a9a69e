/*
 * Holds one day of sleep figures: a date string and four Integer counts, each bound by Gson to a
 * snake_case JSON member. The date is kept as text in YYYY-MM-DD form and is never parsed here, so
 * callers that need ordering or date arithmetic must convert it themselves. Using Integer wrappers
 * instead of int lets a missing member stay null instead of reading as zero.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class SleepDay    {
  
  @SerializedName("date")
  private String date = null;

  /**
   * Unboxing any of these Integer getters into an int throws NullPointerException when the member
   * was absent, so test for null first.
   */
  @SerializedName("sleep_duration")
  private Integer sleepDuration = null;

  @SerializedName("quality_sleep_duration")
  private Integer qualitySleepDuration = null;

  @SerializedName("sleep_efficiency")
  private Integer sleepEfficiency = null;

  /**
   * Stored exactly as sent; no range is checked for this count or any other.
   */
  @SerializedName("turns")
  private Integer turns = null;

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
   * sleep duration in minutes
   **/
  @ApiModelProperty(value = "sleep duration in minutes")
  public Integer getSleepDuration() {
    return sleepDuration;
  }
  public void setSleepDuration(Integer sleepDuration) {
    this.sleepDuration = sleepDuration;
  }

  /**
   * quality sleep duration in minutes
   **/
  @ApiModelProperty(value = "quality sleep duration in minutes")
  public Integer getQualitySleepDuration() {
    return qualitySleepDuration;
  }
  public void setQualitySleepDuration(Integer qualitySleepDuration) {
    this.qualitySleepDuration = qualitySleepDuration;
  }

  /**
   * sleep efficiency
   **/
  @ApiModelProperty(value = "sleep efficiency")
  public Integer getSleepEfficiency() {
    return sleepEfficiency;
  }
  public void setSleepEfficiency(Integer sleepEfficiency) {
    this.sleepEfficiency = sleepEfficiency;
  }

  /**
   * turns
   **/
  @ApiModelProperty(value = "turns")
  public Integer getTurns() {
    return turns;
  }
  public void setTurns(Integer turns) {
    this.turns = turns;
  }


  @Override
  public String toString()  {
    // Each field goes on its own line, indented two spaces, with null shown as "null".
    StringBuilder sb = new StringBuilder();
    sb.append("class SleepDay {\n");
    
    sb.append("  date: ").append(date).append("\n");
    sb.append("  sleepDuration: ").append(sleepDuration).append("\n");
    sb.append("  qualitySleepDuration: ").append(qualitySleepDuration).append("\n");
    sb.append("  sleepEfficiency: ").append(sleepEfficiency).append("\n");
    sb.append("  turns: ").append(turns).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
