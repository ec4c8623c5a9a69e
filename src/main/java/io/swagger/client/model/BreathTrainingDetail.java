/*
 * Holds the metrics of one breath training measurement: the same scores, counts and readings as
 * BreathTraining, but without ids, device fields, or created and updated times. BreathTraining
 * keeps a list of these under its measure_detail key, so each element of that JSON array is read
 * into one instance. Values pass through the getters and setters unchanged and unchecked. Every
 * field is a wrapper starting at null, so a key missing from the JSON stays null.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class BreathTrainingDetail {

  /**
   * These keys repeat the names used in BreathTraining, so one JSON shape for the metrics serves
   * both the record and its details.
   */
  @SerializedName("ans_age")
  private Integer ansAge = null;

  @SerializedName("balance")
  private Integer balance = null;

  @SerializedName("catch_up")
  private Integer catchUp = null;

  /**
   * The timestamp stays a plain string and is not parsed here.
   */
  @SerializedName("date")
  private String date = null;

  @SerializedName("energy")
  private Integer energy = null;

  @SerializedName("good_count")
  private Integer goodCount = null;

  @SerializedName("heart_rate")
  private Integer heartRate = null;

  @SerializedName("level")
  private String level = null;

  @SerializedName("matching")
  private Integer matching = null;

  /**
   * In this class the key holds a plain String, not a list. Any JSON text it carries stays raw and
   * unparsed by this class.
   */
  @SerializedName("measure_detail")
  private String measureDetail = null;

  /**
   * The ratio is a Float, while every other metric here is an Integer or a String.
   */
  @SerializedName("net_matching_breath_ratio")
  private Float netMatchingBreathRatio = null;

  @SerializedName("perfect_count")
  private Integer perfectCount = null;

  @SerializedName("poor_count")
  private Integer poorCount = null;

  /**
   * The score is nullable, so unboxing it into an int while it is unset throws a
   * NullPointerException.
   */
  @SerializedName("score")
  private Integer score = null;

  @SerializedName("stress")
  private Integer stress = null;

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
  public String getMeasureDetail() {
    // Returns the raw string exactly as stored. A caller wanting structured data must parse it
    // itself.
    return measureDetail;
  }

  public void setMeasureDetail(String measureDetail) {
    this.measureDetail = measureDetail;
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
   * Prints the fields one per line in declaration order, with nulls shown as null. measureDetail
   * appears as its raw string rather than as nested objects.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class BreathTrainingDetail {\n");
    
    sb.append("  ansAge: ").append(ansAge).append("\n");
    sb.append("  balance: ").append(balance).append("\n");
    sb.append("  catchUp: ").append(catchUp).append("\n");
    sb.append("  date: ").append(date).append("\n");
    sb.append("  energy: ").append(energy).append("\n");
    sb.append("  goodCount: ").append(goodCount).append("\n");
    sb.append("  heartRate: ").append(heartRate).append("\n");
    sb.append("  level: ").append(level).append("\n");
    sb.append("  matching: ").append(matching).append("\n");
    sb.append("  measureDetail: ").append(measureDetail).append("\n");
    sb.append("  netMatchingBreathRatio: ").append(netMatchingBreathRatio).append("\n");
    sb.append("  perfectCount: ").append(perfectCount).append("\n");
    sb.append("  poorCount: ").append(poorCount).append("\n");
    sb.append("  score: ").append(score).append("\n");
    sb.append("  stress: ").append(stress).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
