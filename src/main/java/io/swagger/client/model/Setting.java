/*
 * Carries one string key and its string value, which Gson reads from or writes to JSON under the
 * members "key" and "value"; toString prints both for debugging.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class Setting    {
  
  /**
   * Starts null and stays null when the JSON lacks this member.
   */
  @SerializedName("key")
  private String key = null;

  @SerializedName("value")
  private String value = null;

  /**
   * setting key
   **/
  @ApiModelProperty(value = "setting key")
  public String getKey() {
    return key;
  }
  public void setKey(String key) {
    this.key = key;
  }

  /**
   * setting value
   **/
  @ApiModelProperty(value = "setting value")
  public String getValue() {
    return value;
  }
  public void setValue(String value) {
    this.value = value;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class Setting {\n");
    
    // A null field is appended as the text "null", so printing an empty object does not throw.
    sb.append("  key: ").append(key).append("\n");
    sb.append("  value: ").append(value).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
