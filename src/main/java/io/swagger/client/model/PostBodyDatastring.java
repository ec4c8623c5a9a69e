/*
 * Wraps a plain list of strings under one data key, giving {"data": ["a", "b"]} in JSON. The
 * Gson-mapped field starts null.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "")
public class PostBodyDatastring    {
  
  @SerializedName("data")
  private List<String> data = null;

  /**
   * data
   **/
  @ApiModelProperty(value = "data")
  public List<String> getData() {
    return data;
  }
  public void setData(List<String> data) {
    this.data = data;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class PostBodyDatastring {\n");
    
    // The list prints as [a, b] without quotes, or as null when unset.
    sb.append("  data: ").append(data).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
