/*
 * Carries one successful reply whose JSON holds a "data" array of StepWeek items and a "meta"
 * MetaWithPage object. Gson fills the two fields by their SerializedName keys, and the accessors
 * read or replace them directly.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import pelraro.hehahealth.BasicResult;

import java.util.List;

@ApiModel(description = "")
public class SuccessResultStepWeekMetaWithPage implements BasicResult {
  
  /**
   * Stays null when the reply has no "data" key, while an empty JSON array gives an empty list.
   */
  @SerializedName("data")
  private List<StepWeek> data = null;

  @SerializedName("meta")
  private MetaWithPage meta = null;

  /**
   * data
   **/
  @ApiModelProperty(value = "data")
  public List<StepWeek> getData() {
    return data;
  }
  public void setData(List<StepWeek> data) {
    this.data = data;
  }

  /**
   * meta info
   **/
  @ApiModelProperty(value = "meta info")
  public MetaWithPage getMeta() {
    return meta;
  }
  public void setMeta(MetaWithPage meta) {
    this.meta = meta;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class SuccessResultStepWeekMetaWithPage {\n");
    
    sb.append("  data: ").append(data).append("\n");
    sb.append("  meta: ").append(meta).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
