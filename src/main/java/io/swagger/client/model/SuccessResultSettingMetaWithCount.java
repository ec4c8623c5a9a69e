/*
 * Holds a result in which the JSON "data" array becomes a list of Setting objects and the "meta"
 * object is read as a MetaWithCount; Gson binds both by the annotated names.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import pelraro.hehahealth.BasicResult;

import java.util.List;

@ApiModel(description = "")
public class SuccessResultSettingMetaWithCount implements BasicResult {
  
  @SerializedName("data")
  private List<Setting> data = null;

  /**
   * Typed as MetaWithCount, so Gson reads the "meta" object using that class's fields; a null here
   * means the key was missing or set to null.
   */
  @SerializedName("meta")
  private MetaWithCount meta = null;

  /**
   * data
   **/
  @ApiModelProperty(value = "data")
  public List<Setting> getData() {
    return data;
  }
  public void setData(List<Setting> data) {
    this.data = data;
  }

  /**
   * meta info
   **/
  @ApiModelProperty(value = "meta info")
  public MetaWithCount getMeta() {
    return meta;
  }
  public void setMeta(MetaWithCount meta) {
    this.meta = meta;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class SuccessResultSettingMetaWithCount {\n");
    
    sb.append("  data: ").append(data).append("\n");
    sb.append("  meta: ").append(meta).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
