package io.swagger.client.api;

import pelraro.hehahealth.ApiConfig;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.Pair;
import io.swagger.client.model.BasicResultBasicMeta;
import io.swagger.client.model.MixResultIdMapDataErrorWithAppDbIdMetaWithCount;
import io.swagger.client.model.PostBodyDataHeartRateVariability;
import io.swagger.client.model.SuccessResultHeartRateVariabilityDayMetaWithPage;
import io.swagger.client.model.SuccessResultHeartRateVariabilityDetailBasicMeta;
import io.swagger.client.model.SuccessResultHeartRateVariabilityMetaWithPage;
import io.swagger.client.model.SuccessResultHeartRateVariabilityWeekMetaWithPage;
import io.swagger.client.model.SuccessResultSyncInfoBasicMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Each method checks its four required headers, builds the path, query and header maps, and passes
 * them to the invoker. A null response comes back as null, and failures arrive as ApiException.
 */
public class HrvcontrollerApi {
  /**
   * This is read once, when the object is built. A later change in ApiConfig does not reach an
   * existing instance; only setBasePath does.
   */
  String basePath = ApiConfig.getServerBasePath();
  /**
   * The invoker comes from ApiInvoker.getInstance() rather than being built per object, so state
   * set on it is seen by every holder of that same invoker.
   */
  ApiInvoker apiInvoker = ApiInvoker.getInstance();

  /**
   * The header is stored on the invoker, not on this object, so it also goes out with requests
   * that other holders of that invoker send.
   */
  public void addHeader(String key, String value) {
    getInvoker().addDefaultHeader(key, value);
  }

  public ApiInvoker getInvoker() {
    return apiInvoker;
  }

  /**
   * This affects only this instance. The value is passed with the relative path to invokeAPI on
   * every call.
   */
  public void setBasePath(String basePath) {
    this.basePath = basePath;
  }

  public String getBasePath() {
    return basePath;
  }

  /**
   * 获取HRV检测记录列表
   * 
   * @param reqWhere Specify the filter criteria for the query to retrieve data
		from. For example, to fetch user &#39;111222233333&#39;, req_where
		will be &#39;{&quot;member_id&quot;:&quot;111222233333&quot;}&#39;
   * @param reqSort Data sorting
   * @param reqSkip Data offset
   * @param reqLimit result count limitation
   * @param getTotal Set to true to include a count of the retrieved items in the
		response data `meta.count`. By default this is `false`.
		
   * @param token Authentication token
   * @param xMobileUdid iPhone/Android uuid
   * @param xDeviceTime mobile phone datetime in ISO 8601 format
   * @param xLanguageCode Two-letter language code
   * @param xMemberId The member id of health data record carrier
   * @param xClientId Application that send the request
   * @param xRequestId A Unique ID string for checking if the request was sent before.
		Suggestion: current datetime + uuid4
   * @return SuccessResultHeartRateVariabilityMetaWithPage
   */
  public SuccessResultHeartRateVariabilityMetaWithPage listUsingGET (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId, String reqWhere, String reqSort, String reqSkip, String reqLimit, String getTotal) throws ApiException {
    // This stays null for a GET unless the multipart branch below builds an entity.
    HttpEntity httpEntity = null;
    // verify the required parameter 'token' is set
    if (token == null) {
      // A missing value fails here with ApiException 400 before any request is made. Token is
      // checked first, so when several are missing only its message appears.
      throw new ApiException(400, "Missing the required parameter 'token' when calling listUsingGET");
    }
    // verify the required parameter 'xMobileUdid' is set
    if (xMobileUdid == null) {
      throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling listUsingGET");
    }
    // verify the required parameter 'xDeviceTime' is set
    if (xDeviceTime == null) {
      throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling listUsingGET");
    }
    // verify the required parameter 'xLanguageCode' is set
    if (xLanguageCode == null) {
      throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling listUsingGET");
    }
    // create path and map variables
    String path = "v1/walking/metric/hrv".replaceAll("\\{format\\}","json");

    // query params
    List<Pair> queryParams = new ArrayList<Pair>();
    // header params
    Map<String, String> headerParams = new HashMap<String, String>();
    // form params
    Map<String, String> formParams = new HashMap<String, String>();
    
    
    
    // All filter and paging values are strings passed as given. reqSkip and reqLimit are not
    // parsed or range-checked on this side.
    queryParams.addAll(ApiInvoker.parameterToPairs("", "req_where", reqWhere));
    queryParams.addAll(ApiInvoker.parameterToPairs("", "req_sort", reqSort));
    queryParams.addAll(ApiInvoker.parameterToPairs("", "req_skip", reqSkip));
    queryParams.addAll(ApiInvoker.parameterToPairs("", "req_limit", reqLimit));
    queryParams.addAll(ApiInvoker.parameterToPairs("", "get_total", getTotal));

    
    // The token is given without a scheme and "Bearer " is added here, so a token that already
    // starts with it would be sent with the prefix twice.
    headerParams.put("Authorization", "Bearer " + ApiInvoker.parameterToString(token));
    // The optional headers are put even when their argument is null, so the map always holds all
    // seven keys. HashMap accepts null values.
    headerParams.put("X-member-id", ApiInvoker.parameterToString(xMemberId));
    headerParams.put("X-client-id", ApiInvoker.parameterToString(xClientId));
    headerParams.put("X-mobile-udid", ApiInvoker.parameterToString(xMobileUdid));
    headerParams.put("X-device-time", ApiInvoker.parameterToString(xDeviceTime));
    headerParams.put("X-language-code", ApiInvoker.parameterToString(xLanguageCode));
    headerParams.put("X-request-id", ApiInvoker.parameterToString(xRequestId));
    String contentType;
    String[] contentTypes = {
      "application/json"
    };
    if (contentTypes.length > 0) {
      // The array has one entry, so the content type is always application/json. The fallback
      // below is reached only if the array is emptied.
      contentType = contentTypes[0];
    }
    else {
      contentType = "application/json";
    }
    
    // This is never true with the content type above. If it were, an entity with no parts would be
    // built, since nothing is added to the builder.
    if (contentType.startsWith("multipart/form-data")) {
      MultipartEntityBuilder formBuilder = MultipartEntityBuilder.create();
      httpEntity = formBuilder.build();
    }

    try {
      // formParams is always empty in these methods because nothing adds to it.
      String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, httpEntity, headerParams, formParams, contentType);
      // A null response yields a null result rather than an exception, so callers must handle
      // both.
      if(response != null){
        return (SuccessResultHeartRateVariabilityMetaWithPage) ApiInvoker.deserialize(response, "", SuccessResultHeartRateVariabilityMetaWithPage.class);
      }
      else {
        return null;
      }
    } catch (ApiException ex) {
      // The exception is rethrown unchanged, so the status and message set by invokeAPI or
      // deserialize reach the caller. Other exception types are not caught here.
      throw ex;
    }
  }
  /**
   * 保存HRV检测结果
   * 
   * @param token Authentication token
   * @param xMobileUdid iPhone/Android uuid
   * @param xDeviceTime mobile phone datetime in ISO 8601 format
   * @param xLanguageCode Two-letter language code
   * @param xMemberId The member id of health data record carrier
   * @param xClientId Application that send the request
   * @param xRequestId A Unique ID string for checking if the request was sent before.
		Suggestion: current datetime + uuid4
   * @param heartRateVariabilityList 
   * @return MixResultIdMapDataErrorWithAppDbIdMetaWithCount
   */
  public MixResultIdMapDataErrorWithAppDbIdMetaWithCount createUsingPOST (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId, PostBodyDataHeartRateVariability heartRateVariabilityList) throws ApiException {
    // The body is not checked for null. A null list goes to the invoker as the request body as is.
    Object postBody = heartRateVariabilityList;
    // verify the required parameter 'token' is set
    if (token == null) {
      throw new ApiException(400, "Missing the required parameter 'token' when calling createUsingPOST");
    }
    // verify the required parameter 'xMobileUdid' is set
    if (xMobileUdid == null) {
      throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling createUsingPOST");
    }
    // verify the required parameter 'xDeviceTime' is set
    if (xDeviceTime == null) {
      throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling createUsingPOST");
    }
    // verify the required parameter 'xLanguageCode' is set
    if (xLanguageCode == null) {
      throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling createUsingPOST");
    }
    // create path and map variables
    String path = "v1/walking/metric/hrv".replaceAll("\\{format\\}","json");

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
    String contentType;
    String[] contentTypes = {
      "application/json"
    };
    if (contentTypes.length > 0) {
      contentType = contentTypes[0];
    }
    else {
      contentType = "application/json";
    }
    
    if (contentType.startsWith("multipart/form-data")) {
      MultipartEntityBuilder formBuilder = MultipartEntityBuilder.create();
      // If this branch were taken, the empty multipart entity would replace postBody and the HRV
      // list would not be sent.
      postBody = formBuilder.build();
    }

    try {
      // No query parameters are added for the POST, so queryParams is passed empty.
      String response = apiInvoker.invokeAPI(basePath, path, "POST", queryParams, postBody, headerParams, formParams, contentType);
      if(response != null){
        // The result type differs from the list calls. A null response still gives null, so a
        // successful save with an empty reply cannot be told apart from no reply.
        return (MixResultIdMapDataErrorWithAppDbIdMetaWithCount) ApiInvoker.deserialize(response, "", MixResultIdMapDataErrorWithAppDbIdMetaWithCount.class);
      }
      else {
        return null;
      }
    } catch (ApiException ex) {
      throw ex;
    }
  }
  /**
   * 按天查看HRV检测记录列表
   * 
   * @param reqWhere Specify the filter criteria for the query to retrieve data
		from. For example, to fetch user &#39;111222233333&#39;, req_where
		will be &#39;{&quot;member_id&quot;:&quot;111222233333&quot;}&#39;

   * @param reqSort Data sorting
   * @param reqSkip Data offset
   * @param reqLimit result count limitation
   * @param getTotal Set to true to include a count of the retrieved items in the
		response data `meta.count`. By default this is `false`.

   * @param token Authentication token
   * @param xMobileUdid iPhone/Android uuid
   * @param xDeviceTime mobile phone datetime in ISO 8601 format
   * @param xLanguageCode Two-letter language code
   * @param xMemberId The member id of health data record carrier
   * @param xClientId Application that send the request
   * @param xRequestId A Unique ID string for checking if the request was sent before.
		Suggestion: current datetime + uuid4
   * @return SuccessResultHeartRateVariabilityDayMetaWithPage
   */
  public SuccessResultHeartRateVariabilityDayMetaWithPage listByDayUsingGET (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId, String reqWhere, String reqSort, String reqSkip, String reqLimit, String getTotal) throws ApiException {
    HttpEntity httpEntity = null;
    // verify the required parameter 'token' is set
    if (token == null) {
      throw new ApiException(400, "Missing the required parameter 'token' when calling listByDayUsingGET");
    }
    // verify the required parameter 'xMobileUdid' is set
    if (xMobileUdid == null) {
      throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling listByDayUsingGET");
    }
    // verify the required parameter 'xDeviceTime' is set
    if (xDeviceTime == null) {
      throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling listByDayUsingGET");
    }
    // verify the required parameter 'xLanguageCode' is set
    if (xLanguageCode == null) {
      throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling listByDayUsingGET");
    }
    // create path and map variables
    String path = "v1/walking/metric/hrv/days".replaceAll("\\{format\\}","json");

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
    
   

    
    headerParams.put("Authorization", "Bearer " + ApiInvoker.parameterToString(token));
    headerParams.put("X-member-id", ApiInvoker.parameterToString(xMemberId));
    headerParams.put("X-client-id", ApiInvoker.parameterToString(xClientId));
    headerParams.put("X-mobile-udid", ApiInvoker.parameterToString(xMobileUdid));
    headerParams.put("X-device-time", ApiInvoker.parameterToString(xDeviceTime));
    headerParams.put("X-language-code", ApiInvoker.parameterToString(xLanguageCode));
    headerParams.put("X-request-id", ApiInvoker.parameterToString(xRequestId));
    String contentType;
    String[] contentTypes = {
      "application/json"
    };
    if (contentTypes.length > 0) {
      contentType = contentTypes[0];
    }
    else {
      contentType = "application/json";
    }
    

    
    if (contentType.startsWith("multipart/form-data")) {
      MultipartEntityBuilder formBuilder = MultipartEntityBuilder.create();
      httpEntity = formBuilder.build();
    }

    try {
      String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, httpEntity, headerParams, formParams, contentType);
      if(response != null){
        return (SuccessResultHeartRateVariabilityDayMetaWithPage) ApiInvoker.deserialize(response, "", SuccessResultHeartRateVariabilityDayMetaWithPage.class);
      }
      else {
        return null;
      }
    } catch (ApiException ex) {
      throw ex;
    }
  }
  /**
   * 获取用户HRV最后同步时间
   * 
   * @param token Authentication token
   * @param xMobileUdid iPhone/Android uuid
   * @param xDeviceTime mobile phone datetime in ISO 8601 format
   * @param xLanguageCode Two-letter language code
   * @param xMemberId The member id of health data record carrier
   * @param xClientId Application that send the request
   * @param xRequestId A Unique ID string for checking if the request was sent before.
		Suggestion: current datetime + uuid4
   * @return SuccessResultSyncInfoBasicMeta
   */
  public SuccessResultSyncInfoBasicMeta getLastSyncTimeUsingGET (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId) throws ApiException {
    HttpEntity httpEntity = null;
    // verify the required parameter 'token' is set
    if (token == null) {
      throw new ApiException(400, "Missing the required parameter 'token' when calling getLastSyncTimeUsingGET");
    }
    // verify the required parameter 'xMobileUdid' is set
    if (xMobileUdid == null) {
      throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling getLastSyncTimeUsingGET");
    }
    // verify the required parameter 'xDeviceTime' is set
    if (xDeviceTime == null) {
      throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling getLastSyncTimeUsingGET");
    }
    // verify the required parameter 'xLanguageCode' is set
    if (xLanguageCode == null) {
      throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling getLastSyncTimeUsingGET");
    }
    // create path and map variables
    String path = "v1/walking/metric/hrv/lastsynctime/me".replaceAll("\\{format\\}","json");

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
    String contentType;
    String[] contentTypes = {
      "application/json"
    };
    if (contentTypes.length > 0) {
      contentType = contentTypes[0];
    }
    else {
      contentType = "application/json";
    }
    
    if (contentType.startsWith("multipart/form-data")) {
      MultipartEntityBuilder formBuilder = MultipartEntityBuilder.create();
      httpEntity = formBuilder.build();
    }

    try {
      String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, httpEntity, headerParams, formParams, contentType);
      if(response != null){
        return (SuccessResultSyncInfoBasicMeta) ApiInvoker.deserialize(response, "", SuccessResultSyncInfoBasicMeta.class);
      }
      else {
        return null;
      }
    } catch (ApiException ex) {
      throw ex;
    }
  }
  /**
   * 按周显示HRV检测记录列表
   * 
   * @param reqWhere Specify the filter criteria for the query to retrieve data
		from. For example, to fetch user &#39;111222233333&#39;, req_where
		will be &#39;{&quot;member_id&quot;:&quot;111222233333&quot;}&#39;
   * @param reqSort Data sorting
   * @param reqSkip Data offset
   * @param reqLimit result count limitation
   * @param getTotal Set to true to include a count of the retrieved items in the
		response data `meta.count`. By default this is `false`.
   * @param token Authentication token
   * @param xMobileUdid iPhone/Android uuid
   * @param xDeviceTime mobile phone datetime in ISO 8601 format
   * @param xLanguageCode Two-letter language code
   * @param xMemberId The member id of health data record carrier
   * @param xClientId Application that send the request
   * @param xRequestId A Unique ID string for checking if the request was sent before.
		Suggestion: current datetime + uuid4
   * @return SuccessResultHeartRateVariabilityWeekMetaWithPage
   */
  public SuccessResultHeartRateVariabilityWeekMetaWithPage listByWeekUsingGET (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId, String reqWhere, String reqSort, String reqSkip, String reqLimit, String getTotal) throws ApiException {
    HttpEntity httpEntity = null;
    // verify the required parameter 'token' is set
    if (token == null) {
      throw new ApiException(400, "Missing the required parameter 'token' when calling listByWeekUsingGET");
    }
    // verify the required parameter 'xMobileUdid' is set
    if (xMobileUdid == null) {
      throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling listByWeekUsingGET");
    }
    // verify the required parameter 'xDeviceTime' is set
    if (xDeviceTime == null) {
      throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling listByWeekUsingGET");
    }
    // verify the required parameter 'xLanguageCode' is set
    if (xLanguageCode == null) {
      throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling listByWeekUsingGET");
    }
    // create path and map variables
    String path = "v1/walking/metric/hrv/weeks".replaceAll("\\{format\\}","json");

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
    
    

    
    headerParams.put("Authorization", "Bearer " + ApiInvoker.parameterToString(token));
    headerParams.put("X-member-id", ApiInvoker.parameterToString(xMemberId));
    headerParams.put("X-client-id", ApiInvoker.parameterToString(xClientId));
    headerParams.put("X-mobile-udid", ApiInvoker.parameterToString(xMobileUdid));
    headerParams.put("X-device-time", ApiInvoker.parameterToString(xDeviceTime));
    headerParams.put("X-language-code", ApiInvoker.parameterToString(xLanguageCode));
    headerParams.put("X-request-id", ApiInvoker.parameterToString(xRequestId));
    String contentType;
    String[] contentTypes = {
      "application/json"
    };
    if (contentTypes.length > 0) {
      contentType = contentTypes[0];
    }
    else {
      contentType = "application/json";
    }
    
    if (contentType.startsWith("multipart/form-data")) {
      MultipartEntityBuilder formBuilder = MultipartEntityBuilder.create();
      httpEntity = formBuilder.build();
    }

    try {
      String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, httpEntity, headerParams, formParams, contentType);
      if(response != null){
        return (SuccessResultHeartRateVariabilityWeekMetaWithPage) ApiInvoker.deserialize(response, "", SuccessResultHeartRateVariabilityWeekMetaWithPage.class);
      }
      else {
        return null;
      }
    } catch (ApiException ex) {
      throw ex;
    }
  }
  /**
   * 查看HRV检测记录
   * 
   * @param token Authentication token
   * @param xMobileUdid iPhone/Android uuid
   * @param xDeviceTime mobile phone datetime in ISO 8601 format
   * @param xLanguageCode Two-letter language code
   * @param id Record id
   * @param xMemberId The member id of health data record carrier
   * @param xClientId Application that send the request
   * @param xRequestId A Unique ID string for checking if the request was sent before.
		Suggestion: current datetime + uuid4
   * @return SuccessResultHeartRateVariabilityDetailBasicMeta
   */
  public SuccessResultHeartRateVariabilityDetailBasicMeta findDetailUsingGET (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String id, String xMemberId, String xClientId, String xRequestId) throws ApiException {
    // The record path is the same as in deleteUsingDELETE. Only the HTTP method separates the two
    // calls.
    HttpEntity httpEntity = null;
    // verify the required parameter 'token' is set
    if (token == null) {
      throw new ApiException(400, "Missing the required parameter 'token' when calling findDetailUsingGET");
    }
    // verify the required parameter 'xMobileUdid' is set
    if (xMobileUdid == null) {
      throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling findDetailUsingGET");
    }
    // verify the required parameter 'xDeviceTime' is set
    if (xDeviceTime == null) {
      throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling findDetailUsingGET");
    }
    // verify the required parameter 'xLanguageCode' is set
    if (xLanguageCode == null) {
      throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling findDetailUsingGET");
    }
    // verify the required parameter 'id' is set
    if (id == null) {
      // id is checked here because the path line below calls id.toString(), which would otherwise
      // throw NullPointerException instead of ApiException 400. The escaped id then fills the {id}
      // token.
      throw new ApiException(400, "Missing the required parameter 'id' when calling findDetailUsingGET");
    }
    // create path and map variables
    String path = "v1/walking/metric/hrv/{id}".replaceAll("\\{format\\}","json")
      .replaceAll("\\{" + "id" + "\\}", apiInvoker.escapeString(id.toString()));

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
    String contentType;
    String[] contentTypes = {
      "application/json"
    };
    if (contentTypes.length > 0) {
      contentType = contentTypes[0];
    }
    else {
      contentType = "application/json";
    }
    
    if (contentType.startsWith("multipart/form-data")) {
      MultipartEntityBuilder formBuilder = MultipartEntityBuilder.create();
      httpEntity = formBuilder.build();
    }

    try {
      String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, httpEntity, headerParams, formParams, contentType);
      if(response != null){
        return (SuccessResultHeartRateVariabilityDetailBasicMeta) ApiInvoker.deserialize(response, "", SuccessResultHeartRateVariabilityDetailBasicMeta.class);
      }
      else {
        return null;
      }
    } catch (ApiException ex) {
      throw ex;
    }
  }
  /**
   * 删除HRV检测记录
   * 
   * @param token Authentication token
   * @param xMobileUdid iPhone/Android uuid
   * @param xDeviceTime mobile phone datetime in ISO 8601 format
   * @param xLanguageCode Two-letter language code
   * @param id Record id
   * @param xMemberId The member id of health data record carrier
   * @param xClientId Application that send the request
   * @param xRequestId A Unique ID string for checking if the request was sent before.
		Suggestion: current datetime + uuid4

   * @return BasicResultBasicMeta
   */
  public BasicResultBasicMeta deleteUsingDELETE (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String id, String xMemberId, String xClientId, String xRequestId) throws ApiException {
    // No body is sent for the delete, so httpEntity stays null as it does for the GET calls.
    HttpEntity httpEntity = null;
    // verify the required parameter 'token' is set
    if (token == null) {
      throw new ApiException(400, "Missing the required parameter 'token' when calling deleteUsingDELETE");
    }
    // verify the required parameter 'xMobileUdid' is set
    if (xMobileUdid == null) {
      throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling deleteUsingDELETE");
    }
    // verify the required parameter 'xDeviceTime' is set
    if (xDeviceTime == null) {
      throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling deleteUsingDELETE");
    }
    // verify the required parameter 'xLanguageCode' is set
    if (xLanguageCode == null) {
      throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling deleteUsingDELETE");
    }
    // verify the required parameter 'id' is set
    if (id == null) {
      // As in findDetailUsingGET, this check must stay ahead of the id.toString() call that builds
      // the path.
      throw new ApiException(400, "Missing the required parameter 'id' when calling deleteUsingDELETE");
    }
    // create path and map variables
    String path = "v1/walking/metric/hrv/{id}".replaceAll("\\{format\\}","json")
      .replaceAll("\\{" + "id" + "\\}", apiInvoker.escapeString(id.toString()));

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
    String contentType;
    String[] contentTypes = {
      "application/json"
    };
    if (contentTypes.length > 0) {
      contentType = contentTypes[0];
    }
    else {
      contentType = "application/json";
    }
    
    if (contentType.startsWith("multipart/form-data")) {
      MultipartEntityBuilder formBuilder = MultipartEntityBuilder.create();
      httpEntity = formBuilder.build();
    }

    try {
      // DELETE is the only thing that distinguishes this request from findDetailUsingGET on the
      // same path. A null response returns null here too.
      String response = apiInvoker.invokeAPI(basePath, path, "DELETE", queryParams, httpEntity, headerParams, formParams, contentType);
      if(response != null){
        return (BasicResultBasicMeta) ApiInvoker.deserialize(response, "", BasicResultBasicMeta.class);
      }
      else {
        return null;
      }
    } catch (ApiException ex) {
      throw ex;
    }
  }
}
