/*
 * Holds three strings from a reply, the policy, credential and signature, which Gson fills from
 * the keys of the same names. The class only stores and returns them, with no checks or encoding.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class UploadSecurityInfo    {
  
  /**
   * Kept as the text received; the class neither decodes nor validates it.
   */
  @SerializedName("policy")
  private String policy = null;

  @SerializedName("credential")
  private String credential = null;

  /**
   * Like the other two fields, it stays null when its key is absent from the JSON.
   */
  @SerializedName("signature")
  private String signature = null;

  /**
   * Base64 S3 POST policy
   **/
  @ApiModelProperty(value = "Base64 S3 POST policy")
  public String getPolicy() {
    return policy;
  }
  public void setPolicy(String policy) {
    this.policy = policy;
  }

  /**
   * X-Amz-Credential
   **/
  @ApiModelProperty(value = "X-Amz-Credential")
  public String getCredential() {
    return credential;
  }
  public void setCredential(String credential) {
    this.credential = credential;
  }

  /**
   * X-Amz-Signature
   **/
  @ApiModelProperty(value = "X-Amz-Signature")
  public String getSignature() {
    return signature;
  }
  public void setSignature(String signature) {
    this.signature = signature;
  }


  @Override
  public String toString()  {
    // Lists all three values as stored, with null fields written as null.
    StringBuilder sb = new StringBuilder();
    sb.append("class UploadSecurityInfo {\n");
    
    sb.append("  policy: ").append(policy).append("\n");
    sb.append("  credential: ").append(credential).append("\n");
    sb.append("  signature: ").append(signature).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
