/*
 * Calls a single endpoint, a PUT to v1/walking/profile/migration/me, through the ApiInvoker held
 * by the instance. doMigrateUsingPUT checks the four required header values, builds the header
 * map, sends the request with no body, and deserializes any reply into BasicResultBasicMeta. The
 * base path comes from ApiConfig when the object is built and can be replaced with setBasePath
 * before a call.
 */
package io.swagger.client.api;

import pelraro.hehahealth.ApiConfig;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.Pair;
import io.swagger.client.model.BasicResultBasicMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class MigrationcontrollerApi {
  
  /**
   * Read by doMigrateUsingPUT at call time, so a later setBasePath changes where the next request
   * goes.
   */
  String basePath = ApiConfig.getServerBasePath();
  ApiInvoker apiInvoker = ApiInvoker.getInstance();

  /**
   * Adds to the invoker's default headers, not to the header map doMigrateUsingPUT builds for
   * itself.
   */
  public void addHeader(String key, String value) {
    getInvoker().addDefaultHeader(key, value);
  }

  public ApiInvoker getInvoker() {
    return apiInvoker;
  }

  
  public void setBasePath(String basePath) {
    this.basePath = basePath;
  }

  public String getBasePath() {
    return basePath;
  }
  
  /**
   * Triggers the migration for the caller. Throws ApiException with 400 if token, xMobileUdid,
   * xDeviceTime or xLanguageCode is null; when several are null, the message names the first in
   * that order. xMemberId, xClientId and xRequestId are optional.
   */
  public BasicResultBasicMeta doMigrateUsingPUT (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId) throws ApiException {
    
    // verify required params are set
    if(token == null ) {
       throw new ApiException(400, "Missing the required parameter 'token' when calling doMigrateUsingPUT");
    }
    
    // verify required params are set
    if(xMobileUdid == null ) {
       throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling doMigrateUsingPUT");
    }
    
    // verify required params are set
    if(xDeviceTime == null ) {
       throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling doMigrateUsingPUT");
    }
    
    // verify required params are set
    if(xLanguageCode == null ) {
       throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling doMigrateUsingPUT");
    }
    

    // create path and map variables
    String path = "v1/walking/profile/migration/me".replaceAll("\\{format\\}","json");

    // query params
    List<Pair> queryParams = new ArrayList<Pair>();
    // header params
    Map<String, String> headerParams = new HashMap<String, String>();
    // form params
    Map<String, String> formParams = new HashMap<String, String>();

    
    
    
    // Every header is put, even for the optional arguments, so xMemberId, xClientId and xRequestId
    // reach parameterToString whatever their value.
    headerParams.put("Authorization", "Bearer " + ApiInvoker.parameterToString(token));

    
    headerParams.put("X-member-id", ApiInvoker.parameterToString(xMemberId));

    
    headerParams.put("X-client-id", ApiInvoker.parameterToString(xClientId));

    
    headerParams.put("X-mobile-udid", ApiInvoker.parameterToString(xMobileUdid));

    
    headerParams.put("X-device-time", ApiInvoker.parameterToString(xDeviceTime));

    
    headerParams.put("X-language-code", ApiInvoker.parameterToString(xLanguageCode));

    
    headerParams.put("X-request-id", ApiInvoker.parameterToString(xRequestId));

    

    
    String[] contentTypes = {
      "application/json"
    };
    String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

    HttpEntity httpEntity = null;
    if (contentType.startsWith("multipart/form-data")) {
      MultipartEntityBuilder builder = MultipartEntityBuilder.create();
      httpEntity              = builder.build();
    }
        
    try {
      // The body argument is httpEntity, which stays null because contentType is application/json,
      // so the PUT is sent without a body.
      String response = apiInvoker.invokeAPI(basePath, path, "PUT", queryParams, httpEntity, headerParams, formParams, contentType);
      if(response != null){
        return (BasicResultBasicMeta) ApiInvoker.deserialize(response, "", BasicResultBasicMeta.class);
      }
      else {
        // No response yields null rather than an exception.
        return null;
      }
    } catch (ApiException ex) {
       throw ex;
    }
  }
  
}
