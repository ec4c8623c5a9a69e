/*
 * Holds one weekly heart-rate-variability record as plain mutable state that Gson reads from and
 * writes to JSON, using the snake_case keys named in each @SerializedName. Every field starts
 * null, so a key missing from the JSON leaves its field null, and any Integer getter can then
 * return null. Unboxing such a value into an int without a check throws NullPointerException. The
 * setters store whatever they are given, with no range or format checks, and toString lists every
 * field in declaration order for logging.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class HeartRateVariabilityWeek    {
  
  /**
   * date, createdAt and updatedAt are kept as raw strings, and nothing here parses them or checks
   * the YYYY-MM-DD form. Code that compares or sorts by date must parse the strings itself.
   */
  @SerializedName("date")
  private String date = null;

  /**
   * ansAge, balance, energy, heartRate, qiIndex and stress are boxed whole numbers. A JSON value
   * with a fraction, such as 72.5, fails to parse into Integer rather than being rounded.
   */
  @SerializedName("ans_age")
  private Integer ansAge = null;

  @SerializedName("balance")
  private Integer balance = null;

  @SerializedName("energy")
  private Integer energy = null;

  @SerializedName("heart_rate")
  private Integer heartRate = null;

  @SerializedName("qi_index")
  private Integer qiIndex = null;

  @SerializedName("stress")
  private Integer stress = null;

  @SerializedName("created_at")
  private String createdAt = null;

  @SerializedName("updated_at")
  private String updatedAt = null;

  /**
   * date, YYYY-MM-DD
   **/
  @ApiModelProperty(value = "date, YYYY-MM-DD")
  public String getDate() {
    return date;
  }
  /**
   * Any string is accepted here, including an empty one or a date in another format.
   */
  public void setDate(String date) {
    this.date = date;
  }

  /**
   * ans age
   **/
  @ApiModelProperty(value = "ans age")
  public Integer getAnsAge() {
    return ansAge;
  }
  public void setAnsAge(Integer ansAge) {
    this.ansAge = ansAge;
  }

  /**
   * balance
   **/
  @ApiModelProperty(value = "balance")
  public Integer getBalance() {
    return balance;
  }
  public void setBalance(Integer balance) {
    this.balance = balance;
  }

  /**
   * energy
   **/
  @ApiModelProperty(value = "energy")
  public Integer getEnergy() {
    return energy;
  }
  public void setEnergy(Integer energy) {
    this.energy = energy;
  }

  /**
   * heart rate
   **/
  @ApiModelProperty(value = "heart rate")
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
   * stress
   **/
  @ApiModelProperty(value = "stress")
  public Integer getStress() {
    return stress;
  }
  public void setStress(Integer stress) {
    this.stress = stress;
  }

  /**
   * created time
   **/
  @ApiModelProperty(value = "created time")
  public String getCreatedAt() {
    return createdAt;
  }
  public void setCreatedAt(String createdAt) {
    this.createdAt = createdAt;
  }

  /**
   * updated time
   **/
  @ApiModelProperty(value = "updated time")
  public String getUpdatedAt() {
    return updatedAt;
  }
  public void setUpdatedAt(String updatedAt) {
    this.updatedAt = updatedAt;
  }


  @Override
  public String toString()  {
    // A null field prints as the word null, because StringBuilder.append(Object) writes null for a
    // null reference. For example, an unset stress gives the line "  stress: null".
    StringBuilder sb = new StringBuilder();
    sb.append("class HeartRateVariabilityWeek {\n");
    
    sb.append("  date: ").append(date).append("\n");
    sb.append("  ansAge: ").append(ansAge).append("\n");
    sb.append("  balance: ").append(balance).append("\n");
    sb.append("  energy: ").append(energy).append("\n");
    sb.append("  heartRate: ").append(heartRate).append("\n");
    sb.append("  qiIndex: ").append(qiIndex).append("\n");
    sb.append("  stress: ").append(stress).append("\n");
    sb.append("  createdAt: ").append(createdAt).append("\n");
    sb.append("  updatedAt: ").append(updatedAt).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
