/*
 * Wraps two HTTP calls on v1/walking/profile/members/me: findUsingGET reads the member with GET,
 * and updateUsingPUT sends a MemberForUpdate with PUT. Both follow the same steps. They reject
 * null required arguments with an ApiException carrying 400, then build a fresh header map holding
 * the bearer token and six client headers. They then select the JSON content type and pass
 * everything, with basePath, to the ApiInvoker held in apiInvoker. A non-null response is
 * deserialized into the method's result model. basePath is read on each call, so setBasePath
 * affects only later calls.
 */
package io.swagger.client.api;

import pelraro.hehahealth.ApiConfig;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.Pair;
import io.swagger.client.model.MemberForUpdate;
import io.swagger.client.model.SuccessResultMemberBasicMeta;
import io.swagger.client.model.SuccessResultMemberForUpdateBasicMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class MembercontrollerApi {
  
  /**
   * Starts from the configured server base path when an instance is created; setBasePath replaces
   * it for this instance only.
   */
  String basePath = ApiConfig.getServerBasePath();
  /**
   * Invoker obtained when the instance is built; both request methods use this field directly, and
   * addHeader reaches it through getInvoker.
   */
  ApiInvoker apiInvoker = ApiInvoker.getInstance();

  /**
   * Registers a header on the invoker's default headers rather than in the per-call map each
   * request method builds; neither request method reads it itself.
   */
  public void addHeader(String key, String value) {
    getInvoker().addDefaultHeader(key, value);
  }

  public ApiInvoker getInvoker() {
    return apiInvoker;
  }

  
  /**
   * Takes effect on the next call, because each request method reads basePath only when it calls
   * invokeAPI.
   */
  public void setBasePath(String basePath) {
    this.basePath = basePath;
  }

  public String getBasePath() {
    return basePath;
  }
  
  /**
   * Fetches the caller's member record. token, xMobileUdid, xDeviceTime and xLanguageCode must be
   * non-null, or an ApiException with code 400 is thrown before any request is built. xMemberId,
   * xClientId and xRequestId are not checked and are converted into headers as given. Returns null
   * when the invoker returns no response.
   */
  public SuccessResultMemberBasicMeta findUsingGET (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId) throws ApiException {
    
    // verify required params are set
    if(token == null ) {
       throw new ApiException(400, "Missing the required parameter 'token' when calling findUsingGET");
    }
    
    // verify required params are set
    if(xMobileUdid == null ) {
       throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling findUsingGET");
    }
    
    // verify required params are set
    if(xDeviceTime == null ) {
       throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling findUsingGET");
    }
    
    // verify required params are set
    if(xLanguageCode == null ) {
       throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling findUsingGET");
    }
    

    // create path and map variables
    String path = "v1/walking/profile/members/me".replaceAll("\\{format\\}","json");

    // query params
    List<Pair> queryParams = new ArrayList<Pair>();
    // header params
    Map<String, String> headerParams = new HashMap<String, String>();
    // form params
    Map<String, String> formParams = new HashMap<String, String>();

    
    
    
    // The converted token follows the literal prefix "Bearer " with one space between them.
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
    // contentTypes holds one entry, so contentType is always application/json here.
    String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

    HttpEntity httpEntity = null;
    if (contentType.startsWith("multipart/form-data")) {
      MultipartEntityBuilder builder = MultipartEntityBuilder.create();
      httpEntity              = builder.build();
    }
        
    try {
      // GET carries no body: httpEntity is still null under the JSON content type.
      String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, httpEntity, headerParams, formParams, contentType);
      // A null response is handed back as null instead of being deserialized, so callers must
      // check for it.
      if(response != null){
        // deserialize is given the target class, and the result is cast to that same type.
        return (SuccessResultMemberBasicMeta) ApiInvoker.deserialize(response, "", SuccessResultMemberBasicMeta.class);
      }
      else {
        return null;
      }
    } catch (ApiException ex) {
       throw ex;
    }
  }
  
  /**
   * Sends member changes as the PUT body. The same four header arguments are required as in
   * findUsingGET; member itself is not checked for null and goes to the invoker as is.
   */
  public SuccessResultMemberForUpdateBasicMeta updateUsingPUT (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId, MemberForUpdate member) throws ApiException {
    // postBody is the object handed to invokeAPI; it starts as the MemberForUpdate and is replaced
    // only inside the multipart branch below.
    Object postBody = member;
    
    
    // verify required params are set
    if(token == null ) {
       throw new ApiException(400, "Missing the required parameter 'token' when calling updateUsingPUT");
    }
    
    // verify required params are set
    if(xMobileUdid == null ) {
       throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling updateUsingPUT");
    }
    
    // verify required params are set
    if(xDeviceTime == null ) {
       throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling updateUsingPUT");
    }
    
    // verify required params are set
    if(xLanguageCode == null ) {
       throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling updateUsingPUT");
    }
    

    // create path and map variables
    String path = "v1/walking/profile/members/me".replaceAll("\\{format\\}","json");

    // query params
    List<Pair> queryParams = new ArrayList<Pair>();
    // header params
    Map<String, String> headerParams = new HashMap<String, String>();
    // form params
    Map<String, String> formParams = new HashMap<String, String>();

    
    
    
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
    postBody                = httpEntity;
    }
        
    try {
      // Unlike the GET, this passes postBody, so the request body is the MemberForUpdate supplied
      // by the caller.
      String response = apiInvoker.invokeAPI(basePath, path, "PUT", queryParams, postBody, headerParams, formParams, contentType);
      if(response != null){
        // The reply is read as SuccessResultMemberForUpdateBasicMeta; with no response the method
        // returns null below.
        return (SuccessResultMemberForUpdateBasicMeta) ApiInvoker.deserialize(response, "", SuccessResultMemberForUpdateBasicMeta.class);
      }
      else {
        return null;
      }
    } catch (ApiException ex) {
       throw ex;
    }
  }
  
}
