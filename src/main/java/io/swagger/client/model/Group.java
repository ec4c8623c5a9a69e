/*
 * Describes one group: numeric id, name, description, icon URL, the room id held in xmppId, the
 * owner, and the member ids. Each field is bound by @SerializedName to a snake_case JSON key.
 * Fields start null and stay null for any key the JSON lacks. The accessors pass values straight
 * through, and toString prints the seven fields in order.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "")
public class Group    {
  
  @SerializedName("group_id")
  private Integer groupId = null;

  @SerializedName("name")
  private String name = null;

  @SerializedName("group_description")
  private String groupDescription = null;

  @SerializedName("icon_url")
  private String iconUrl = null;

  /**
   * xmppId is a String kept as received; this class neither builds nor checks room names.
   */
  @SerializedName("xmpp_id")
  private String xmppId = null;

  /**
   * ownerId is a separate field; nothing here makes sure the owner also appears in memberIds.
   */
  @SerializedName("owner_id")
  private String ownerId = null;

  @SerializedName("member_ids")
  private List<String> memberIds = null;

  /**
   * group id
   **/
  @ApiModelProperty(value = "group id")
  public Integer getGroupId() {
    return groupId;
  }
  public void setGroupId(Integer groupId) {
    this.groupId = groupId;
  }

  /**
   * group name
   **/
  @ApiModelProperty(value = "group name")
  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = name;
  }

  /**
   * group description
   **/
  @ApiModelProperty(value = "group description")
  public String getGroupDescription() {
    return groupDescription;
  }
  public void setGroupDescription(String groupDescription) {
    this.groupDescription = groupDescription;
  }

  /**
   * group icon url
   **/
  @ApiModelProperty(value = "group icon url")
  public String getIconUrl() {
    return iconUrl;
  }
  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  /**
   * MUC room name
   **/
  @ApiModelProperty(value = "MUC room name")
  public String getXmppId() {
    return xmppId;
  }
  public void setXmppId(String xmppId) {
    this.xmppId = xmppId;
  }

  /**
   * owner member id
   **/
  @ApiModelProperty(value = "owner member id")
  public String getOwnerId() {
    return ownerId;
  }
  public void setOwnerId(String ownerId) {
    this.ownerId = ownerId;
  }

  /**
   * member ids
   **/
  @ApiModelProperty(value = "member ids")
  public List<String> getMemberIds() {
    return memberIds;
  }
  /**
   * The list is kept by reference, so adding to it later changes this Group too; duplicates and a
   * null list are stored as given.
   */
  public void setMemberIds(List<String> memberIds) {
    this.memberIds = memberIds;
  }


  /**
   * For example, a group with groupId 3 and memberIds ["a", "b"] prints "  groupId: 3" and "
   * memberIds: [a, b]", with null on the other field lines.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class Group {\n");
    
    sb.append("  groupId: ").append(groupId).append("\n");
    sb.append("  name: ").append(name).append("\n");
    sb.append("  groupDescription: ").append(groupDescription).append("\n");
    sb.append("  iconUrl: ").append(iconUrl).append("\n");
    sb.append("  xmppId: ").append(xmppId).append("\n");
    sb.append("  ownerId: ").append(ownerId).append("\n");
    sb.append("  memberIds: ").append(memberIds).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
