/*
 * Holds one distance-contrast description in three languages (English, Simplified Chinese and
 * Traditional Chinese), each a CommonDescription bound to its own JSON key by @SerializedName.
 * Gson fills the three fields independently, so any one of them may be null while the others are
 * set. Callers picking a language must supply their own fallback.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 步行距离对比描述
 */
@ApiModel(description = "")
public class StepDistanceContrast {
  
  /**
   * The three keys share one prefix and differ only by a language suffix. Adding a language means
   * adding its own field, key, accessor pair and toString line.
   */
  @SerializedName("distance_description_en")
  private CommonDescription distanceDescriptionEn = null;
  @SerializedName("distance_description_zh_hans")
  private CommonDescription distanceDescriptionZhHans = null;
  @SerializedName("distance_description_zh_hant")
  private CommonDescription distanceDescriptionZhHant = null;

  /**
   * 步行对比 - 英文
   **/
  @ApiModelProperty(value = "step distance contrast description (en)")
  public CommonDescription getDistanceDescriptionEn() {
    return distanceDescriptionEn;
  }
  public void setDistanceDescriptionEn(CommonDescription distanceDescriptionEn) {
    this.distanceDescriptionEn = distanceDescriptionEn;
  }

  /**
   * 步行对比 - 简中
   **/
  @ApiModelProperty(value = "step distance contrast description (zh-Hans)")
  public CommonDescription getDistanceDescriptionZhHans() {
    return distanceDescriptionZhHans;
  }
  public void setDistanceDescriptionZhHans(CommonDescription distanceDescriptionZhHans) {
    this.distanceDescriptionZhHans = distanceDescriptionZhHans;
  }

  /**
   * 步行对比 - 繁体
   **/
  @ApiModelProperty(value = "step distance contrast description (zh-Hant)")
  public CommonDescription getDistanceDescriptionZhHant() {
    return distanceDescriptionZhHant;
  }
  public void setDistanceDescriptionZhHant(CommonDescription distanceDescriptionZhHant) {
    this.distanceDescriptionZhHant = distanceDescriptionZhHant;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class StepDistanceContrast {\n");
    
    // append passes each nested object through String.valueOf, so this text comes from
    // CommonDescription.toString, or is null when the field is unset.
    sb.append("  distanceDescriptionEn: ").append(distanceDescriptionEn).append("\n");
    sb.append("  distanceDescriptionZhHans: ").append(distanceDescriptionZhHans).append("\n");
    sb.append("  distanceDescriptionZhHant: ").append(distanceDescriptionZhHant).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
