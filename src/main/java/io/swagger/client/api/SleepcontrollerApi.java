package io.swagger.client.api;

import pelraro.hehahealth.ApiConfig;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.Pair;
import io.swagger.client.model.MixResultIdMapDataErrorWithAppDbIdMetaWithCount;
import io.swagger.client.model.PostBodyDataSleep;
import io.swagger.client.model.SuccessResultSleepDayMetaWithPage;
import io.swagger.client.model.SuccessResultSleepMetaWithPage;
import io.swagger.client.model.SuccessResultSleepWeekMetaWithPage;
import io.swagger.client.model.SuccessResultSyncInfoBasicMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Client for the sleep endpoints under v1/walking/metric/sleep. Every method checks its required
 * arguments, builds query pairs and headers, sends them through apiInvoker and deserializes the
 * response string.
 */
public class SleepcontrollerApi {
  /**
   * Read once when the instance is created, so a later change in ApiConfig does not reach this
   * instance. setBasePath overrides it for this instance only.
   */
  String basePath = ApiConfig.getServerBasePath();
  ApiInvoker apiInvoker = ApiInvoker.getInstance();

  /**
   * The header is stored as a default on the invoker, not on this object, so it goes out with
   * every later request that invoker sends.
   */
  public void addHeader(String key, String value) {
    getInvoker().addDefaultHeader(key, value);
  }

  public ApiInvoker getInvoker() {
    return apiInvoker;
  }

  /**
   * The value is not validated. It is used as given for every later call made through this
   * instance.
   */
  public void setBasePath(String basePath) {
    this.basePath = basePath;
  }

  public String getBasePath() {
    return basePath;
  }

  /**
   * 讀取睡眠代謝數據列表
   * 
   * @param token OAuth2 Access Token (required)
   * @param xMobileUdid Mobile Device UDID (required)
   * @param xDeviceTime Mobile Device Time (required)
   * @param xLanguageCode ISO-639 Language Code (required)
   * @param xMemberId Member ID (optional)
   * @param xClientId OAuth2 Client ID (optional)
   * @param xRequestId Request ID (optional)
   * @param reqWhere where filter (optional)
   * @param reqSort sort condition (optional)
   * @param reqSkip skip first n records (optional)
   * @param reqLimit limit n records (optional)
   * @param getTotal get total number of records (optional)
   * @return SuccessResultSleepMetaWithPage
   */
  
  public SuccessResultSleepMetaWithPage listUsingGET (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId, String reqWhere, String reqSort, String reqSkip, String reqLimit, String getTotal) throws ApiException {
    // Stays null when no multipart entity is built.
    HttpEntity httpEntity = null;

    // verify required params are set
    if(token == null ) {
       throw new ApiException(400, "Missing the required parameter 'token' when calling listUsingGET");
    }
    
    if(xMobileUdid == null ) {
       throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling listUsingGET");
    }
    
    if(xDeviceTime == null ) {
       throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling listUsingGET");
    }
    
    if(xLanguageCode == null ) {
       throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling listUsingGET");
    }
    

    // create path and map variables
    String path = "v1/walking/metric/sleep".replaceAll("\\{format\\}","json");

    // query params
    List<Pair> queryParams = new ArrayList<Pair>();
    // header params
    Map<String, String> headerParams = new HashMap<String, String>();
    // form params
    Map<String, String> formParams = new HashMap<String, String>();

		// Each optional filter becomes its own query pair, in this fixed order. Values are strings
		// passed on unchecked, so reqSkip "20" with reqLimit "10" asks to skip twenty records and
		// return at most ten.
		queryParams.addAll(ApiInvoker.parameterToPairs("", "req_where", reqWhere));
 		queryParams.addAll(ApiInvoker.parameterToPairs("", "req_sort", reqSort));
 		queryParams.addAll(ApiInvoker.parameterToPairs("", "req_skip", reqSkip));
 		queryParams.addAll(ApiInvoker.parameterToPairs("", "req_limit", reqLimit));
 		queryParams.addAll(ApiInvoker.parameterToPairs("", "get_total", getTotal));

    
    // The token must be passed without the scheme prefix. Token "abc" gives "Bearer abc", while
    // "Bearer abc" would give "Bearer Bearer abc".
    headerParams.put("Authorization", "Bearer " +ApiInvoker.parameterToString(token));
    // Optional headers are put into the map even when the argument is null. What is sent for them
    // then depends on parameterToString.
    headerParams.put("X-member-id", ApiInvoker.parameterToString(xMemberId));
    headerParams.put("X-client-id", ApiInvoker.parameterToString(xClientId));
    headerParams.put("X-mobile-udid", ApiInvoker.parameterToString(xMobileUdid));
    headerParams.put("X-device-time", ApiInvoker.parameterToString(xDeviceTime));
    headerParams.put("X-language-code", ApiInvoker.parameterToString(xLanguageCode));
    headerParams.put("X-request-id", ApiInvoker.parameterToString(xRequestId));

    String[] contentTypes = {
      "application/json"
    };
    // The first listed type is used. The fallback applies only if the list is empty.
    String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

    if(contentType.startsWith("multipart/form-data")) {
      MultipartEntityBuilder mpBuilder = MultipartEntityBuilder.create();
      httpEntity = mpBuilder.build();
    }

    try {
      // httpEntity is still null unless the multipart branch built one, and it is passed in the
      // body position.
      String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, httpEntity, headerParams, formParams, contentType);
      if(response != null){
        // The cast must match the class handed to deserialize. Changing one without the other
        // fails only at run time.
        return (SuccessResultSleepMetaWithPage) ApiInvoker.deserialize(response, "", SuccessResultSleepMetaWithPage.class);
      }
      else {
        // Callers get null, not an exception, when invokeAPI returns no response string.
        return null;
      }
    }
    catch (ApiException ex) {
      throw ex;
    }
    
  }
  
  /**
   * 新增睡眠代謝數據
   * 
   * @param token OAuth2 Access Token (required)
   * @param xMobileUdid Mobile Device UDID (required)
   * @param xDeviceTime Mobile Device Time (required)
   * @param xLanguageCode ISO-639 Language Code (required)
   * @param xMemberId Member ID (optional)
   * @param xClientId OAuth2 Client ID (optional)
   * @param xRequestId Request ID (optional)
   * @param sleeps 睡眠代謝數據列表
   * @return MixResultIdMapDataErrorWithAppDbIdMetaWithCount
   */
  
  public MixResultIdMapDataErrorWithAppDbIdMetaWithCount createUsingPOST (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId, PostBodyDataSleep sleeps) throws ApiException {
    // Unlike the required headers, sleeps is not null-checked, so a null body is handed to
    // invokeAPI as is.
    Object postBody = sleeps;

    // verify required params are set
    if(token == null ) {
       throw new ApiException(400, "Missing the required parameter 'token' when calling createUsingPOST");
    }
    
    if(xMobileUdid == null ) {
       throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling createUsingPOST");
    }
    
    if(xDeviceTime == null ) {
       throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling createUsingPOST");
    }
    
    if(xLanguageCode == null ) {
       throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling createUsingPOST");
    }
    

    // create path and map variables
    String path = "v1/walking/metric/sleep".replaceAll("\\{format\\}","json");

    // query params
    List<Pair> queryParams = new ArrayList<Pair>();
    // header params
    Map<String, String> headerParams = new HashMap<String, String>();
    // form params
    Map<String, String> formParams = new HashMap<String, String>();

    
    
    headerParams.put("Authorization", "Bearer " +ApiInvoker.parameterToString(token));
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

    if(contentType.startsWith("multipart/form-data")) {
      MultipartEntityBuilder mpBuilder = MultipartEntityBuilder.create();
      HttpEntity httpEntity = mpBuilder.build();
      // a multipart entity replaces the body object
      postBody = httpEntity;
    }

    try {
      // postBody is either sleeps or, after the multipart branch, the built entity.
      String response = apiInvoker.invokeAPI(basePath, path, "POST", queryParams, postBody, headerParams, formParams, contentType);
      if(response != null){
        return (MixResultIdMapDataErrorWithAppDbIdMetaWithCount) ApiInvoker.deserialize(response, "", MixResultIdMapDataErrorWithAppDbIdMetaWithCount.class);
      }
      else {
        return null;
      }
    }
    catch (ApiException ex) {
      throw ex;
    }
    
  }
  
  /**
   * 區段日統計讀取睡眠代謝數據列表, e.g., 今日睡眠, 昨日睡眠, 上月睡眠, 今年睡眠...etc.
   * 
   * @param token OAuth2 Access Token (required)
   * @param xMobileUdid Mobile Device UDID (required)
   * @param xDeviceTime Mobile Device Time (required)
   * @param xLanguageCode ISO-639 Language Code (required)
   * @param xMemberId Member ID (optional)
   * @param xClientId OAuth2 Client ID (optional)
   * @param xRequestId Request ID (optional)
   * @param reqWhere where filter (optional)
   * @param reqSort sort condition (optional)
   * @param reqSkip skip first n records (optional)
   * @param reqLimit limit n records (optional)
   * @param getTotal get total number of records (optional)
   * @return SuccessResultSleepDayMetaWithPage
   */
  
  public SuccessResultSleepDayMetaWithPage listByDayUsingGET (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId, String reqWhere, String reqSort, String reqSkip, String reqLimit, String getTotal) throws ApiException {
    HttpEntity httpEntity = null;

    // verify required params are set
    if(token == null ) {
       throw new ApiException(400, "Missing the required parameter 'token' when calling listByDayUsingGET");
    }
    
    if(xMobileUdid == null ) {
       throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling listByDayUsingGET");
    }
    
    if(xDeviceTime == null ) {
       throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling listByDayUsingGET");
    }
    
    if(xLanguageCode == null ) {
       throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling listByDayUsingGET");
    }
    

    // create path and map variables
    String path = "v1/walking/metric/sleep/days".replaceAll("\\{format\\}","json");

    // query params
    List<Pair> queryParams = new ArrayList<Pair>();
    // header params
    Map<String, String> headerParams = new HashMap<String, String>();
    // form params
    Map<String, String> formParams = new HashMap<String, String>();

		queryParams.addAll(ApiInvoker.parameterToPairs("", "req_where", reqWhere));
 		queryParams.addAll(ApiInvoker.parameterToPairs("", "req_sort", reqSort));
 		queryParams.addAll(ApiInvoker.parameterToPairs("", "req_skip", reqSkip));
 		queryParams.addAll(ApiInvoker.parameterToPairs("", "req_limit", reqLimit));
 		queryParams.addAll(ApiInvoker.parameterToPairs("", "get_total", getTotal));

    
    headerParams.put("Authorization", "Bearer " +ApiInvoker.parameterToString(token));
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

    if(contentType.startsWith("multipart/form-data")) {
      MultipartEntityBuilder mpBuilder = MultipartEntityBuilder.create();
      httpEntity = mpBuilder.build();
    }

    try {
      String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, httpEntity, headerParams, formParams, contentType);
      if(response != null){
        return (SuccessResultSleepDayMetaWithPage) ApiInvoker.deserialize(response, "", SuccessResultSleepDayMetaWithPage.class);
      }
      else {
        return null;
      }
    }
    catch (ApiException ex) {
      throw ex;
    }
    
  }
  
  /**
   * 取得目前會員最新的睡眠同步資訊
   * 
   * @param token OAuth2 Access Token (required)
   * @param xMobileUdid Mobile Device UDID (required)
   * @param xDeviceTime Mobile Device Time (required)
   * @param xLanguageCode ISO-639 Language Code (required)
   * @param xMemberId Member ID (optional)
   * @param xClientId OAuth2 Client ID (optional)
   * @param xRequestId Request ID (optional)
   * @return SuccessResultSyncInfoBasicMeta
   */
  
  public SuccessResultSyncInfoBasicMeta getLastSyncTimeUsingGET (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId) throws ApiException {
    HttpEntity httpEntity = null;

    // verify required params are set
    if(token == null ) {
       throw new ApiException(400, "Missing the required parameter 'token' when calling getLastSyncTimeUsingGET");
    }
    
    if(xMobileUdid == null ) {
       throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling getLastSyncTimeUsingGET");
    }
    
    if(xDeviceTime == null ) {
       throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling getLastSyncTimeUsingGET");
    }
    
    if(xLanguageCode == null ) {
       throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling getLastSyncTimeUsingGET");
    }
    

    // create path and map variables
    String path = "v1/walking/metric/sleep/lastsynctime/me".replaceAll("\\{format\\}","json");

    // query params
    List<Pair> queryParams = new ArrayList<Pair>();
    // header params
    Map<String, String> headerParams = new HashMap<String, String>();
    // form params
    Map<String, String> formParams = new HashMap<String, String>();

    
    
    headerParams.put("Authorization", "Bearer " +ApiInvoker.parameterToString(token));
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

    if(contentType.startsWith("multipart/form-data")) {
      MultipartEntityBuilder mpBuilder = MultipartEntityBuilder.create();
      httpEntity = mpBuilder.build();
    }

    try {
      String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, httpEntity, headerParams, formParams, contentType);
      if(response != null){
        return (SuccessResultSyncInfoBasicMeta) ApiInvoker.deserialize(response, "", SuccessResultSyncInfoBasicMeta.class);
      }
      else {
        return null;
      }
    }
    catch (ApiException ex) {
      throw ex;
    }
    
  }
  
  /**
   * 區段週統計讀取睡眠代謝數據列表, e.g., 本週睡眠, 上週睡眠, 上個月睡眠, 去年睡眠...etc.
   * 
   * @param token OAuth2 Access Token (required)
   * @param xMobileUdid Mobile Device UDID (required)
   * @param xDeviceTime Mobile Device Time (required)
   * @param xLanguageCode ISO-639 Language Code (required)
   * @param xMemberId Member ID (optional)
   * @param xClientId OAuth2 Client ID (optional)
   * @param xRequestId Request ID (optional)
   * @param reqWhere where filter (optional)
   * @param reqSort sort condition (optional)
   * @param reqSkip skip first n records (optional)
   * @param reqLimit limit n records (optional)
   * @param getTotal get total number of records (optional)
   * @return SuccessResultSleepWeekMetaWithPage
   */
  
  public SuccessResultSleepWeekMetaWithPage listByWeekUsingGET (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId, String reqWhere, String reqSort, String reqSkip, String reqLimit, String getTotal) throws ApiException {
    HttpEntity httpEntity = null;

    // verify required params are set
    if(token == null ) {
       throw new ApiException(400, "Missing the required parameter 'token' when calling listByWeekUsingGET");
    }
    
    if(xMobileUdid == null ) {
       throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling listByWeekUsingGET");
    }
    
    if(xDeviceTime == null ) {
       throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling listByWeekUsingGET");
    }
    
    if(xLanguageCode == null ) {
       throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling listByWeekUsingGET");
    }
    

    // create path and map variables
    String path = "v1/walking/metric/sleep/weeks".replaceAll("\\{format\\}","json");

    // query params
    List<Pair> queryParams = new ArrayList<Pair>();
    // header params
    Map<String, String> headerParams = new HashMap<String, String>();
    // form params
    Map<String, String> formParams = new HashMap<String, String>();

		queryParams.addAll(ApiInvoker.parameterToPairs("", "req_where", reqWhere));
 		queryParams.addAll(ApiInvoker.parameterToPairs("", "req_sort", reqSort));
 		queryParams.addAll(ApiInvoker.parameterToPairs("", "req_skip", reqSkip));
 		queryParams.addAll(ApiInvoker.parameterToPairs("", "req_limit", reqLimit));
 		queryParams.addAll(ApiInvoker.parameterToPairs("", "get_total", getTotal));

    
    headerParams.put("Authorization", "Bearer " +ApiInvoker.parameterToString(token));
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

    if(contentType.startsWith("multipart/form-data")) {
      MultipartEntityBuilder mpBuilder = MultipartEntityBuilder.create();
      httpEntity = mpBuilder.build();
    }

    try {
      String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, httpEntity, headerParams, formParams, contentType);
      if(response != null){
        return (SuccessResultSleepWeekMetaWithPage) ApiInvoker.deserialize(response, "", SuccessResultSleepWeekMetaWithPage.class);
      }
      else {
        return null;
      }
    }
    catch (ApiException ex) {
      throw ex;
    }
    
  }
  
}
