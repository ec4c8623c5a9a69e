/*
 * Holds the same text in three language variants, each under its own JSON key mapped by Gson.
 * There is no selection or fallback logic, so a missing variant reads as null.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class MultiLanguageContent   {
  
  @SerializedName("en")
  private String en = null;

  @SerializedName("zh_Hans")
  private String zhHans = null;

  @SerializedName("zh_Hant")
  private String zhHant = null;

  @ApiModelProperty(value = "")
  public String getEn() {
    return en;
  }
  public void setEn(String en) {
    this.en = en;
  }

  @ApiModelProperty(value = "")
  public String getZhHans() {
    return zhHans;
  }
  public void setZhHans(String zhHans) {
    this.zhHans = zhHans;
  }

  @ApiModelProperty(value = "")
  public String getZhHant() {
    return zhHant;
  }
  public void setZhHant(String zhHant) {
    this.zhHant = zhHant;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class MultiLanguageContent {\n");
    
    sb.append("  en: ").append(en).append("\n");
    sb.append("  zhHans: ").append(zhHans).append("\n");
    sb.append("  zhHant: ").append(zhHant).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
