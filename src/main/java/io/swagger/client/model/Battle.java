/*
 * Holds one battle record as Gson reads it from or writes it to JSON, and each field is bound to a
 * snake_case key by its @SerializedName annotation. Every field starts null and changes only
 * through its setter or through Gson, so a key missing from the JSON leaves its field null. The
 * getters and setters pass values through without checks, and toString prints all eight fields in
 * declaration order for logging.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "")
public class Battle    {
  
  /**
   * The numeric fields are boxed Integers, so an absent value stays null; unboxing one into an int
   * without a null check throws NullPointerException.
   */
  @SerializedName("battle_id")
  private Integer battleId = null;

  @SerializedName("battle_description")
  private String battleDescription = null;

  @SerializedName("battle_type")
  private Integer battleType = null;

  @SerializedName("external_id")
  private String externalId = null;

  /**
   * startTime and endTime stay plain Strings; nothing in this class parses them or checks that the
   * start comes before the end.
   */
  @SerializedName("start_time")
  private String startTime = null;

  @SerializedName("end_time")
  private String endTime = null;

  @SerializedName("relation_type")
  private Integer relationType = null;

  /**
   * Renaming the Java field is harmless, but changing the annotation's string breaks the mapping
   * to existing member_ids JSON.
   */
  @SerializedName("member_ids")
  private List<String> memberIds = null;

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
   * member ids
   **/
  @ApiModelProperty(value = "member ids")
  public List<String> getMemberIds() {
    return memberIds;
  }
  /**
   * The setter stores the caller's list itself, not a copy, so later changes to that list show
   * through getMemberIds and toString.
   */
  public void setMemberIds(List<String> memberIds) {
    this.memberIds = memberIds;
  }


  /**
   * For a Battle with only battleId set to 7, the output begins "class Battle {", then has "
   * battleId: 7", then "null" for each other field, one per line, and ends with "}".
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class Battle {\n");
    
    sb.append("  battleId: ").append(battleId).append("\n");
    sb.append("  battleDescription: ").append(battleDescription).append("\n");
    sb.append("  battleType: ").append(battleType).append("\n");
    sb.append("  externalId: ").append(externalId).append("\n");
    sb.append("  startTime: ").append(startTime).append("\n");
    sb.append("  endTime: ").append(endTime).append("\n");
    sb.append("  relationType: ").append(relationType).append("\n");
    sb.append("  memberIds: ").append(memberIds).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
