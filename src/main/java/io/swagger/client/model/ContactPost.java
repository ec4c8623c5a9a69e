/*
 * Carries a request body listing contact keys of one kind, mapped to JSON keys by Gson's
 * @SerializedName, with toString printing both fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "")
public class ContactPost   {
  
  /**
   * The list is held by reference: the setter keeps the caller's list and the getter returns that
   * same object, so a later change made through either reference shows up in this request.
   */
  @SerializedName("contact_ids")
  private List<String> contactIds = null;

  @SerializedName("contact_type")
  private Integer contactType = null;

  /**
   * phone number (format is 'area code-mobile number') list if type&#x3D;1, WeiBo accounts if type&#x3D;2.
   **/
  @ApiModelProperty(value = "phone number (format is 'area code-mobile number') list if type=1, WeiBo accounts if type=2.")
  public List<String> getContactIds() {
    return contactIds;
  }
  public void setContactIds(List<String> contactIds) {
    this.contactIds = contactIds;
  }

  /**
   * 1: phone number, 2: WeiBo account
   **/
  @ApiModelProperty(value = "1: phone number, 2: WeiBo account")
  public Integer getContactType() {
    return contactType;
  }
  public void setContactType(Integer contactType) {
    this.contactType = contactType;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ContactPost {\n");
    
    // Prints the list through the list's own toString, or prints null when the list is unset.
    sb.append("  contactIds: ").append(contactIds).append("\n");
    sb.append("  contactType: ").append(contactType).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
