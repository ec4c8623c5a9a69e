/*
 * Holds up to three lines of descriptive text, each an optional string, with no checks on content
 * or order.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class CommonDescription {

  /**
   * The JSON key keeps the underscore that the field name drops, so row_1 in JSON fills row1.
   * Nothing requires the rows to be filled in sequence.
   */
  @SerializedName("row_1")
  private String row1 = null;

  @SerializedName("row_2")
  private String row2 = null;

  @SerializedName("row_3")
  private String row3 = null;

  /**
   * description of row 1
   * @return row1
  **/
  @ApiModelProperty("description of row 1")
  public String getRow1() {
    return row1;
  }

  public void setRow1(String row1) {
    this.row1 = row1;
  }

  /**
   * description of row 2
   * @return row2
  **/
  @ApiModelProperty("description of row 2")
  public String getRow2() {
    return row2;
  }

  public void setRow2(String row2) {
    this.row2 = row2;
  }

  /**
   * description of row 3
   * @return row3
  **/
  @ApiModelProperty("description of row 3")
  public String getRow3() {
    return row3;
  }

  public void setRow3(String row3) {
    this.row3 = row3;
  }


  /**
   * Unset rows print as the word null instead of being left out, so an empty second row shows as
   * row2: null.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class CommonDescription {\n");
    
    sb.append("  row1: ").append(row1).append("\n");
    sb.append("  row2: ").append(row2).append("\n");
    sb.append("  row3: ").append(row3).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
