/*
 * Holds paging details for a list response as a Gson-mapped bean bound to the snake_case keys in
 * @SerializedName: the echoed request id, method and URL, plus total, count and limit. Every field
 * starts null. The class does no arithmetic itself, so any page calculation is left to callers.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class MetaWithPage    {
  
  @SerializedName("request_id")
  private String requestId = null;

  @SerializedName("request_method")
  private String requestMethod = null;

  @SerializedName("request_url")
  private String requestUrl = null;

  /**
   * total is a Long, while count and limit are Integer. With total 45 and limit 20, a page count
   * is (45 + 20 - 1) / 20 = 3, and 45 - 2 × 20 = 5 records remain for the third page. A null or
   * zero limit must be caught before dividing, because unboxing null throws NullPointerException
   * and dividing by zero throws ArithmeticException.
   */
  @SerializedName("total")
  private Long total = null;

  @SerializedName("count")
  private Integer count = null;

  @SerializedName("limit")
  private Integer limit = null;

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
   * total number of records
   **/
  @ApiModelProperty(value = "total number of records")
  public Long getTotal() {
    return total;
  }
  public void setTotal(Long total) {
    this.total = total;
  }

  /**
   * number of records in this page
   **/
  @ApiModelProperty(value = "number of records in this page")
  public Integer getCount() {
    return count;
  }
  public void setCount(Integer count) {
    this.count = count;
  }

  /**
   * page size
   **/
  @ApiModelProperty(value = "page size")
  public Integer getLimit() {
    return limit;
  }
  public void setLimit(Integer limit) {
    this.limit = limit;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class MetaWithPage {\n");
    
    sb.append("  requestId: ").append(requestId).append("\n");
    sb.append("  requestMethod: ").append(requestMethod).append("\n");
    sb.append("  requestUrl: ").append(requestUrl).append("\n");
    // Long and Integer values print in decimal, with null where a field is unset.
    sb.append("  total: ").append(total).append("\n");
    sb.append("  count: ").append(count).append("\n");
    sb.append("  limit: ").append(limit).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
