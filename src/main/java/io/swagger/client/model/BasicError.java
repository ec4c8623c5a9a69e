/*
 * Maps a JSON error object with five text fields. Gson fills each field from the snake_case key
 * named in its @SerializedName and leaves it null when that key is absent. toString prints all
 * five, one per line, for logging.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class BasicError    {
  
  /**
   * Held as text, so a caller that needs a number must parse it, for example
   * Integer.parseInt("404").
   */
  @SerializedName("status_code")
  private String statusCode = null;

  @SerializedName("status")
  private String status = null;

  @SerializedName("title")
  private String title = null;

  @SerializedName("code")
  private String code = null;

  @SerializedName("detail")
  private String detail = null;

  /**
   * http status code
   **/
  @ApiModelProperty(value = "http status code")
  public String getStatusCode() {
    return statusCode;
  }
  public void setStatusCode(String statusCode) {
    this.statusCode = statusCode;
  }

  /**
   * http status
   **/
  @ApiModelProperty(value = "http status")
  public String getStatus() {
    return status;
  }
  public void setStatus(String status) {
    this.status = status;
  }

  /**
   * error title
   **/
  @ApiModelProperty(value = "error title")
  public String getTitle() {
    return title;
  }
  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * error code
   **/
  @ApiModelProperty(value = "error code")
  public String getCode() {
    return code;
  }
  public void setCode(String code) {
    this.code = code;
  }

  /**
   * error detail
   **/
  @ApiModelProperty(value = "error detail")
  public String getDetail() {
    return detail;
  }
  public void setDetail(String detail) {
    this.detail = detail;
  }


  /**
   * Unset fields print as the word null, so an error with no title shows the line "  title: null".
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class BasicError {\n");
    
    sb.append("  statusCode: ").append(statusCode).append("\n");
    sb.append("  status: ").append(status).append("\n");
    sb.append("  title: ").append(title).append("\n");
    sb.append("  code: ").append(code).append("\n");
    sb.append("  detail: ").append(detail).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
