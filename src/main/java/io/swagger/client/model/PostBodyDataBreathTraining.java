/*
 * Wraps a list of BreathTraining records under one data key, giving the JSON shape {"data":
 * [...]}, through a Gson-mapped field that starts null.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "")
public class PostBodyDataBreathTraining    {
  
  @SerializedName("data")
  private List<BreathTraining> data = null;

  /**
   * data
   **/
  @ApiModelProperty(value = "data")
  public List<BreathTraining> getData() {
    return data;
  }
  public void setData(List<BreathTraining> data) {
    this.data = data;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class PostBodyDataBreathTraining {\n");
    
    // The list prints through its own toString, such as [a, b], or as null when unset.
    sb.append("  data: ").append(data).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
