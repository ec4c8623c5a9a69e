/*
 * Holds one raw step record as a Gson data object whose eighteen fields and JSON keys match
 * StepHour one for one. Gson fills each private field by reflection from the snake_case key named
 * in @SerializedName, and leaves it null when that key is absent. The accessors only store and
 * return values, so converting to or from StepHour is a field-by-field copy through them, and no
 * such copy is done here. Period values and accumulated totals are stored side by side with no
 * check that they agree.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 原始步数记录
 */
@ApiModel(description = "")
public class StepHourRaw {
  
  /**
   * Every key string here is identical to the matching one in StepHour. Changing a key in one
   * class but not the other makes the same JSON fill the two types differently.
   */
  @SerializedName("accumulated_calories")
  private Integer accumulatedCalories = null;
  @SerializedName("accumulated_distance")
  private Integer accumulatedDistance = null;
  @SerializedName("accumulated_duration")
  private Integer accumulatedDuration = null;
  @SerializedName("accumulated_steps")
  private Integer accumulatedSteps = null;
  @SerializedName("app_db_id")
  private String appDbId = null;
  @SerializedName("calories")
  private Integer calories = null;
  @SerializedName("created_at")
  private String createdAt = null;
  @SerializedName("device_id")
  private String deviceId = null;
  @SerializedName("device_type")
  private Integer deviceType = null;
  @SerializedName("distance")
  private Integer distance = null;
  @SerializedName("duration")
  private Integer duration = null;
  /**
   * The flag accepts any Integer, including null and values other than 0 or 1. Unboxing it without
   * a null check throws NullPointerException.
   */
  @SerializedName("is_computed")
  private Integer isComputed = null;
  @SerializedName("member_id")
  private String memberId = null;
  /**
   * serverDbId is a boxed Long, so equality between two records needs equals rather than ==.
   */
  @SerializedName("server_db_id")
  private Long serverDbId = null;
  /**
   * The step type is stored as an unchecked Integer code, and nothing in this class limits its
   * range.
   */
  @SerializedName("step_type")
  private Integer stepType = null;
  @SerializedName("steps")
  private Integer steps = null;
  @SerializedName("updated_at")
  private String updatedAt = null;
  /**
   * The walking time is held as unparsed text, so a bad format or missing time zone is not caught
   * here. Any time arithmetic needs the caller to parse it first.
   */
  @SerializedName("walking_time")
  private String walkingTime = null;

  /**
   * 累计消耗热量
   **/
  @ApiModelProperty(value = "accumulated calories")
  public Integer getAccumulatedCalories() {
    return accumulatedCalories;
  }
  /**
   * Each setter overwrites its field with the argument as is, without validation or conversion,
   * and updates no other field.
   */
  public void setAccumulatedCalories(Integer accumulatedCalories) {
    this.accumulatedCalories = accumulatedCalories;
  }

  /**
   * 累计行走距离
   **/
  @ApiModelProperty(value = "accumulated distance")
  public Integer getAccumulatedDistance() {
    return accumulatedDistance;
  }
  public void setAccumulatedDistance(Integer accumulatedDistance) {
    this.accumulatedDistance = accumulatedDistance;
  }

  /**
   * 累计运动时长
   **/
  @ApiModelProperty(value = "accumulated duration")
  public Integer getAccumulatedDuration() {
    return accumulatedDuration;
  }
  public void setAccumulatedDuration(Integer accumulatedDuration) {
    this.accumulatedDuration = accumulatedDuration;
  }

  /**
   * 累计步数
   **/
  @ApiModelProperty(value = "accumulated steps")
  public Integer getAccumulatedSteps() {
    return accumulatedSteps;
  }
  public void setAccumulatedSteps(Integer accumulatedSteps) {
    this.accumulatedSteps = accumulatedSteps;
  }

  /**
   * 客户端记录的数据库 id
   **/
  @ApiModelProperty(value = "record id in app's db")
  public String getAppDbId() {
    return appDbId;
  }
  public void setAppDbId(String appDbId) {
    this.appDbId = appDbId;
  }

  /**
   * 消耗热量
   **/
  @ApiModelProperty(value = "calories")
  public Integer getCalories() {
    return calories;
  }
  public void setCalories(Integer calories) {
    this.calories = calories;
  }

  /**
   * 创建时间, 格式为 YYYY-MM-DDThh:mm:ss.sTZD
   **/
  @ApiModelProperty(value = "created time. format YYYY-MM-DDThh:mm:ss.sTZD")
  public String getCreatedAt() {
    return createdAt;
  }
  public void setCreatedAt(String createdAt) {
    this.createdAt = createdAt;
  }

  /**
   * 设备序列号
   **/
  @ApiModelProperty(value = "device serial number")
  public String getDeviceId() {
    return deviceId;
  }
  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  /**
   * 设备类型：  1 半夏刀， 2 半夏启
   **/
  @ApiModelProperty(value = "device type. 1: HeHa Dao, 2: HeHa Qi")
  public Integer getDeviceType() {
    return deviceType;
  }
  public void setDeviceType(Integer deviceType) {
    this.deviceType = deviceType;
  }

  /**
   * 行走距离 （米）
   **/
  @ApiModelProperty(value = "walking distance.(meter)")
  public Integer getDistance() {
    return distance;
  }
  public void setDistance(Integer distance) {
    this.distance = distance;
  }

  /**
   * 运动时长（分钟）
   **/
  @ApiModelProperty(value = "walking duration.(minute)")
  public Integer getDuration() {
    return duration;
  }
  public void setDuration(Integer duration) {
    this.duration = duration;
  }

  /**
   * 计算标志。0: 未计算； 1：计算完成
   **/
  @ApiModelProperty(value = "record is computed flag. 0: is not computed, 1: is computed")
  public Integer getIsComputed() {
    return isComputed;
  }
  public void setIsComputed(Integer isComputed) {
    this.isComputed = isComputed;
  }

  /**
   * 用户 id
   **/
  @ApiModelProperty(value = "member id")
  public String getMemberId() {
    return memberId;
  }
  public void setMemberId(String memberId) {
    this.memberId = memberId;
  }

  /**
   * 服务器的数据库 id
   **/
  @ApiModelProperty(value = "record id in server db")
  public Long getServerDbId() {
    return serverDbId;
  }
  public void setServerDbId(Long serverDbId) {
    this.serverDbId = serverDbId;
  }

  /**
   * 步数时间种类
   **/
  @ApiModelProperty(value = "step type")
  public Integer getStepType() {
    return stepType;
  }
  public void setStepType(Integer stepType) {
    this.stepType = stepType;
  }

  /**
   * 步数
   **/
  @ApiModelProperty(value = "walking steps")
  public Integer getSteps() {
    return steps;
  }
  public void setSteps(Integer steps) {
    this.steps = steps;
  }

  /**
   * 更新时间, 格式为 YYYY-MM-DDThh:mm:ss.sTZD
   **/
  @ApiModelProperty(value = "created time. format YYYY-MM-DDThh:mm:ss.sTZD")
  public String getUpdatedAt() {
    return updatedAt;
  }
  public void setUpdatedAt(String updatedAt) {
    this.updatedAt = updatedAt;
  }

  /**
   * 步数对应的日期时间，包含时区，时间格式为 YYYY-MM-DDThh:mm:ss.sTZD
   **/
  @ApiModelProperty(value = "walking date time (include timezone info). format YYYY-MM-DDThh:mm:ss.sTZD")
  public String getWalkingTime() {
    return walkingTime;
  }
  public void setWalkingTime(String walkingTime) {
    this.walkingTime = walkingTime;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    // The header names StepHourRaw, which tells its printout apart from a StepHour one with the
    // same field lines. Each of the eighteen fields then prints on its own line, indented by two
    // spaces, with null for unset values. For example, calories set to 35 prints "  calories: 35".
    sb.append("class StepHourRaw {\n");
    
    sb.append("  accumulatedCalories: ").append(accumulatedCalories).append("\n");
    sb.append("  accumulatedDistance: ").append(accumulatedDistance).append("\n");
    sb.append("  accumulatedDuration: ").append(accumulatedDuration).append("\n");
    sb.append("  accumulatedSteps: ").append(accumulatedSteps).append("\n");
    sb.append("  appDbId: ").append(appDbId).append("\n");
    sb.append("  calories: ").append(calories).append("\n");
    sb.append("  createdAt: ").append(createdAt).append("\n");
    sb.append("  deviceId: ").append(deviceId).append("\n");
    sb.append("  deviceType: ").append(deviceType).append("\n");
    sb.append("  distance: ").append(distance).append("\n");
    sb.append("  duration: ").append(duration).append("\n");
    sb.append("  isComputed: ").append(isComputed).append("\n");
    sb.append("  memberId: ").append(memberId).append("\n");
    sb.append("  serverDbId: ").append(serverDbId).append("\n");
    sb.append("  stepType: ").append(stepType).append("\n");
    sb.append("  steps: ").append(steps).append("\n");
    sb.append("  updatedAt: ").append(updatedAt).append("\n");
    sb.append("  walkingTime: ").append(walkingTime).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
