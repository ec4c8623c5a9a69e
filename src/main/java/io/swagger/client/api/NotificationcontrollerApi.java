/*
 * Reads notifications for the calling member from the v1/walking/community/notification endpoints.
 * countUsingGET requests a count for an optional filter, and listUsingGET requests one page of
 * inbox entries with member info. Both check the same four required header values and copy seven
 * client headers into a fresh map. They turn their optional req_* arguments into query pairs, then
 * hand everything to the instance's ApiInvoker as a GET with no body. A null response becomes a
 * null return; otherwise the reply is deserialized into the method's model class.
 */
package io.swagger.client.api;

import pelraro.hehahealth.ApiConfig;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.Pair;
import io.swagger.client.model.BasicResultMetaWithCount;
import io.swagger.client.model.SuccessResultInboxWithMemberInfoMetaWithPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class NotificationcontrollerApi {
  
  /**
   * Initialised from ApiConfig for each instance and read by both request methods when they call
   * invokeAPI.
   */
  String basePath = ApiConfig.getServerBasePath();
  ApiInvoker apiInvoker = ApiInvoker.getInstance();

  /**
   * Adds to the invoker's default headers; neither request method reads these itself, as each
   * builds its own header map.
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
   * Counts notifications, optionally narrowed by reqWhere. token, xMobileUdid, xDeviceTime and
   * xLanguageCode are required; any of them null raises ApiException with 400 before the query or
   * headers are built.
   */
  public BasicResultMetaWithCount countUsingGET (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId, String reqWhere) throws ApiException {
    
    // verify required params are set
    if(token == null ) {
       throw new ApiException(400, "Missing the required parameter 'token' when calling countUsingGET");
    }
    
    // verify required params are set
    if(xMobileUdid == null ) {
       throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling countUsingGET");
    }
    
    // verify required params are set
    if(xDeviceTime == null ) {
       throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling countUsingGET");
    }
    
    // verify required params are set
    if(xLanguageCode == null ) {
       throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling countUsingGET");
    }
    

    // create path and map variables
    String path = "v1/walking/community/notification/count".replaceAll("\\{format\\}","json");

    // query params
    List<Pair> queryParams = new ArrayList<Pair>();
    // header params
    Map<String, String> headerParams = new HashMap<String, String>();
    // form params
    Map<String, String> formParams = new HashMap<String, String>();

    // reqWhere is sent under the name req_where with an empty collection format; how a null value
    // is handled is up to parameterToPairs.
    queryParams.addAll(ApiInvoker.parameterToPairs("", "req_where", reqWhere));

    
    
    
    // Authorization is the literal "Bearer " followed by the converted token.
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
      // GET with the query pairs and a null entity, since the JSON content type leaves httpEntity
      // unassigned.
      String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, httpEntity, headerParams, formParams, contentType);
      if(response != null){
        // The reply is deserialized as BasicResultMetaWithCount and cast to that type; with no
        // response, null is returned below.
        return (BasicResultMetaWithCount) ApiInvoker.deserialize(response, "", BasicResultMetaWithCount.class);
      }
      else {
        return null;
      }
    } catch (ApiException ex) {
       throw ex;
    }
  }
  
  /**
   * Lists notification messages. The five trailing arguments are optional and are sent as the
   * query values req_where, req_sort, req_skip, req_limit and get_total. The four required header
   * arguments are checked as in countUsingGET, each raising ApiException 400 when null.
   */
  public SuccessResultInboxWithMemberInfoMetaWithPage listUsingGET (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId, String reqWhere, String reqSort, String reqSkip, String reqLimit, String getTotal) throws ApiException {
    
    // verify required params are set
    if(token == null ) {
       throw new ApiException(400, "Missing the required parameter 'token' when calling listUsingGET");
    }
    
    // verify required params are set
    if(xMobileUdid == null ) {
       throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling listUsingGET");
    }
    
    // verify required params are set
    if(xDeviceTime == null ) {
       throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling listUsingGET");
    }
    
    // verify required params are set
    if(xLanguageCode == null ) {
       throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling listUsingGET");
    }
    

    // create path and map variables
    String path = "v1/walking/community/notification/messages".replaceAll("\\{format\\}","json");

    // query params
    List<Pair> queryParams = new ArrayList<Pair>();
    // header params
    Map<String, String> headerParams = new HashMap<String, String>();
    // form params
    Map<String, String> formParams = new HashMap<String, String>();

    // Query pairs are appended in argument order: req_where, req_sort, req_skip, req_limit, then
    // get_total.
    queryParams.addAll(ApiInvoker.parameterToPairs("", "req_where", reqWhere));

    
    queryParams.addAll(ApiInvoker.parameterToPairs("", "req_sort", reqSort));

    
    // reqSkip and reqLimit are strings, so any paging numbers must be formatted by the caller
    // before this call.
    queryParams.addAll(ApiInvoker.parameterToPairs("", "req_skip", reqSkip));

    
    queryParams.addAll(ApiInvoker.parameterToPairs("", "req_limit", reqLimit));

    
    queryParams.addAll(ApiInvoker.parameterToPairs("", "get_total", getTotal));

    
    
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
    // contentTypes has one entry, so this is always application/json.
    String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

    HttpEntity httpEntity = null;
    if (contentType.startsWith("multipart/form-data")) {
      MultipartEntityBuilder builder = MultipartEntityBuilder.create();
      httpEntity              = builder.build();
    }
        
    try {
      // Same call shape as countUsingGET; only the path, the query pairs and the result class
      // differ.
      String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, httpEntity, headerParams, formParams, contentType);
      if(response != null){
        // The page is returned as SuccessResultInboxWithMemberInfoMetaWithPage; a null response
        // returns null below.
        return (SuccessResultInboxWithMemberInfoMetaWithPage) ApiInvoker.deserialize(response, "", SuccessResultInboxWithMemberInfoMetaWithPage.class);
      }
      else {
        return null;
      }
    } catch (ApiException ex) {
       throw ex;
    }
  }
  
}
