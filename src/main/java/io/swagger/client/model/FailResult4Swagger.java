/*
 * Wraps a failure response as a list of BasicError entries plus a BasicMeta object, read from the
 * errors and meta JSON keys. It implements BasicResult so it can be passed wherever that type is
 * expected.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import pelraro.hehahealth.BasicResult;

import java.util.List;

@ApiModel(description = "")
public class FailResult4Swagger implements BasicResult {
  
  @SerializedName("errors")
  private List<BasicError> errors = null;

  @SerializedName("meta")
  private BasicMeta meta = null;

  /**
   * errors
   **/
  @ApiModelProperty(value = "errors")
  public List<BasicError> getErrors() {
    return errors;
  }
  public void setErrors(List<BasicError> errors) {
    this.errors = errors;
  }

  /**
   * meta info
   **/
  @ApiModelProperty(value = "meta info")
  public BasicMeta getMeta() {
    return meta;
  }
  public void setMeta(BasicMeta meta) {
    this.meta = meta;
  }


  /**
   * Both fields print through their own toString, and an absent key prints as null.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class FailResult4Swagger {\n");
    
    sb.append("  errors: ").append(errors).append("\n");
    sb.append("  meta: ").append(meta).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
