/*
 * Holds one per-sample row of a heart rate variability measurement and is the element type of
 * HeartRateVariability.measureDetail. It reuses the parent's key names for the score fields but
 * carries no ids, device or member data of its own, so a detail identifies nothing outside its
 * parent record. Gson maps each snake_case key to a field, and absent keys leave null.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class HeartRateVariabilityDetail   {
  
  @SerializedName("ans_age")
  private Integer ansAge = null;

  @SerializedName("balance")
  private Integer balance = null;

  /**
   * The timestamp text is kept as sent and is not parsed, and nothing in this class orders samples
   * by it.
   */
  @SerializedName("date")
  private String date = null;

  @SerializedName("energy")
  private Integer energy = null;

  @SerializedName("heart_rate")
  private Integer heartRate = null;

  @SerializedName("qi_index")
  private Integer qiIndex = null;

  /**
   * A single Integer here, unlike the parent's comma-separated String, so a JSON value such as
   * "800,810" cannot be read into this field.
   */
  @SerializedName("rr_interval")
  private Integer rrInterval = null;

  /**
   * Every score is a boxed Integer, so an absent key gives null, and unboxing that null to an int
   * throws NullPointerException.
   */
  @SerializedName("stress")
  private Integer stress = null;

  /**
   * analysis age
   **/
  @ApiModelProperty(value = "analysis age")
  public Integer getAnsAge() {
    return ansAge;
  }
  public void setAnsAge(Integer ansAge) {
    this.ansAge = ansAge;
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
   * rate interval.
   **/
  @ApiModelProperty(value = "rate interval.")
  public Integer getRrInterval() {
    return rrInterval;
  }
  public void setRrInterval(Integer rrInterval) {
    this.rrInterval = rrInterval;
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


  @Override
  public String toString()  {
    // Builds one line per field in declaration order. When the parent is printed, this whole block
    // appears inside the parent's measureDetail line.
    StringBuilder sb = new StringBuilder();
    sb.append("class HeartRateVariabilityDetail {\n");
    
    sb.append("  ansAge: ").append(ansAge).append("\n");
    sb.append("  balance: ").append(balance).append("\n");
    sb.append("  date: ").append(date).append("\n");
    sb.append("  energy: ").append(energy).append("\n");
    sb.append("  heartRate: ").append(heartRate).append("\n");
    sb.append("  qiIndex: ").append(qiIndex).append("\n");
    sb.append("  rrInterval: ").append(rrInterval).append("\n");
    sb.append("  stress: ").append(stress).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
