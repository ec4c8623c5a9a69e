/*
 * Holds update-check data for an app, mapped field by field from snake_case JSON keys through
 * Gson's @SerializedName, and exposes each value through a plain getter and setter pair. No method
 * checks or converts its value: flags and the OS type are kept as nullable Integer codes and
 * versions as strings, so callers interpret them. The instance fields are the only state, and
 * toString is the only method that reads several of them together.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class UpdateInfo {

  /**
   * Every field starts as null, so a key missing from the JSON leaves its field null rather than a
   * default such as 0 or an empty string.
   */
  @SerializedName("bundle")
  private String bundle = null;

  /**
   * Boxed Integer, so unboxing a null into an int, as in a test against 1, throws
   * NullPointerException; check for null first.
   */
  @SerializedName("has_new_version")
  private Integer hasNewVersion = null;

  @SerializedName("is_force")
  private Integer isForce = null;

  @SerializedName("latest_app_version")
  private String latestAppVersion = null;

  @SerializedName("latest_build_version")
  private String latestBuildVersion = null;

  /**
   * Stored as text, so any ordering of versions is left to the caller; this class never compares
   * it with latestAppVersion.
   */
  @SerializedName("min_force_version")
  private String minForceVersion = null;

  @SerializedName("os_type")
  private Integer osType = null;

  /**
   * Kept as one raw string even though its documented content is a JSON object, so callers parse
   * it themselves to pick a language.
   */
  @SerializedName("update_description")
  private String updateDescription = null;

  @SerializedName("update_url")
  private String updateUrl = null;

 /**
   * App bundle
   * @return bundle
  **/
  @ApiModelProperty("App bundle")
  public String getBundle() {
    return bundle;
  }

  /**
   * Setters store the argument as given, null included, with no validation of ranges or formats.
   */
  public void setBundle(String bundle) {
    this.bundle = bundle;
  }

 /**
   * Has new version flag. 0: is latest version, 1: has new version
   * @return hasNewVersion
  **/
  @ApiModelProperty("Has new version flag. 0: is latest version, 1: has new version")
  public Integer getHasNewVersion() {
    return hasNewVersion;
  }

  public void setHasNewVersion(Integer hasNewVersion) {
    this.hasNewVersion = hasNewVersion;
  }

 /**
   * Force update flag. 0: not force update, 1: is force upate
   * @return isForce
  **/
  @ApiModelProperty("Force update flag. 0: not force update, 1: is force upate")
  public Integer getIsForce() {
    return isForce;
  }

  public void setIsForce(Integer isForce) {
    this.isForce = isForce;
  }

 /**
   * Latest app version
   * @return latestAppVersion
  **/
  @ApiModelProperty("Latest app version")
  public String getLatestAppVersion() {
    return latestAppVersion;
  }

  public void setLatestAppVersion(String latestAppVersion) {
    this.latestAppVersion = latestAppVersion;
  }

 /**
   * Latest app build version
   * @return latestBuildVersion
  **/
  @ApiModelProperty("Latest app build version")
  public String getLatestBuildVersion() {
    return latestBuildVersion;
  }

  public void setLatestBuildVersion(String latestBuildVersion) {
    this.latestBuildVersion = latestBuildVersion;
  }

 /**
   * Minimum force update version
   * @return minForceVersion
  **/
  @ApiModelProperty("Minimum force update version")
  public String getMinForceVersion() {
    return minForceVersion;
  }

  public void setMinForceVersion(String minForceVersion) {
    this.minForceVersion = minForceVersion;
  }

 /**
   * App OS type. 1: IOS, 2: Android OS
   * @return osType
  **/
  @ApiModelProperty("App OS type. 1: IOS, 2: Android OS")
  public Integer getOsType() {
    return osType;
  }

  public void setOsType(Integer osType) {
    this.osType = osType;
  }

 /**
   * Update description. Key-Value format. Key is language code. e.g. {\"en\":\"Add lottery feature\", \"zh-Hans\":\"增加抽奖功能\", \"zh-Hant\":\"增加抽獎功能\"}
   * @return updateDescription
  **/
  @ApiModelProperty("Update description. Key-Value format. Key is language code. e.g. {\"en\":\"Add lottery feature\", \"zh-Hans\":\"增加抽奖功能\", \"zh-Hant\":\"增加抽獎功能\"}")
  public String getUpdateDescription() {
    return updateDescription;
  }

  public void setUpdateDescription(String updateDescription) {
    this.updateDescription = updateDescription;
  }

 /**
   * Update url
   * @return updateUrl
  **/
  @ApiModelProperty("Update url")
  public String getUpdateUrl() {
    return updateUrl;
  }

  public void setUpdateUrl(String updateUrl) {
    this.updateUrl = updateUrl;
  }


  /**
   * Lists each field on its own line in declaration order; a null field prints as the word null,
   * since StringBuilder.append writes that for a null reference.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class UpdateInfo {\n");
    
    sb.append("  bundle: ").append(bundle).append("\n");
    sb.append("  hasNewVersion: ").append(hasNewVersion).append("\n");
    sb.append("  isForce: ").append(isForce).append("\n");
    sb.append("  latestAppVersion: ").append(latestAppVersion).append("\n");
    sb.append("  latestBuildVersion: ").append(latestBuildVersion).append("\n");
    sb.append("  minForceVersion: ").append(minForceVersion).append("\n");
    sb.append("  osType: ").append(osType).append("\n");
    sb.append("  updateDescription: ").append(updateDescription).append("\n");
    sb.append("  updateUrl: ").append(updateUrl).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
