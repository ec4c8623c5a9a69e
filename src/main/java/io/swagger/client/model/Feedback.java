/*
 * Carries one answer to an inbox item: the item's id, a result code and an optional comment. These
 * are bound to the id, feedback_result and comment JSON keys and stay null when a key is absent.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class Feedback    {
  
  @SerializedName("id")
  private Integer id = null;

  /**
   * Only 1 accepts, and 0, 2 or any other value denies, so test with
   * Integer.valueOf(1).equals(feedbackResult), which is also false for null.
   */
  @SerializedName("feedback_result")
  private Integer feedbackResult = null;

  @SerializedName("comment")
  private String comment = null;

  /**
   * inbox id
   **/
  @ApiModelProperty(value = "inbox id")
  public Integer getId() {
    return id;
  }
  public void setId(Integer id) {
    this.id = id;
  }

  /**
   * 1 accept, other deny
   **/
  @ApiModelProperty(value = "1 accept, other deny")
  public Integer getFeedbackResult() {
    return feedbackResult;
  }
  public void setFeedbackResult(Integer feedbackResult) {
    this.feedbackResult = feedbackResult;
  }

  /**
   * comment
   **/
  @ApiModelProperty(value = "comment")
  public String getComment() {
    return comment;
  }
  public void setComment(String comment) {
    this.comment = comment;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class Feedback {\n");
    
    sb.append("  id: ").append(id).append("\n");
    sb.append("  feedbackResult: ").append(feedbackResult).append("\n");
    sb.append("  comment: ").append(comment).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
