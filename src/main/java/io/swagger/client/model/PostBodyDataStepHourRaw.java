/*
 * Wraps a list of StepHourRaw records under one data key, so the JSON reads {"data": [...]}. The
 * Gson-mapped field starts null.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "")
public class PostBodyDataStepHourRaw    {
  
  @SerializedName("data")
  private List<StepHourRaw> data = null;

  /**
   * data
   **/
  @ApiModelProperty(value = "data")
  public List<StepHourRaw> getData() {
    return data;
  }
  public void setData(List<StepHourRaw> data) {
    this.data = data;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class PostBodyDataStepHourRaw {\n");
    
    // The list prints through its toString, or as null when unset.
    sb.append("  data: ").append(data).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
