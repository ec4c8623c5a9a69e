/*
 * Carries a mixed outcome that Gson binds to the data, errors and meta keys. These are the stored
 * StepHourResponseData records, the refused StepBadDataError records, and a MetaWithCount. It is
 * declared as a BasicResult and has the same shape as the id-map mixed result, but with different
 * element types.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import pelraro.hehahealth.BasicResult;

import java.util.List;

@ApiModel(description = "")
public class MixResultStepsPostMeta implements BasicResult {
  
  /**
   * A null list means its key was absent, while an empty list means the array was empty. Code that
   * counts results must treat both cases as zero.
   */
  @SerializedName("data")
  private List<StepHourResponseData> data = null;

  @SerializedName("errors")
  private List<StepBadDataError> errors = null;

  @SerializedName("meta")
  private MetaWithCount meta = null;

  /**
   * records stored
   **/
  @ApiModelProperty(value = "records stored")
  public List<StepHourResponseData> getData() {
    return data;
  }
  public void setData(List<StepHourResponseData> data) {
    this.data = data;
  }

  /**
   * records refused
   **/
  @ApiModelProperty(value = "records refused")
  public List<StepBadDataError> getErrors() {
    return errors;
  }
  public void setErrors(List<StepBadDataError> errors) {
    this.errors = errors;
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
    sb.append("class MixResultStepsPostMeta {\n");
    
    sb.append("  data: ").append(data).append("\n");
    sb.append("  errors: ").append(errors).append("\n");
    sb.append("  meta: ").append(meta).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
