package io.swagger.client.model;

import io.swagger.annotations.ApiModel;

/**
 * No caller reads a field of this model; it is listed in JsonUtil only.
 */
@ApiModel(description = "")
public class ContextMemuInfo    {
  

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ContextMemuInfo {\n");
    
    sb.append("}\n");
    return sb.toString();
  }
}
