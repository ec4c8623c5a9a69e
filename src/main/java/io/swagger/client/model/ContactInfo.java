/*
 * Holds one entry of a contact lookup as Gson reads it from JSON or writes it out: a contact key,
 * its kind, invitation and friendship flags, a membership flag and an optional nested
 * MemberWithPhone record. Each field maps to a snake_case JSON key through @SerializedName and
 * starts as null, so it stays null when that key is absent. The accessors only read or write their
 * field, with no checks, and toString renders every field as text.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class ContactInfo   {
  
  @SerializedName("contact_id")
  private String contactId = null;

  /**
   * Boxed Integer, so a missing key yields null, and unboxing getContactType() into an int then
   * throws NullPointerException.
   */
  @SerializedName("contact_type")
  private Integer contactType = null;

  @SerializedName("invite_status")
  private Integer inviteStatus = null;

  /**
   * The flags are 0/1 integers rather than booleans, and nothing limits them to those values, so a
   * JSON value of 2 is stored as 2.
   */
  @SerializedName("is_friend")
  private Integer isFriend = null;

  @SerializedName("is_heha_member")
  private Integer isHehaMember = null;

  /**
   * Gson fills this nested object from the member_info JSON object and leaves it null when that
   * key is missing or null.
   */
  @SerializedName("member_info")
  private MemberWithPhone memberInfo = null;

  /**
   * phone number (format is 'area code-mobile number') list if type&#x3D;1, WeiBo accounts if type&#x3D;2.
   **/
  @ApiModelProperty(value = "phone number (format is 'area code-mobile number') list if type=1, WeiBo accounts if type=2.")
  public String getContactId() {
    return contactId;
  }
  /**
   * Gson sets fields directly by reflection, so neither this setter nor any other is called while
   * parsing.
   */
  public void setContactId(String contactId) {
    this.contactId = contactId;
  }

  /**
   * 1: phone number, 2: WeiBo account
   **/
  @ApiModelProperty(value = "1: phone number, 2: WeiBo account")
  public Integer getContactType() {
    return contactType;
  }
  public void setContactType(Integer contactType) {
    this.contactType = contactType;
  }

  /**
   * invite status. 0: Uninvite; 1: invited
   **/
  @ApiModelProperty(value = "invite status. 0: Uninvite; 1: invited")
  public Integer getInviteStatus() {
    return inviteStatus;
  }
  public void setInviteStatus(Integer inviteStatus) {
    this.inviteStatus = inviteStatus;
  }

  /**
   * 0: not friend; 1: friend
   **/
  @ApiModelProperty(value = "0: not friend; 1: friend")
  public Integer getIsFriend() {
    return isFriend;
  }
  public void setIsFriend(Integer isFriend) {
    this.isFriend = isFriend;
  }

  /**
   * 0: non heha member; 1: heha member
   **/
  @ApiModelProperty(value = "0: non heha member; 1: heha member")
  public Integer getIsHehaMember() {
    return isHehaMember;
  }
  public void setIsHehaMember(Integer isHehaMember) {
    this.isHehaMember = isHehaMember;
  }

  /**
   * heha member info
   **/
  @ApiModelProperty(value = "heha member info")
  public MemberWithPhone getMemberInfo() {
    return memberInfo;
  }
  public void setMemberInfo(MemberWithPhone memberInfo) {
    this.memberInfo = memberInfo;
  }


  @Override
  public String toString()  {
    // Uses StringBuilder.append(Object), so a null field prints as the word null, and memberInfo
    // prints whatever its own toString returns, inserted without extra indentation. For example,
    // with only contactId set to a, the first field line is '  contactId: a' and every other line
    // shows null.
    StringBuilder sb = new StringBuilder();
    sb.append("class ContactInfo {\n");
    
    sb.append("  contactId: ").append(contactId).append("\n");
    sb.append("  contactType: ").append(contactType).append("\n");
    sb.append("  inviteStatus: ").append(inviteStatus).append("\n");
    sb.append("  isFriend: ").append(isFriend).append("\n");
    sb.append("  isHehaMember: ").append(isHehaMember).append("\n");
    sb.append("  memberInfo: ").append(memberInfo).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
