/*
 * Holds the request details echoed back with a response, plus a record count, as a Gson-mapped
 * bean. Its fields are bound to the snake_case keys in @SerializedName and start null. Both
 * mixed-result classes here keep one of these under their meta key, so count sits beside their
 * data and errors lists.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class MetaWithCount    {
  
  @SerializedName("request_id")
  private String requestId = null;

  @SerializedName("request_method")
  private String requestMethod = null;

  @SerializedName("request_url")
  private String requestUrl = null;

  /**
   * count is a boxed Integer that stays null when its key is missing. Nothing here ties it to the
   * size of any list it accompanies.
   */
  @SerializedName("count")
  private Integer count = null;

  /**
   * request id (echoes X-request-id)
   **/
  @ApiModelProperty(value = "request id (echoes X-request-id)")
  public String getRequestId() {
    return requestId;
  }
  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  /**
   * request method
   **/
  @ApiModelProperty(value = "request method")
  public String getRequestMethod() {
    return requestMethod;
  }
  public void setRequestMethod(String requestMethod) {
    this.requestMethod = requestMethod;
  }

  /**
   * request url
   **/
  @ApiModelProperty(value = "request url")
  public String getRequestUrl() {
    return requestUrl;
  }
  public void setRequestUrl(String requestUrl) {
    this.requestUrl = requestUrl;
  }

  /**
   * number of records
   **/
  @ApiModelProperty(value = "number of records")
  public Integer getCount() {
    return count;
  }
  public void setCount(Integer count) {
    this.count = count;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class MetaWithCount {\n");
    
    // Fields print in declaration order, with null where a field is unset.
    sb.append("  requestId: ").append(requestId).append("\n");
    sb.append("  requestMethod: ").append(requestMethod).append("\n");
    sb.append("  requestUrl: ").append(requestUrl).append("\n");
    sb.append("  count: ").append(count).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
