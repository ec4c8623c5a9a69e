/*
 * Holds one sleep record as a Gson data object. Each private field is bound to a snake_case JSON
 * key by @SerializedName, and Gson reads and writes these fields directly by reflection, so the
 * getters and setters serve Java callers only. No value is derived from another and no call order
 * is needed. A field stays null when its key is missing from the JSON. toString renders all twelve
 * fields as text for display, and that text is not the JSON form.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 睡眠记录
 */
@ApiModel(description = "")
public class Sleep {
  
  @SerializedName("app_db_id")
  private String appDbId = null;
  @SerializedName("created_at")
  private String createdAt = null;
  /**
   * The date stays the raw string taken from the JSON. Nothing here parses or checks it, so a
   * malformed value reaches callers unchanged, and ordering records by time needs parsing first.
   */
  @SerializedName("date")
  private String date = null;
  @SerializedName("device_id")
  private String deviceId = null;
  /**
   * Numeric fields are boxed types rather than primitives, so an absent key reads back as null.
   * Unboxing such a value into an int throws NullPointerException.
   */
  @SerializedName("device_type")
  private Integer deviceType = null;
  @SerializedName("member_id")
  private String memberId = null;
  /**
   * Nothing here ties qualitySleepDuration, sleepDuration and sleepEfficiency together. Each one
   * is written separately, so no relation between them is checked in this class.
   */
  @SerializedName("quality_sleep_duration")
  private Integer qualitySleepDuration = null;
  /**
   * The server id is a Long while the app id is a String. Compare two Long ids with equals, since
   * == on boxed values compares references outside the small cached range.
   */
  @SerializedName("server_db_id")
  private Long serverDbId = null;
  @SerializedName("sleep_duration")
  private Integer sleepDuration = null;
  @SerializedName("sleep_efficiency")
  private Integer sleepEfficiency = null;
  @SerializedName("turns")
  private Integer turns = null;
  @SerializedName("updated_at")
  private String updatedAt = null;

  /**
   * 客户端记录的数据库 id
   **/
  @ApiModelProperty(value = "record id in app's db")
  public String getAppDbId() {
    return appDbId;
  }
  /**
   * Setters store the value as given, null included, with no range, unit or format check.
   */
  public void setAppDbId(String appDbId) {
    this.appDbId = appDbId;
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
   * 睡眠日期的时间 包含时区, 格式为 YYYY-MM-DDThh:mm:ss.sTZD
   **/
  @ApiModelProperty(value = "sleep date time. (include timezone info) format YYYY-MM-DDThh:mm:ss.sTZD")
  public String getDate() {
    return date;
  }
  public void setDate(String date) {
    this.date = date;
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
   * 优质睡眠时长
   **/
  @ApiModelProperty(value = "quality sleep duration")
  public Integer getQualitySleepDuration() {
    return qualitySleepDuration;
  }
  public void setQualitySleepDuration(Integer qualitySleepDuration) {
    this.qualitySleepDuration = qualitySleepDuration;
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
   * 睡眠时长 (分钟)
   **/
  @ApiModelProperty(value = "sleep duration (minute)")
  public Integer getSleepDuration() {
    return sleepDuration;
  }
  public void setSleepDuration(Integer sleepDuration) {
    this.sleepDuration = sleepDuration;
  }

  /**
   * 睡眠效率
   **/
  @ApiModelProperty(value = "sleep efficiency")
  public Integer getSleepEfficiency() {
    return sleepEfficiency;
  }
  public void setSleepEfficiency(Integer sleepEfficiency) {
    this.sleepEfficiency = sleepEfficiency;
  }

  /**
   * 翻身次数
   **/
  @ApiModelProperty(value = "turns amount")
  public Integer getTurns() {
    return turns;
  }
  public void setTurns(Integer turns) {
    this.turns = turns;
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


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    // The output begins with the class name and lists one field per line, indented by two spaces.
    // An unset field prints as null; for example, a record with only turns set to 12 yields the
    // line "  turns: 12" and null on the other eleven lines.
    sb.append("class Sleep {\n");
    
    sb.append("  appDbId: ").append(appDbId).append("\n");
    sb.append("  createdAt: ").append(createdAt).append("\n");
    sb.append("  date: ").append(date).append("\n");
    sb.append("  deviceId: ").append(deviceId).append("\n");
    sb.append("  deviceType: ").append(deviceType).append("\n");
    sb.append("  memberId: ").append(memberId).append("\n");
    sb.append("  qualitySleepDuration: ").append(qualitySleepDuration).append("\n");
    sb.append("  serverDbId: ").append(serverDbId).append("\n");
    sb.append("  sleepDuration: ").append(sleepDuration).append("\n");
    sb.append("  sleepEfficiency: ").append(sleepEfficiency).append("\n");
    sb.append("  turns: ").append(turns).append("\n");
    sb.append("  updatedAt: ").append(updatedAt).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
