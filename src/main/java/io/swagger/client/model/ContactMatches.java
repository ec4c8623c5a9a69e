/*
 * Pairs a contact type code with the list of ContactInfo entries matched for it, read from the
 * contact_type and contact_info JSON keys; each field stays null when its key is missing.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "")
public class ContactMatches    {
  
  @SerializedName("contact_type")
  private Integer contactType = null;

  @SerializedName("contact_info")
  private List<ContactInfo> contactInfo = null;

  /**
   * contact type
   **/
  @ApiModelProperty(value = "contact type")
  public Integer getContactType() {
    return contactType;
  }
  public void setContactType(Integer contactType) {
    this.contactType = contactType;
  }

  /**
   * matched contacts
   **/
  @ApiModelProperty(value = "matched contacts")
  public List<ContactInfo> getContactInfo() {
    return contactInfo;
  }
  /**
   * The list is stored by reference, and toString prints it through the list's own toString, so
   * each element's toString decides how that element looks.
   */
  public void setContactInfo(List<ContactInfo> contactInfo) {
    this.contactInfo = contactInfo;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ContactMatches {\n");
    
    sb.append("  contactType: ").append(contactType).append("\n");
    sb.append("  contactInfo: ").append(contactInfo).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
