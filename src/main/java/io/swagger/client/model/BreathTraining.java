/*
 * Holds one breath training record as exchanged in JSON: member and device identity, the record's
 * ids in the app and server databases, timestamps, scores and counts, and a list of
 * per-measurement details. Gson reads and writes the private fields through their SerializedName
 * keys, and the getters and setters pass values through with no checking or conversion. The class
 * defines no equals or hashCode, so two records holding the same values compare unequal.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * The SerializedName string on each field, not the Java field name, sets the JSON key. Renaming a
 * field therefore leaves the wire format alone, but editing an annotation string changes it.
 */
@ApiModel(description = "")
public class BreathTraining {

  @SerializedName("ans_age")
  private Integer ansAge = null;

  /**
   * The app-side id is a String while serverDbId is a Long, so the two ids cannot be swapped for
   * each other.
   */
  @SerializedName("app_db_id")
  private String appDbId = null;

  @SerializedName("balance")
  private Integer balance = null;

  @SerializedName("catch_up")
  private Integer catchUp = null;

  /**
   * Timestamps stay plain strings here. Nothing in this class parses them or checks them against
   * the format given in the property docs.
   */
  @SerializedName("created_at")
  private String createdAt = null;

  @SerializedName("date")
  private String date = null;

  @SerializedName("device_id")
  private String deviceId = null;

  /**
   * Any Integer is accepted. The codes listed in the property doc are not enforced by this class.
   */
  @SerializedName("device_type")
  private Integer deviceType = null;

  @SerializedName("energy")
  private Integer energy = null;

  /**
   * The good, perfect and poor counts are separate fields. Nothing here sums them or checks them
   * against each other or against score.
   */
  @SerializedName("good_count")
  private Integer goodCount = null;

  @SerializedName("heart_rate")
  private Integer heartRate = null;

  @SerializedName("level")
  private String level = null;

  @SerializedName("matching")
  private Integer matching = null;

  /**
   * Here measure_detail maps to a list of nested BreathTrainingDetail objects, whereas in
   * BreathTrainingDetail the same key is a String. The JSON under this key must therefore be an
   * array of objects.
   */
  @SerializedName("measure_detail")
  private List<BreathTrainingDetail> measureDetail = null;

  @SerializedName("member_id")
  private String memberId = null;

  /**
   * The ratio is kept as a Float; this class does not compute or range-check it.
   */
  @SerializedName("net_matching_breath_ratio")
  private Float netMatchingBreathRatio = null;

  @SerializedName("perfect_count")
  private Integer perfectCount = null;

  @SerializedName("poor_count")
  private Integer poorCount = null;

  /**
   * Every field is a wrapper that starts at null, so an absent value stays distinct from zero.
   * Unboxing getScore() into an int while it is unset throws a NullPointerException.
   */
  @SerializedName("score")
  private Integer score = null;

  /**
   * The server id is a Long, so values beyond the int range fit here but would not fit an Integer.
   */
  @SerializedName("server_db_id")
  private Long serverDbId = null;

  @SerializedName("stress")
  private Integer stress = null;

  @SerializedName("updated_at")
  private String updatedAt = null;

  /**
   * analysis age
   * @return ansAge
  **/
  @ApiModelProperty("analysis age")
  public Integer getAnsAge() {
    return ansAge;
  }

  public void setAnsAge(Integer ansAge) {
    this.ansAge = ansAge;
  }

  /**
   * record id in app's db
   * @return appDbId
  **/
  @ApiModelProperty("record id in app's db")
  public String getAppDbId() {
    return appDbId;
  }

  public void setAppDbId(String appDbId) {
    this.appDbId = appDbId;
  }

  /**
   * training balance
   * @return balance
  **/
  @ApiModelProperty("training balance")
  public Integer getBalance() {
    return balance;
  }

  public void setBalance(Integer balance) {
    this.balance = balance;
  }

  /**
   * training catch up amount
   * @return catchUp
  **/
  @ApiModelProperty("training catch up amount")
  public Integer getCatchUp() {
    return catchUp;
  }

  public void setCatchUp(Integer catchUp) {
    this.catchUp = catchUp;
  }

  /**
   * created time. format YYYY-MM-DDThh:mm:ss.sTZD
   * @return createdAt
  **/
  @ApiModelProperty("created time. format YYYY-MM-DDThh:mm:ss.sTZD")
  public String getCreatedAt() {
    return createdAt;
  }

  public void setCreatedAt(String createdAt) {
    this.createdAt = createdAt;
  }

  /**
   * training date time. (include timezone info) format YYYY-MM-DDThh:mm:ss.sTZD
   * @return date
  **/
  @ApiModelProperty("training date time. (include timezone info) format YYYY-MM-DDThh:mm:ss.sTZD")
  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  /**
   * device serial number
   * @return deviceId
  **/
  @ApiModelProperty("device serial number")
  public String getDeviceId() {
    return deviceId;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  /**
   * device type. 1: HeHa Dao, 2: HeHa Qi
   * @return deviceType
  **/
  @ApiModelProperty("device type. 1: HeHa Dao, 2: HeHa Qi")
  public Integer getDeviceType() {
    return deviceType;
  }

  public void setDeviceType(Integer deviceType) {
    this.deviceType = deviceType;
  }

  /**
   * training energy
   * @return energy
  **/
  @ApiModelProperty("training energy")
  public Integer getEnergy() {
    return energy;
  }

  public void setEnergy(Integer energy) {
    this.energy = energy;
  }

  /**
   * training good amount
   * @return goodCount
  **/
  @ApiModelProperty("training good amount")
  public Integer getGoodCount() {
    return goodCount;
  }

  public void setGoodCount(Integer goodCount) {
    this.goodCount = goodCount;
  }

  /**
   * training heart rate
   * @return heartRate
  **/
  @ApiModelProperty("training heart rate")
  public Integer getHeartRate() {
    return heartRate;
  }

  public void setHeartRate(Integer heartRate) {
    this.heartRate = heartRate;
  }

  /**
   * training level.
   * @return level
  **/
  @ApiModelProperty("training level.")
  public String getLevel() {
    return level;
  }

  public void setLevel(String level) {
    this.level = level;
  }

  /**
   * training matching
   * @return matching
  **/
  @ApiModelProperty("training matching")
  public Integer getMatching() {
    return matching;
  }

  public void setMatching(Integer matching) {
    this.matching = matching;
  }

  /**
   * breath training detail data. json format
   * @return measureDetail
  **/
  @ApiModelProperty("breath training detail data. json format")
  public List<BreathTrainingDetail> getMeasureDetail() {
    // Returns the stored list itself, so changes the caller makes to it show up in this record.
    // Returns null when no list was set.
    return measureDetail;
  }

  /**
   * Keeps the caller's list reference as is, so later changes to that list are seen through this
   * record.
   */
  public void setMeasureDetail(List<BreathTrainingDetail> measureDetail) {
    this.measureDetail = measureDetail;
  }

  /**
   * member id
   * @return memberId
  **/
  @ApiModelProperty("member id")
  public String getMemberId() {
    return memberId;
  }

  public void setMemberId(String memberId) {
    this.memberId = memberId;
  }

  /**
   * net matching breath ratio
   * @return netMatchingBreathRatio
  **/
  @ApiModelProperty("net matching breath ratio")
  public Float getNetMatchingBreathRatio() {
    return netMatchingBreathRatio;
  }

  public void setNetMatchingBreathRatio(Float netMatchingBreathRatio) {
    this.netMatchingBreathRatio = netMatchingBreathRatio;
  }

  /**
   * training perfect amount
   * @return perfectCount
  **/
  @ApiModelProperty("training perfect amount")
  public Integer getPerfectCount() {
    return perfectCount;
  }

  public void setPerfectCount(Integer perfectCount) {
    this.perfectCount = perfectCount;
  }

  /**
   * training poor amount
   * @return poorCount
  **/
  @ApiModelProperty("training poor amount")
  public Integer getPoorCount() {
    return poorCount;
  }

  public void setPoorCount(Integer poorCount) {
    this.poorCount = poorCount;
  }

  /**
   * training score
   * @return score
  **/
  @ApiModelProperty("training score")
  public Integer getScore() {
    return score;
  }

  public void setScore(Integer score) {
    this.score = score;
  }

  /**
   * record id in server db
   * @return serverDbId
  **/
  @ApiModelProperty("record id in server db")
  public Long getServerDbId() {
    return serverDbId;
  }

  public void setServerDbId(Long serverDbId) {
    this.serverDbId = serverDbId;
  }

  /**
   * training stress
   * @return stress
  **/
  @ApiModelProperty("training stress")
  public Integer getStress() {
    return stress;
  }

  public void setStress(Integer stress) {
    this.stress = stress;
  }

  /**
   * updated time. format YYYY-MM-DDThh:mm:ss.sTZD
   * @return updatedAt
  **/
  @ApiModelProperty("created time. format YYYY-MM-DDThh:mm:ss.sTZD")
  public String getUpdatedAt() {
    return updatedAt;
  }

  public void setUpdatedAt(String updatedAt) {
    this.updatedAt = updatedAt;
  }


  /**
   * Writes every field on its own line in declaration order, and null fields print as null.
   * measureDetail prints through List.toString, which places each detail's own multi-line block
   * inside brackets.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class BreathTraining {\n");
    
    sb.append("  ansAge: ").append(ansAge).append("\n");
    sb.append("  appDbId: ").append(appDbId).append("\n");
    sb.append("  balance: ").append(balance).append("\n");
    sb.append("  catchUp: ").append(catchUp).append("\n");
    sb.append("  createdAt: ").append(createdAt).append("\n");
    sb.append("  date: ").append(date).append("\n");
    sb.append("  deviceId: ").append(deviceId).append("\n");
    sb.append("  deviceType: ").append(deviceType).append("\n");
    sb.append("  energy: ").append(energy).append("\n");
    sb.append("  goodCount: ").append(goodCount).append("\n");
    sb.append("  heartRate: ").append(heartRate).append("\n");
    sb.append("  level: ").append(level).append("\n");
    sb.append("  matching: ").append(matching).append("\n");
    sb.append("  measureDetail: ").append(measureDetail).append("\n");
    sb.append("  memberId: ").append(memberId).append("\n");
    sb.append("  netMatchingBreathRatio: ").append(netMatchingBreathRatio).append("\n");
    sb.append("  perfectCount: ").append(perfectCount).append("\n");
    sb.append("  poorCount: ").append(poorCount).append("\n");
    sb.append("  score: ").append(score).append("\n");
    sb.append("  serverDbId: ").append(serverDbId).append("\n");
    sb.append("  stress: ").append(stress).append("\n");
    sb.append("  updatedAt: ").append(updatedAt).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
