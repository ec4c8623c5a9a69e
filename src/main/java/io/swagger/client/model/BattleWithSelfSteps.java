/*
 * Describes a battle from the current member's side. It has the same fields as Battle except the
 * member list, and adds name, owner, and the member's own rank and step total. Gson fills each
 * field from the snake_case key in its @SerializedName annotation and leaves the field null when
 * that key is missing. The getters and setters pass values through without checks, and toString
 * prints all eleven fields in declaration order.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * This class has no link to Battle in code; the seven shared fields are declared again, so a
 * change to a shared JSON key must be made in both classes.
 */
@ApiModel(description = "")
public class BattleWithSelfSteps    {
  
  @SerializedName("battle_id")
  private Integer battleId = null;

  @SerializedName("battle_description")
  private String battleDescription = null;

  @SerializedName("battle_type")
  private Integer battleType = null;

  @SerializedName("external_id")
  private String externalId = null;

  @SerializedName("start_time")
  private String startTime = null;

  @SerializedName("end_time")
  private String endTime = null;

  @SerializedName("relation_type")
  private Integer relationType = null;

  @SerializedName("name")
  private String name = null;

  /**
   * owner holds a member id string, the same kind of value as BattleMember's id, not a nested
   * object.
   */
  @SerializedName("owner")
  private String owner = null;

  @SerializedName("self_rank")
  private Integer selfRank = null;

  /**
   * selfSteps is a Long while BattleMember.steps is an Integer, so code comparing the two must
   * widen the Integer and null-check both before unboxing.
   */
  @SerializedName("self_steps")
  private Long selfSteps = null;

  /**
   * battle id
   **/
  @ApiModelProperty(value = "battle id")
  public Integer getBattleId() {
    return battleId;
  }
  public void setBattleId(Integer battleId) {
    this.battleId = battleId;
  }

  /**
   * battle description
   **/
  @ApiModelProperty(value = "battle description")
  public String getBattleDescription() {
    return battleDescription;
  }
  public void setBattleDescription(String battleDescription) {
    this.battleDescription = battleDescription;
  }

  /**
   * battle type
   **/
  @ApiModelProperty(value = "battle type")
  public Integer getBattleType() {
    return battleType;
  }
  public void setBattleType(Integer battleType) {
    this.battleType = battleType;
  }

  /**
   * group id or friend id
   **/
  @ApiModelProperty(value = "group id or friend id")
  public String getExternalId() {
    return externalId;
  }
  public void setExternalId(String externalId) {
    this.externalId = externalId;
  }

  /**
   * start time
   **/
  @ApiModelProperty(value = "start time")
  public String getStartTime() {
    return startTime;
  }
  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  /**
   * end time
   **/
  @ApiModelProperty(value = "end time")
  public String getEndTime() {
    return endTime;
  }
  public void setEndTime(String endTime) {
    this.endTime = endTime;
  }

  /**
   * 1 group, 2 friend
   **/
  @ApiModelProperty(value = "1 group, 2 friend")
  public Integer getRelationType() {
    return relationType;
  }
  public void setRelationType(Integer relationType) {
    this.relationType = relationType;
  }

  /**
   * name
   **/
  @ApiModelProperty(value = "name")
  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = name;
  }

  /**
   * owner member id
   **/
  @ApiModelProperty(value = "owner member id")
  public String getOwner() {
    return owner;
  }
  public void setOwner(String owner) {
    this.owner = owner;
  }

  /**
   * current member's rank
   **/
  @ApiModelProperty(value = "current member's rank")
  public Integer getSelfRank() {
    return selfRank;
  }
  /**
   * selfRank stays null when the JSON has no self_rank key; unboxing it straight into an int
   * throws NullPointerException.
   */
  public void setSelfRank(Integer selfRank) {
    this.selfRank = selfRank;
  }

  /**
   * current member's steps
   **/
  @ApiModelProperty(value = "current member's steps")
  public Long getSelfSteps() {
    return selfSteps;
  }
  public void setSelfSteps(Long selfSteps) {
    this.selfSteps = selfSteps;
  }


  /**
   * With selfSteps set to 12000L and everything else unset, the output has the line "  selfSteps:
   * 12000" and a "null" line for each of the ten other fields.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class BattleWithSelfSteps {\n");
    
    sb.append("  battleId: ").append(battleId).append("\n");
    sb.append("  battleDescription: ").append(battleDescription).append("\n");
    sb.append("  battleType: ").append(battleType).append("\n");
    sb.append("  externalId: ").append(externalId).append("\n");
    sb.append("  startTime: ").append(startTime).append("\n");
    sb.append("  endTime: ").append(endTime).append("\n");
    sb.append("  relationType: ").append(relationType).append("\n");
    sb.append("  name: ").append(name).append("\n");
    sb.append("  owner: ").append(owner).append("\n");
    sb.append("  selfRank: ").append(selfRank).append("\n");
    sb.append("  selfSteps: ").append(selfSteps).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
