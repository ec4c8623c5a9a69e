/*
 * Carries the outcome of a batch upload as three parts that Gson binds to the data, errors and
 * meta keys. These are the records that were stored, the records that were refused, and a
 * MetaWithCount. The class is declared as a BasicResult.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import pelraro.hehahealth.BasicResult;

import java.util.List;

@ApiModel(description = "")
public class MixResultIdMapDataErrorWithAppDbIdMetaWithCount implements BasicResult {
  
  /**
   * Both lists start null and stay null when their keys are missing, so check for null before
   * iterating. An empty JSON array gives an empty list instead.
   */
  @SerializedName("data")
  private List<IdMapData> data = null;

  @SerializedName("errors")
  private List<ErrorWithAppDbId> errors = null;

  @SerializedName("meta")
  private MetaWithCount meta = null;

  /**
   * records stored
   **/
  @ApiModelProperty(value = "records stored")
  public List<IdMapData> getData() {
    return data;
  }
  public void setData(List<IdMapData> data) {
    this.data = data;
  }

  /**
   * records refused
   **/
  @ApiModelProperty(value = "records refused")
  public List<ErrorWithAppDbId> getErrors() {
    return errors;
  }
  public void setErrors(List<ErrorWithAppDbId> errors) {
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
    sb.append("class MixResultIdMapDataErrorWithAppDbIdMetaWithCount {\n");
    
    sb.append("  data: ").append(data).append("\n");
    sb.append("  errors: ").append(errors).append("\n");
    sb.append("  meta: ").append(meta).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
