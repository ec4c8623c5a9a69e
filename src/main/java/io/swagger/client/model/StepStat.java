/*
 * Holds a member's walking statistics: lifetime totals, per-day maxima, goal-day counts, totals
 * for the last 7 and 30 days with the periods before them, and a nested distance contrast object.
 * Gson fills the fields from JSON keys that are snake_case except for stepsTotal. Every field
 * starts as null, and the setters store values unchecked, so nothing here enforces any relation
 * between totals, maxima and period sums. Callers compare a period with the one before it, and
 * toString prints all thirty fields in declaration order.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class StepStat {
  
  /**
   * Per the getters' comments, this counts all goal days, while achievedGoalDaysContinue holds the
   * longest unbroken run. Goals met on days 1, 2 and 4 would give 3 here and 2 there.
   */
  @SerializedName("achieved_goal_days")
  private Integer achievedGoalDays = null;

  @SerializedName("achieved_goal_days_continue")
  private Integer achievedGoalDaysContinue = null;

  /**
   * Per-day maxima are Integer, while the matching totals are Long, because a sum over many days
   * can pass Integer's limit of 2,147,483,647 even when no single day does.
   */
  @SerializedName("calories_max")
  private Integer caloriesMax = null;

  @SerializedName("calories_total")
  private Long caloriesTotal = null;

  /**
   * The timestamp is kept as text in the format its getter's comment gives. Nothing parses or
   * checks it, so callers convert it themselves.
   */
  @SerializedName("created_at")
  private String createdAt = null;

  /**
   * Gson deserializes this nested object from its own JSON object, and it stays null when the key
   * is absent.
   */
  @SerializedName("distance_description")
  private StepDistanceContrast distanceDescription = null;

  /**
   * Documented as meters per day. distanceTotal is also documented in meters, so the two can be
   * compared directly.
   */
  @SerializedName("distance_max")
  private Integer distanceMax = null;

  @SerializedName("distance_total")
  private Long distanceTotal = null;

  /**
   * Documented in minutes per day. durationTotal's getter gives no unit, so do not assume the two
   * match.
   */
  @SerializedName("duration_max")
  private Integer durationMax = null;

  @SerializedName("duration_total")
  private Long durationTotal = null;

  /**
   * The four last-30-days fields pair with the four previous-30-days fields below. With 42000
   * steps now against 30000 before, a caller gets a change of +12000, which is 40 percent.
   */
  @SerializedName("last_30_days_calories")
  private Integer last30DaysCalories = null;

  @SerializedName("last_30_days_distance")
  private Integer last30DaysDistance = null;

  @SerializedName("last_30_days_duration")
  private Integer last30DaysDuration = null;

  @SerializedName("last_30_days_steps")
  private Integer last30DaysSteps = null;

  /**
   * The last-7-days group pairs with the previousLast7Days fields in the same way. Either side may
   * be null, so check both before subtracting.
   */
  @SerializedName("last_7_days_calories")
  private Integer last7DaysCalories = null;

  @SerializedName("last_7_days_distance")
  private Integer last7DaysDistance = null;

  @SerializedName("last_7_days_duration")
  private Integer last7DaysDuration = null;

  @SerializedName("last_7_days_steps")
  private Integer last7DaysSteps = null;

  /**
   * The member id is a String that identifies whose statistics these are, and it may be null like
   * every other field.
   */
  @SerializedName("member_id")
  private String memberId = null;

  @SerializedName("previous_last_30_days_calories")
  private Integer previousLast30DaysCalories = null;

  @SerializedName("previous_last_30_days_distance")
  private Integer previousLast30DaysDistance = null;

  @SerializedName("previous_last_30_days_duration")
  private Integer previousLast30DaysDuration = null;

  @SerializedName("previous_last_30_days_steps")
  private Integer previousLast30DaysSteps = null;

  @SerializedName("previous_last_7_days_calories")
  private Integer previousLast7DaysCalories = null;

  @SerializedName("previous_last_7_days_distance")
  private Integer previousLast7DaysDistance = null;

  @SerializedName("previous_last_7_days_duration")
  private Integer previousLast7DaysDuration = null;

  @SerializedName("previous_last_7_days_steps")
  private Integer previousLast7DaysSteps = null;

  /**
   * The only camelCase JSON key in this class. The payload must use stepsTotal, not steps_total,
   * or Gson leaves this field null.
   */
  @SerializedName("stepsTotal")
  private Long stepsTotal = null;

  @SerializedName("steps_max")
  private Integer stepsMax = null;

  /**
   * Days with any walking, per its getter. A caller can derive a daily average from this and
   * stepsTotal, for example 210000 steps over 30 days gives 7000 a day, but must guard against
   * zero or null first.
   */
  @SerializedName("walking_days")
  private Integer walkingDays = null;

  /**
   * Achieved walking step goal total days
   **/
  @ApiModelProperty("Achieved walking step goal total days")
  public Integer getAchievedGoalDays() {
    return achievedGoalDays;
  }

  /**
   * Like every setter here, it stores the argument as given, null included, with no range check,
   * so negative values pass through.
   */
  public void setAchievedGoalDays(Integer achievedGoalDays) {
    this.achievedGoalDays = achievedGoalDays;
  }

  /**
   * Max continue achieved walking step goal days
   **/
  @ApiModelProperty("Max continue achieved walking step goal days")
  public Integer getAchievedGoalDaysContinue() {
    return achievedGoalDaysContinue;
  }

  public void setAchievedGoalDaysContinue(Integer achievedGoalDaysContinue) {
    this.achievedGoalDaysContinue = achievedGoalDaysContinue;
  }

  /**
   * Walking max calories (per day)
   **/
  @ApiModelProperty("Walking max calories (per day)")
  public Integer getCaloriesMax() {
    return caloriesMax;
  }

  public void setCaloriesMax(Integer caloriesMax) {
    this.caloriesMax = caloriesMax;
  }

  /**
   * Walking total calories
   **/
  @ApiModelProperty("Walking total calories")
  public Long getCaloriesTotal() {
    return caloriesTotal;
  }

  /**
   * Takes a Long, so an int argument must be written as a long literal, as in
   * setCaloriesTotal(350L). A plain 350 does not compile because Java will not box an int to Long.
   */
  public void setCaloriesTotal(Long caloriesTotal) {
    this.caloriesTotal = caloriesTotal;
  }

  /**
   * created time. format YYYY-MM-DDThh:mm:ss.sTZD
   **/
  @ApiModelProperty("created time. format YYYY-MM-DDThh:mm:ss.sTZD")
  public String getCreatedAt() {
    return createdAt;
  }

  /**
   * Any string is accepted, including one that does not follow the documented format.
   */
  public void setCreatedAt(String createdAt) {
    this.createdAt = createdAt;
  }

  /**
   * step distance contrast description
   **/
  @ApiModelProperty("step distance contrast description")
  public StepDistanceContrast getDistanceDescription() {
    return distanceDescription;
  }

  /**
   * Stores the reference itself, so later changes to the passed StepDistanceContrast show through
   * this object.
   */
  public void setDistanceDescription(StepDistanceContrast distanceDescription) {
    this.distanceDescription = distanceDescription;
  }

  /**
   * walking max distance per day.(meter)
   **/
  @ApiModelProperty("walking max distance per day.(meter)")
  public Integer getDistanceMax() {
    return distanceMax;
  }

  public void setDistanceMax(Integer distanceMax) {
    this.distanceMax = distanceMax;
  }

  /**
   * walking total distance.(meter)
   **/
  @ApiModelProperty("walking total distance.(meter)")
  public Long getDistanceTotal() {
    return distanceTotal;
  }

  public void setDistanceTotal(Long distanceTotal) {
    this.distanceTotal = distanceTotal;
  }

  /**
   * Walking max duration per day. (minutes)
   **/
  @ApiModelProperty("Walking max duration per day. (minutes)")
  public Integer getDurationMax() {
    return durationMax;
  }

  public void setDurationMax(Integer durationMax) {
    this.durationMax = durationMax;
  }

  /**
   * Walking total duration
   **/
  @ApiModelProperty("Walking total duration")
  public Long getDurationTotal() {
    return durationTotal;
  }

  /**
   * Long like the other lifetime totals. Reading it into an int needs a cast, which wraps values
   * above 2,147,483,647.
   */
  public void setDurationTotal(Long durationTotal) {
    this.durationTotal = durationTotal;
  }

  /**
   * Last 30 days total calories
   **/
  @ApiModelProperty("Last 30 days total calories")
  public Integer getLast30DaysCalories() {
    return last30DaysCalories;
  }

  public void setLast30DaysCalories(Integer last30DaysCalories) {
    this.last30DaysCalories = last30DaysCalories;
  }

  /**
   * Last 30 days total distance
   **/
  @ApiModelProperty("Last 30 days total distance")
  public Integer getLast30DaysDistance() {
    return last30DaysDistance;
  }

  public void setLast30DaysDistance(Integer last30DaysDistance) {
    this.last30DaysDistance = last30DaysDistance;
  }

  /**
   * Last 30 days total duration
   **/
  @ApiModelProperty("Last 30 days total duration")
  public Integer getLast30DaysDuration() {
    return last30DaysDuration;
  }

  public void setLast30DaysDuration(Integer last30DaysDuration) {
    this.last30DaysDuration = last30DaysDuration;
  }

  /**
   * Last 30 days total steps
   **/
  @ApiModelProperty("Last 30 days total steps")
  public Integer getLast30DaysSteps() {
    return last30DaysSteps;
  }

  public void setLast30DaysSteps(Integer last30DaysSteps) {
    this.last30DaysSteps = last30DaysSteps;
  }

  /**
   * Last 7 days total calories
   **/
  @ApiModelProperty("Last 7 days total calories")
  public Integer getLast7DaysCalories() {
    return last7DaysCalories;
  }

  public void setLast7DaysCalories(Integer last7DaysCalories) {
    this.last7DaysCalories = last7DaysCalories;
  }

  /**
   * Last 7 days total distance
   **/
  @ApiModelProperty("Last 7 days total distance")
  public Integer getLast7DaysDistance() {
    return last7DaysDistance;
  }

  public void setLast7DaysDistance(Integer last7DaysDistance) {
    this.last7DaysDistance = last7DaysDistance;
  }

  /**
   * Last 7 days total duration
   **/
  @ApiModelProperty("Last 7 days total duration")
  public Integer getLast7DaysDuration() {
    return last7DaysDuration;
  }

  public void setLast7DaysDuration(Integer last7DaysDuration) {
    this.last7DaysDuration = last7DaysDuration;
  }

  /**
   * Last 7 days total steps
   **/
  @ApiModelProperty("Last 7 days total steps")
  public Integer getLast7DaysSteps() {
    return last7DaysSteps;
  }

  public void setLast7DaysSteps(Integer last7DaysSteps) {
    this.last7DaysSteps = last7DaysSteps;
  }

  /**
   * member id
   **/
  @ApiModelProperty("member id")
  public String getMemberId() {
    return memberId;
  }

  public void setMemberId(String memberId) {
    this.memberId = memberId;
  }

  /**
   * Previous last 30 days total calories
   **/
  @ApiModelProperty("Previous last 30 days total calories")
  public Integer getPreviousLast30DaysCalories() {
    return previousLast30DaysCalories;
  }

  public void setPreviousLast30DaysCalories(Integer previousLast30DaysCalories) {
    this.previousLast30DaysCalories = previousLast30DaysCalories;
  }

  /**
   * Previous last 30 days total distance
   **/
  @ApiModelProperty("Previous last 30 days total distance")
  public Integer getPreviousLast30DaysDistance() {
    return previousLast30DaysDistance;
  }

  public void setPreviousLast30DaysDistance(Integer previousLast30DaysDistance) {
    this.previousLast30DaysDistance = previousLast30DaysDistance;
  }

  /**
   * Previous last 30 days total duration
   **/
  @ApiModelProperty("Previous last 30 days total duration")
  public Integer getPreviousLast30DaysDuration() {
    return previousLast30DaysDuration;
  }

  public void setPreviousLast30DaysDuration(Integer previousLast30DaysDuration) {
    this.previousLast30DaysDuration = previousLast30DaysDuration;
  }

  /**
   * Previous last 30 days total steps
   **/
  @ApiModelProperty("Previous last 30 days total steps")
  public Integer getPreviousLast30DaysSteps() {
    return previousLast30DaysSteps;
  }

  public void setPreviousLast30DaysSteps(Integer previousLast30DaysSteps) {
    this.previousLast30DaysSteps = previousLast30DaysSteps;
  }

  /**
   * Previous last 7 days total calories
   **/
  @ApiModelProperty("Previous last 7 days total calories")
  public Integer getPreviousLast7DaysCalories() {
    return previousLast7DaysCalories;
  }

  public void setPreviousLast7DaysCalories(Integer previousLast7DaysCalories) {
    this.previousLast7DaysCalories = previousLast7DaysCalories;
  }

  /**
   * Previous last 7 days total distance
   **/
  @ApiModelProperty("Previous last 7 days total distance")
  public Integer getPreviousLast7DaysDistance() {
    return previousLast7DaysDistance;
  }

  public void setPreviousLast7DaysDistance(Integer previousLast7DaysDistance) {
    this.previousLast7DaysDistance = previousLast7DaysDistance;
  }

  /**
   * Previous last 7 days total duration
   **/
  @ApiModelProperty("Previous last 7 days total duration")
  public Integer getPreviousLast7DaysDuration() {
    return previousLast7DaysDuration;
  }

  public void setPreviousLast7DaysDuration(Integer previousLast7DaysDuration) {
    this.previousLast7DaysDuration = previousLast7DaysDuration;
  }

  /**
   * Previous last 7 days total steps
   **/
  @ApiModelProperty("Previous last 7 days total steps")
  public Integer getPreviousLast7DaysSteps() {
    return previousLast7DaysSteps;
  }

  /**
   * A null previous value means there is nothing to compare against, which is not the same as
   * zero. Keep the two apart when computing a change.
   */
  public void setPreviousLast7DaysSteps(Integer previousLast7DaysSteps) {
    this.previousLast7DaysSteps = previousLast7DaysSteps;
  }

  /**
   * walking total steps
   **/
  @ApiModelProperty("walking total steps")
  public Long getStepsTotal() {
    return stepsTotal;
  }

  public void setStepsTotal(Long stepsTotal) {
    this.stepsTotal = stepsTotal;
  }

  /**
   * Walking max steps (per day)
   **/
  @ApiModelProperty("Walking max steps (per day)")
  public Integer getStepsMax() {
    return stepsMax;
  }

  public void setStepsMax(Integer stepsMax) {
    this.stepsMax = stepsMax;
  }

  /**
   * walking total days
   **/
  @ApiModelProperty("walking total days")
  public Integer getWalkingDays() {
    return walkingDays;
  }

  public void setWalkingDays(Integer walkingDays) {
    this.walkingDays = walkingDays;
  }


  /**
   * distanceDescription prints through its own toString, and null fields print as the text null.
   * The output is for logging and is not meant to be parsed back.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class StepStat {\n");
    
    sb.append("  achievedGoalDays: ").append(achievedGoalDays).append("\n");
    sb.append("  achievedGoalDaysContinue: ").append(achievedGoalDaysContinue).append("\n");
    sb.append("  caloriesMax: ").append(caloriesMax).append("\n");
    sb.append("  caloriesTotal: ").append(caloriesTotal).append("\n");
    sb.append("  createdAt: ").append(createdAt).append("\n");
    sb.append("  distanceDescription: ").append(distanceDescription).append("\n");
    sb.append("  distanceMax: ").append(distanceMax).append("\n");
    sb.append("  distanceTotal: ").append(distanceTotal).append("\n");
    sb.append("  durationMax: ").append(durationMax).append("\n");
    sb.append("  durationTotal: ").append(durationTotal).append("\n");
    sb.append("  last30DaysCalories: ").append(last30DaysCalories).append("\n");
    sb.append("  last30DaysDistance: ").append(last30DaysDistance).append("\n");
    sb.append("  last30DaysDuration: ").append(last30DaysDuration).append("\n");
    sb.append("  last30DaysSteps: ").append(last30DaysSteps).append("\n");
    sb.append("  last7DaysCalories: ").append(last7DaysCalories).append("\n");
    sb.append("  last7DaysDistance: ").append(last7DaysDistance).append("\n");
    sb.append("  last7DaysDuration: ").append(last7DaysDuration).append("\n");
    sb.append("  last7DaysSteps: ").append(last7DaysSteps).append("\n");
    sb.append("  memberId: ").append(memberId).append("\n");
    sb.append("  previousLast30DaysCalories: ").append(previousLast30DaysCalories).append("\n");
    sb.append("  previousLast30DaysDistance: ").append(previousLast30DaysDistance).append("\n");
    sb.append("  previousLast30DaysDuration: ").append(previousLast30DaysDuration).append("\n");
    sb.append("  previousLast30DaysSteps: ").append(previousLast30DaysSteps).append("\n");
    sb.append("  previousLast7DaysCalories: ").append(previousLast7DaysCalories).append("\n");
    sb.append("  previousLast7DaysDistance: ").append(previousLast7DaysDistance).append("\n");
    sb.append("  previousLast7DaysDuration: ").append(previousLast7DaysDuration).append("\n");
    sb.append("  previousLast7DaysSteps: ").append(previousLast7DaysSteps).append("\n");
    sb.append("  stepsTotal: ").append(stepsTotal).append("\n");
    sb.append("  stepsMax: ").append(stepsMax).append("\n");
    sb.append("  walkingDays: ").append(walkingDays).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
