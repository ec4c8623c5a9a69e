/*
 * Reads profile data through three GET endpoints under v1/walking/profile/profiles, using the
 * instance's ApiInvoker: the caller's extra info, the caller's login histories, and a profile
 * chosen by owner id. Each method rejects its null required arguments with ApiException code 400
 * and builds query pairs and a header map. It sends the request with no body, then deserializes a
 * non-null reply into its model class, returning null otherwise. listLoginHistoriesUsingGET
 * requires areaCode and phone as query values instead of the token and device headers, and sends
 * only two headers. findUsingGET places the owner id in the path.
 */
package io.swagger.client.api;

import pelraro.hehahealth.ApiConfig;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.Pair;
import io.swagger.client.model.SuccessResultProfileBasicMeta;
import io.swagger.client.model.SuccessResultSettingMetaWithCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class ProfilecontrollerApi {
  
  /**
   * Initialised from ApiConfig for each instance; all three request methods read it when they are
   * called.
   */
  String basePath = ApiConfig.getServerBasePath();
  ApiInvoker apiInvoker = ApiInvoker.getInstance();

  /**
   * Goes to the invoker's default headers, separate from the header map each request method builds
   * per call.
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
   * Fetches extra info for the caller; token, xMobileUdid, xDeviceTime and xLanguageCode must be
   * non-null. The reply is parsed as SuccessResultSettingMetaWithCount, the same model
   * listLoginHistoriesUsingGET returns.
   */
  public SuccessResultSettingMetaWithCount findExtraInfoUsingGET (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId) throws ApiException {
    
    // verify required params are set
    if(token == null ) {
       throw new ApiException(400, "Missing the required parameter 'token' when calling findExtraInfoUsingGET");
    }
    
    // verify required params are set
    if(xMobileUdid == null ) {
       throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling findExtraInfoUsingGET");
    }
    
    // verify required params are set
    if(xDeviceTime == null ) {
       throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling findExtraInfoUsingGET");
    }
    
    // verify required params are set
    if(xLanguageCode == null ) {
       throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling findExtraInfoUsingGET");
    }
    

    // create path and map variables
    String path = "v1/walking/profile/profiles/me/extra_info".replaceAll("\\{format\\}","json");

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
    // contentTypes has one entry, so every method here sends application/json.
    String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

    HttpEntity httpEntity = null;
    if (contentType.startsWith("multipart/form-data")) {
      MultipartEntityBuilder builder = MultipartEntityBuilder.create();
      httpEntity              = builder.build();
    }
        
    try {
      // GET with no body, since httpEntity stays null under the JSON content type.
      String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, httpEntity, headerParams, formParams, contentType);
      if(response != null){
        return (SuccessResultSettingMetaWithCount) ApiInvoker.deserialize(response, "", SuccessResultSettingMetaWithCount.class);
      }
      else {
        return null;
      }
    } catch (ApiException ex) {
       throw ex;
    }
  }
  
  /**
   * Looks up login histories by area code and phone. Only areaCode and phone are checked; a null
   * token is not rejected and still reaches parameterToString when the Authorization header is
   * built. Returns SuccessResultSettingMetaWithCount, or null when there is no response.
   */
  public SuccessResultSettingMetaWithCount listLoginHistoriesUsingGET (String areaCode, String phone, String token, String xRequestId) throws ApiException {
    
    // verify required params are set
    if(areaCode == null ) {
       throw new ApiException(400, "Missing the required parameter 'areaCode' when calling listLoginHistoriesUsingGET");
    }
    
    // verify required params are set
    if(phone == null ) {
       throw new ApiException(400, "Missing the required parameter 'phone' when calling listLoginHistoriesUsingGET");
    }
    

    // create path and map variables
    String path = "v1/walking/profile/profiles/me/login_histories".replaceAll("\\{format\\}","json");

    // query params
    List<Pair> queryParams = new ArrayList<Pair>();
    // header params
    Map<String, String> headerParams = new HashMap<String, String>();
    // form params
    Map<String, String> formParams = new HashMap<String, String>();

    // Both required values go into the query string, area_code first and then phone, rather than
    // into headers.
    queryParams.addAll(ApiInvoker.parameterToPairs("", "area_code", areaCode));

    
    queryParams.addAll(ApiInvoker.parameterToPairs("", "phone", phone));

    
    
    
    
    // Only Authorization and X-request-id are set here; the device, language, member and client
    // headers used by the other two methods are not sent.
    headerParams.put("Authorization", "Bearer " + ApiInvoker.parameterToString(token));

    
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
      String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, httpEntity, headerParams, formParams, contentType);
      // A null response returns null; any other reply is deserialized below.
      if(response != null){
        return (SuccessResultSettingMetaWithCount) ApiInvoker.deserialize(response, "", SuccessResultSettingMetaWithCount.class);
      }
      else {
        return null;
      }
    } catch (ApiException ex) {
       throw ex;
    }
  }
  
  /**
   * Fetches the profile whose id is ownerId. ownerId is required along with the four header
   * values; when several are null, the message names the first in the order token, xMobileUdid,
   * xDeviceTime, xLanguageCode, ownerId. The ownerId check comes before the path is built, so the
   * toString call there never runs on null. The escaped value then replaces {owner_id} in the
   * path.
   */
  public SuccessResultProfileBasicMeta findUsingGET (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String ownerId, String xMemberId, String xClientId, String xRequestId) throws ApiException {
    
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
    
    // verify required params are set
    if(ownerId == null ) {
       throw new ApiException(400, "Missing the required parameter 'ownerId' when calling findUsingGET");
    }
    

    // create path and map variables
    String path = "v1/walking/profile/profiles/{owner_id}".replaceAll("\\{format\\}","json")
      .replaceAll("\\{" + "owner_id" + "\\}", apiInvoker.escapeString(ownerId.toString()));

    // query params
    List<Pair> queryParams = new ArrayList<Pair>();
    // header params
    Map<String, String> headerParams = new HashMap<String, String>();
    // form params
    Map<String, String> formParams = new HashMap<String, String>();

    
    
    
    // Authorization and the six X- headers match the other methods; ownerId travels only in the
    // path.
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
      // The path sent holds the escaped owner id: if escapeString returns 42, the request goes to
      // v1/walking/profile/profiles/42.
      String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, httpEntity, headerParams, formParams, contentType);
      if(response != null){
        // Returned as SuccessResultProfileBasicMeta; a null response returns null below.
        return (SuccessResultProfileBasicMeta) ApiInvoker.deserialize(response, "", SuccessResultProfileBasicMeta.class);
      }
      else {
        return null;
      }
    } catch (ApiException ex) {
       throw ex;
    }
  }
  
}
