/*
 * Describes a member by identity, images and phone number only, as a Gson-mapped bean. Each field
 * is bound to the snake_case JSON key named in its @SerializedName and starts null, so a key
 * absent from the JSON leaves its field null. It shares its six keys and types with the first six
 * fields of Member, but has no birthday, gender, weight or height.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class MemberWithPhone    {
  
  @SerializedName("id")
  private String id = null;

  @SerializedName("display_name")
  private String displayName = null;

  @SerializedName("profile_img")
  private String profileImg = null;

  /**
   * profileImg and compressImg are separate URLs with no link enforced between them, so either can
   * be null while the other is set.
   */
  @SerializedName("compress_img")
  private String compressImg = null;

  /**
   * The area code and mobile number are kept apart as strings, so leading zeros and a plus sign
   * survive, where a numeric type would lose them.
   */
  @SerializedName("area_code")
  private String areaCode = null;

  @SerializedName("mobile")
  private String mobile = null;

  /**
   * member id
   **/
  @ApiModelProperty(value = "member id")
  public String getId() {
    return id;
  }
  public void setId(String id) {
    this.id = id;
  }

  /**
   * display name
   **/
  @ApiModelProperty(value = "display name")
  public String getDisplayName() {
    return displayName;
  }
  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  /**
   * profile image url
   **/
  @ApiModelProperty(value = "profile image url")
  public String getProfileImg() {
    return profileImg;
  }
  public void setProfileImg(String profileImg) {
    this.profileImg = profileImg;
  }

  /**
   * compressed profile image url
   **/
  @ApiModelProperty(value = "compressed profile image url")
  public String getCompressImg() {
    return compressImg;
  }
  public void setCompressImg(String compressImg) {
    this.compressImg = compressImg;
  }

  /**
   * area code
   **/
  @ApiModelProperty(value = "area code")
  public String getAreaCode() {
    return areaCode;
  }
  public void setAreaCode(String areaCode) {
    this.areaCode = areaCode;
  }

  /**
   * mobile number
   **/
  @ApiModelProperty(value = "mobile number")
  public String getMobile() {
    return mobile;
  }
  public void setMobile(String mobile) {
    this.mobile = mobile;
  }


  @Override
  public String toString()  {
    // Prints all six fields in declaration order, with null where a field is unset.
    StringBuilder sb = new StringBuilder();
    sb.append("class MemberWithPhone {\n");
    
    sb.append("  id: ").append(id).append("\n");
    sb.append("  displayName: ").append(displayName).append("\n");
    sb.append("  profileImg: ").append(profileImg).append("\n");
    sb.append("  compressImg: ").append(compressImg).append("\n");
    sb.append("  areaCode: ").append(areaCode).append("\n");
    sb.append("  mobile: ").append(mobile).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
