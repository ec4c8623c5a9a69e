/*
 * Carries a member's full profile as a Gson-mapped bean: contact number, birthday, gender and body
 * measures. Each field is bound to the snake_case JSON key in its @SerializedName and starts null,
 * so an absent key comes back as null from its getter. The setters do no checks, and the units and
 * formats in the descriptions (kg, cm, YYYY-MM-DD, male/female) are stated but not enforced.
 * toString prints every field in declaration order.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class Member    {
  
  @SerializedName("id")
  private String id = null;

  @SerializedName("display_name")
  private String displayName = null;

  @SerializedName("profile_img")
  private String profileImg = null;

  @SerializedName("compress_img")
  private String compressImg = null;

  /**
   * The area code and the mobile number are separate strings, and joining them into a full number
   * is left to callers.
   */
  @SerializedName("area_code")
  private String areaCode = null;

  @SerializedName("mobile")
  private String mobile = null;

  @SerializedName("birthday")
  private String birthday = null;

  /**
   * gender is a free string, so any value other than the documented male or female passes through
   * unchanged.
   */
  @SerializedName("gender")
  private String gender = null;

  /**
   * weight is a boxed Float in kg and height a boxed Integer in cm, so either may be null.
   * Arithmetic on them must check both first. For example, 70.0 kg and 175 cm give 70 / (1.75 ×
   * 1.75) ≈ 22.9.
   */
  @SerializedName("weight")
  private Float weight = null;

  @SerializedName("height")
  private Integer height = null;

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

  /**
   * birthday, YYYY-MM-DD
   **/
  @ApiModelProperty(value = "birthday, YYYY-MM-DD")
  public String getBirthday() {
    return birthday;
  }
  public void setBirthday(String birthday) {
    this.birthday = birthday;
  }

  /**
   * gender, male/female
   **/
  @ApiModelProperty(value = "gender, male/female")
  public String getGender() {
    return gender;
  }
  public void setGender(String gender) {
    this.gender = gender;
  }

  /**
   * weight in kg
   **/
  @ApiModelProperty(value = "weight in kg")
  public Float getWeight() {
    return weight;
  }
  public void setWeight(Float weight) {
    this.weight = weight;
  }

  /**
   * height in cm
   **/
  @ApiModelProperty(value = "height in cm")
  public Integer getHeight() {
    return height;
  }
  public void setHeight(Integer height) {
    this.height = height;
  }


  @Override
  public String toString()  {
    // Fields print in declaration order, with null for any unset value.
    StringBuilder sb = new StringBuilder();
    sb.append("class Member {\n");
    
    sb.append("  id: ").append(id).append("\n");
    sb.append("  displayName: ").append(displayName).append("\n");
    sb.append("  profileImg: ").append(profileImg).append("\n");
    sb.append("  compressImg: ").append(compressImg).append("\n");
    sb.append("  areaCode: ").append(areaCode).append("\n");
    sb.append("  mobile: ").append(mobile).append("\n");
    sb.append("  birthday: ").append(birthday).append("\n");
    sb.append("  gender: ").append(gender).append("\n");
    sb.append("  weight: ").append(weight).append("\n");
    sb.append("  height: ").append(height).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
