/*
 * Describes one rejected step record: the record's id in the app's database, a status code string
 * and a title, all mapped by Gson from snake_case JSON members. The id lets a caller match the
 * error to the record it sent.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class StepBadDataError    {
  
  @SerializedName("app_db_id")
  private String appDbId = null;

  /**
   * Kept as a String, so codes are compared as text with equals, not by number or identity.
   */
  @SerializedName("status_code")
  private String statusCode = null;

  @SerializedName("title")
  private String title = null;

  /**
   * record id in app's db
   **/
  @ApiModelProperty(value = "record id in app's db")
  public String getAppDbId() {
    return appDbId;
  }
  public void setAppDbId(String appDbId) {
    this.appDbId = appDbId;
  }

  /**
   * error status, e.g. POST_DUPLICATE
   **/
  @ApiModelProperty(value = "error status, e.g. POST_DUPLICATE")
  public String getStatusCode() {
    return statusCode;
  }
  public void setStatusCode(String statusCode) {
    this.statusCode = statusCode;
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


  @Override
  public String toString()  {
    // Prints the three fields in declaration order, with null shown as "null".
    StringBuilder sb = new StringBuilder();
    sb.append("class StepBadDataError {\n");
    
    sb.append("  appDbId: ").append(appDbId).append("\n");
    sb.append("  statusCode: ").append(statusCode).append("\n");
    sb.append("  title: ").append(title).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
