/*
 * Holds one hourly step record that Gson reads from or writes to JSON, with each private field
 * bound to the snake_case key in its @SerializedName annotation. Gson sets the fields directly by
 * reflection, and application code reads and changes them through the plain getters and setters,
 * none of which validate or convert a value. Every field starts as null, so a key missing from the
 * JSON stays null, and callers must check before unboxing an Integer. toString writes all twelve
 * fields, one per line.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Swagger model metadata with an empty description; Gson ignores this annotation when it maps
 * JSON.
 */
@ApiModel(description = "")
public class StepHourResponseData {
  
  /**
   * The JSON key is the string in the annotation, not the Java field name. Renaming the field
   * leaves the mapping intact, but editing the string breaks it.
   */
  @SerializedName("accumulated_calories")
  private Integer accumulatedCalories = null;

  @SerializedName("accumulated_distance")
  private Integer accumulatedDistance = null;

  @SerializedName("accumulated_duration")
  private Integer accumulatedDuration = null;

  @SerializedName("accumulated_steps")
  private Integer accumulatedSteps = null;

  /**
   * Both record ids are Strings, so ids that look numeric compare as text: "10" sorts before "9".
   */
  @SerializedName("app_db_id")
  private String appDbId = null;

  @SerializedName("calories")
  private Integer calories = null;

  @SerializedName("distance")
  private Integer distance = null;

  @SerializedName("duration")
  private Integer duration = null;

  /**
   * An Integer flag rather than a boolean, 0 or 1 per its getter's comment and null when absent.
   * Test it with Integer.valueOf(1).equals(isComputed) so that a null value does not throw
   * NullPointerException on unboxing.
   */
  @SerializedName("is_computed")
  private Integer isComputed = null;

  @SerializedName("server_db_id")
  private String serverDbId = null;

  @SerializedName("steps")
  private Integer steps = null;

  /**
   * Kept as an unparsed String with no format enforced here, so any parsing happens in the code
   * that reads it.
   */
  @SerializedName("walking_time")
  private String walkingTime = null;

  /**
   * accumulated calories
   **/
  @ApiModelProperty("accumulated calories")
  public Integer getAccumulatedCalories() {
    return accumulatedCalories;
  }

  public void setAccumulatedCalories(Integer accumulatedCalories) {
    this.accumulatedCalories = accumulatedCalories;
  }

  /**
   * accumulated distance
   **/
  @ApiModelProperty("accumulated distance")
  public Integer getAccumulatedDistance() {
    return accumulatedDistance;
  }

  public void setAccumulatedDistance(Integer accumulatedDistance) {
    this.accumulatedDistance = accumulatedDistance;
  }

  /**
   * accumulated duration
   **/
  @ApiModelProperty("accumulated duration")
  public Integer getAccumulatedDuration() {
    return accumulatedDuration;
  }

  public void setAccumulatedDuration(Integer accumulatedDuration) {
    this.accumulatedDuration = accumulatedDuration;
  }

  /**
   * accumulated steps
   **/
  @ApiModelProperty("accumulated steps")
  public Integer getAccumulatedSteps() {
    return accumulatedSteps;
  }

  public void setAccumulatedSteps(Integer accumulatedSteps) {
    this.accumulatedSteps = accumulatedSteps;
  }

  /**
   * record id in app's db
   **/
  @ApiModelProperty("record id in app's db")
  public String getAppDbId() {
    return appDbId;
  }

  public void setAppDbId(String appDbId) {
    this.appDbId = appDbId;
  }

  /**
   * calories
   **/
  @ApiModelProperty("calories")
  public Integer getCalories() {
    return calories;
  }

  public void setCalories(Integer calories) {
    this.calories = calories;
  }

  /**
   * walking distance.(meter)
   **/
  @ApiModelProperty("walking distance.(meter)")
  public Integer getDistance() {
    return distance;
  }

  public void setDistance(Integer distance) {
    this.distance = distance;
  }

  /**
   * walking duration.(minute)
   **/
  @ApiModelProperty("walking duration.(minute)")
  public Integer getDuration() {
    return duration;
  }

  /**
   * Stored as given. The getter documents minutes, so 30 means half an hour, whereas StepInfo
   * documents its walk duration in seconds.
   */
  public void setDuration(Integer duration) {
    this.duration = duration;
  }

  /**
   * record is computed flag. 0: is not computed, 1: is computed
   **/
  @ApiModelProperty("record is computed flag. 0: is not computed, 1: is computed")
  public Integer getIsComputed() {
    return isComputed;
  }

  public void setIsComputed(Integer isComputed) {
    // Any Integer is accepted, including values other than 0 and 1, and null.
    this.isComputed = isComputed;
  }

  /**
   * record id in server db
   **/
  @ApiModelProperty("record id in server db")
  public String getServerDbId() {
    return serverDbId;
  }

  public void setServerDbId(String serverDbId) {
    this.serverDbId = serverDbId;
  }

  /**
   * walking steps
   **/
  @ApiModelProperty("walking steps")
  public Integer getSteps() {
    return steps;
  }

  public void setSteps(Integer steps) {
    this.steps = steps;
  }

  /**
   * walking time
   **/
  @ApiModelProperty("walking time")
  public String getWalkingTime() {
    return walkingTime;
  }

  public void setWalkingTime(String walkingTime) {
    this.walkingTime = walkingTime;
  }


  /**
   * Each field goes on its own indented line, and StringBuilder.append writes a null field as the
   * text null. The result is for reading in logs, not for parsing back.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class StepHourResponseData {\n");
    
    sb.append("  accumulatedCalories: ").append(accumulatedCalories).append("\n");
    sb.append("  accumulatedDistance: ").append(accumulatedDistance).append("\n");
    sb.append("  accumulatedDuration: ").append(accumulatedDuration).append("\n");
    sb.append("  accumulatedSteps: ").append(accumulatedSteps).append("\n");
    sb.append("  appDbId: ").append(appDbId).append("\n");
    sb.append("  calories: ").append(calories).append("\n");
    sb.append("  distance: ").append(distance).append("\n");
    sb.append("  duration: ").append(duration).append("\n");
    sb.append("  isComputed: ").append(isComputed).append("\n");
    sb.append("  serverDbId: ").append(serverDbId).append("\n");
    sb.append("  steps: ").append(steps).append("\n");
    sb.append("  walkingTime: ").append(walkingTime).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
