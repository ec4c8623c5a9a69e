/*
 * Pairs a record's client-side id with its server-side id as a two-field JSON object that Gson
 * reads and writes.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class IdMapData   {
  
  @SerializedName("app_db_id")
  private String appDbId = null;

  /**
   * Held as a String while HeartRateVariability keeps serverDbId as a Long, so copying between
   * them needs a conversion such as Long.parseLong, which throws on null or non-numeric text.
   */
  @SerializedName("server_db_id")
  private String serverDbId = null;

  /**
   * record id in app&#39;s db
   **/
  @ApiModelProperty(value = "record id in app's db")
  public String getAppDbId() {
    return appDbId;
  }
  public void setAppDbId(String appDbId) {
    this.appDbId = appDbId;
  }

  /**
   * record id in server db
   **/
  @ApiModelProperty(value = "record id in server db")
  public String getServerDbId() {
    return serverDbId;
  }
  public void setServerDbId(String serverDbId) {
    this.serverDbId = serverDbId;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class IdMapData {\n");
    
    sb.append("  appDbId: ").append(appDbId).append("\n");
    sb.append("  serverDbId: ").append(serverDbId).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
