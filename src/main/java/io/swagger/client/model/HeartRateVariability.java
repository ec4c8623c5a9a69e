/*
 * Carries one heart rate variability measurement record as it travels in JSON through Gson: who
 * measured, on which device and when, the derived scores, and an optional list of per-sample
 * HeartRateVariabilityDetail entries. A record has two ids of different types, appDbId as a String
 * for the client store and serverDbId as a Long for the server. Every field starts null and stays
 * null when its key is absent, and the plain getters and setters apply no range or format checks.
 * toString dumps all eighteen fields, printing the detail entries through their own toString.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "")
public class HeartRateVariability   {
  
  /**
   * ansAge is this measurement's own value and avgAnsAge is supplied separately. Nothing in this
   * class computes the average, so a record may carry, say, ansAge 40 and avgAnsAge 38.
   */
  @SerializedName("ans_age")
  private Integer ansAge = null;

  /**
   * The client id is a String while serverDbId is a Long, and IdMapData holds the server id as a
   * String, so mapping between them needs a conversion such as Long.parseLong.
   */
  @SerializedName("app_db_id")
  private String appDbId = null;

  @SerializedName("avg_ans_age")
  private Integer avgAnsAge = null;

  @SerializedName("balance")
  private Integer balance = null;

  /**
   * date holds the measurement time, while createdAt and updatedAt are separate stamps. All three
   * are raw text, and none is parsed or compared here.
   */
  @SerializedName("created_at")
  private String createdAt = null;

  @SerializedName("date")
  private String date = null;

  @SerializedName("device_id")
  private String deviceId = null;

  /**
   * An Integer code whose known values are listed on the getter; any other number, or null, is
   * stored without complaint.
   */
  @SerializedName("device_type")
  private Integer deviceType = null;

  @SerializedName("energy")
  private Integer energy = null;

  @SerializedName("heart_rate")
  private Integer heartRate = null;

  /**
   * The flag is an Integer, not a boolean, so a test must compare its value, and a null from an
   * absent key must be handled before unboxing.
   */
  @SerializedName("is_guest")
  private Integer isGuest = null;

  /**
   * Gson expects a JSON array of objects here and builds one HeartRateVariabilityDetail per
   * element. A missing key leaves null here, not an empty list.
   */
  @SerializedName("measure_detail")
  private List<HeartRateVariabilityDetail> measureDetail = null;

  @SerializedName("member_id")
  private String memberId = null;

  @SerializedName("qi_index")
  private Integer qiIndex = null;

  /**
   * Comma-separated text, unlike HeartRateVariabilityDetail.rrInterval, which is a single Integer.
   * For example, "812,790,805" split on commas gives three values, each of which must be parsed
   * separately.
   */
  @SerializedName("rr_interval")
  private String rrInterval = null;

  /**
   * A boxed Long that is null when its key is absent, so unboxing it to a long then throws
   * NullPointerException.
   */
  @SerializedName("server_db_id")
  private Long serverDbId = null;

  @SerializedName("stress")
  private Integer stress = null;

  @SerializedName("updated_at")
  private String updatedAt = null;

  /**
   * measure raw age
   **/
  @ApiModelProperty(value = "measure raw age")
  public Integer getAnsAge() {
    return ansAge;
  }
  /**
   * Like every setter here, this is not called by Gson during parsing, because Gson writes the
   * fields directly by reflection.
   */
  public void setAnsAge(Integer ansAge) {
    this.ansAge = ansAge;
  }

  /**
   * record id in app&#39;s db
   **/
  @ApiModelProperty(value = "record id in app's db")
  public String getAppDbId() {
    return appDbId;
  }
  public void setAppDbId(String appDbId) {
    this.appDbId = appDbId;
  }

  /**
   * analysis age (averange by last 10 ans_age records)
   **/
  @ApiModelProperty(value = "analysis age (averange by last 10 ans_age records)")
  public Integer getAvgAnsAge() {
    return avgAnsAge;
  }
  public void setAvgAnsAge(Integer avgAnsAge) {
    this.avgAnsAge = avgAnsAge;
  }

  /**
   * measure balance
   **/
  @ApiModelProperty(value = "measure balance")
  public Integer getBalance() {
    return balance;
  }
  public void setBalance(Integer balance) {
    this.balance = balance;
  }

  /**
   * created time. format YYYY-MM-DDThh:mm:ss.sTZD
   **/
  @ApiModelProperty(value = "created time. format YYYY-MM-DDThh:mm:ss.sTZD")
  public String getCreatedAt() {
    return createdAt;
  }
  public void setCreatedAt(String createdAt) {
    this.createdAt = createdAt;
  }

  /**
   * measure date time. (include timezone info) format YYYY-MM-DDThh:mm:ss.sTZD
   **/
  @ApiModelProperty(value = "measure date time. (include timezone info) format YYYY-MM-DDThh:mm:ss.sTZD")
  public String getDate() {
    return date;
  }
  public void setDate(String date) {
    this.date = date;
  }

  /**
   * device serial number
   **/
  @ApiModelProperty(value = "device serial number")
  public String getDeviceId() {
    return deviceId;
  }
  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  /**
   * device type. 1: HeHa Dao, 2: HeHa Qi
   **/
  @ApiModelProperty(value = "device type. 1: HeHa Dao, 2: HeHa Qi")
  public Integer getDeviceType() {
    return deviceType;
  }
  public void setDeviceType(Integer deviceType) {
    this.deviceType = deviceType;
  }

  /**
   * measure energy
   **/
  @ApiModelProperty(value = "measure energy")
  public Integer getEnergy() {
    return energy;
  }
  public void setEnergy(Integer energy) {
    this.energy = energy;
  }

  /**
   * measure heart rate
   **/
  @ApiModelProperty(value = "measure heart rate")
  public Integer getHeartRate() {
    return heartRate;
  }
  public void setHeartRate(Integer heartRate) {
    this.heartRate = heartRate;
  }

  /**
   * guest measure flat.
   **/
  @ApiModelProperty(value = "guest measure flat.")
  public Integer getIsGuest() {
    return isGuest;
  }
  public void setIsGuest(Integer isGuest) {
    this.isGuest = isGuest;
  }

  /**
   * heart rate measure detail data. json format
   **/
  @ApiModelProperty(value = "heart rate measure detail data. json format")
  public List<HeartRateVariabilityDetail> getMeasureDetail() {
    return measureDetail;
  }
  /**
   * Stores the caller's list by reference, so later changes made to that list are visible through
   * getMeasureDetail.
   */
  public void setMeasureDetail(List<HeartRateVariabilityDetail> measureDetail) {
    this.measureDetail = measureDetail;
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

  /**
   * qi index
   **/
  @ApiModelProperty(value = "qi index")
  public Integer getQiIndex() {
    return qiIndex;
  }
  public void setQiIndex(Integer qiIndex) {
    this.qiIndex = qiIndex;
  }

  /**
   * rate interval. splited by comma
   **/
  @ApiModelProperty(value = "rate interval. splited by comma")
  public String getRrInterval() {
    return rrInterval;
  }
  public void setRrInterval(String rrInterval) {
    this.rrInterval = rrInterval;
  }

  /**
   * record id in server db
   **/
  @ApiModelProperty(value = "record id in server db")
  public Long getServerDbId() {
    return serverDbId;
  }
  public void setServerDbId(Long serverDbId) {
    this.serverDbId = serverDbId;
  }

  /**
   * measure stress
   **/
  @ApiModelProperty(value = "measure stress")
  public Integer getStress() {
    return stress;
  }
  public void setStress(Integer stress) {
    this.stress = stress;
  }

  /**
   * created time. format YYYY-MM-DDThh:mm:ss.sTZD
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
    // Prints measureDetail through the list's own toString, so each multi-line
    // HeartRateVariabilityDetail block appears inside it without indentation; a null list prints
    // as null.
    StringBuilder sb = new StringBuilder();
    sb.append("class HeartRateVariability {\n");
    
    sb.append("  ansAge: ").append(ansAge).append("\n");
    sb.append("  appDbId: ").append(appDbId).append("\n");
    sb.append("  avgAnsAge: ").append(avgAnsAge).append("\n");
    sb.append("  balance: ").append(balance).append("\n");
    sb.append("  createdAt: ").append(createdAt).append("\n");
    sb.append("  date: ").append(date).append("\n");
    sb.append("  deviceId: ").append(deviceId).append("\n");
    sb.append("  deviceType: ").append(deviceType).append("\n");
    sb.append("  energy: ").append(energy).append("\n");
    sb.append("  heartRate: ").append(heartRate).append("\n");
    sb.append("  isGuest: ").append(isGuest).append("\n");
    sb.append("  measureDetail: ").append(measureDetail).append("\n");
    sb.append("  memberId: ").append(memberId).append("\n");
    sb.append("  qiIndex: ").append(qiIndex).append("\n");
    sb.append("  rrInterval: ").append(rrInterval).append("\n");
    sb.append("  serverDbId: ").append(serverDbId).append("\n");
    sb.append("  stress: ").append(stress).append("\n");
    sb.append("  updatedAt: ").append(updatedAt).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
