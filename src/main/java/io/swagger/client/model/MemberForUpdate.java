/*
 * Holds the editable part of a member's profile as a Gson-mapped bean whose fields are bound to
 * the snake_case keys in @SerializedName and all start null. Unlike Member, it has no id, area
 * code, mobile or compressed image, so none of those can be set through it. No setter validates
 * its input.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class MemberForUpdate    {
  
  /**
   * Every field starts null, so a caller sets only the ones it wants changed. Whether an unset
   * field is then written as null or left out depends on the Gson settings used to serialize this
   * object.
   */
  @SerializedName("birthday")
  private String birthday = null;

  @SerializedName("display_name")
  private String displayName = null;

  @SerializedName("gender")
  private String gender = null;

  @SerializedName("height")
  private Integer height = null;

  /**
   * weight is a Float in kg and height an Integer in cm, the same types Member uses, so values
   * copy across between the two without conversion.
   */
  @SerializedName("weight")
  private Float weight = null;

  @SerializedName("profile_img")
  private String profileImg = null;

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
   * height in cm
   **/
  @ApiModelProperty(value = "height in cm")
  public Integer getHeight() {
    return height;
  }
  public void setHeight(Integer height) {
    this.height = height;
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
   * profile image url
   **/
  @ApiModelProperty(value = "profile image url")
  public String getProfileImg() {
    return profileImg;
  }
  public void setProfileImg(String profileImg) {
    this.profileImg = profileImg;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class MemberForUpdate {\n");
    
    sb.append("  birthday: ").append(birthday).append("\n");
    sb.append("  displayName: ").append(displayName).append("\n");
    sb.append("  gender: ").append(gender).append("\n");
    sb.append("  height: ").append(height).append("\n");
    sb.append("  weight: ").append(weight).append("\n");
    sb.append("  profileImg: ").append(profileImg).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
