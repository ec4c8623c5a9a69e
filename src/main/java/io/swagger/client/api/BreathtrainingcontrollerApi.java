package io.swagger.client.api;

import pelraro.hehahealth.ApiConfig;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.Pair;
import io.swagger.client.model.BasicResultBasicMeta;
import io.swagger.client.model.MixResultIdMapDataErrorWithAppDbIdMetaWithCount;
import io.swagger.client.model.PostBodyDataBreathTraining;
import io.swagger.client.model.SuccessResultBreathTrainingDayMetaWithPage;
import io.swagger.client.model.SuccessResultBreathTrainingDetailBasicMeta;
import io.swagger.client.model.SuccessResultBreathTrainingMetaWithPage;
import io.swagger.client.model.SuccessResultBreathTrainingWeekMetaWithPage;
import io.swagger.client.model.SuccessResultSyncInfoBasicMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Client for the breath training endpoints under v1/walking/metric/breath_trainings. Each method
 * checks its required arguments, builds query and header maps, sends one request through the
 * invoker and turns the JSON reply into the matching result model.
 */
public class BreathtrainingcontrollerApi {
  /**
   * The server base path is read from ApiConfig once, when this object is built. Later changes to
   * ApiConfig do not reach an existing instance; use setBasePath for that.
   */
  String basePath = ApiConfig.getServerBasePath();
  /**
   * The invoker comes from ApiInvoker.getInstance() and is not created per object. Headers added
   * through addHeader therefore live on that invoker and not on this class.
   */
  ApiInvoker apiInvoker = ApiInvoker.getInstance();

  /**
   * This adds a default header on the invoker. It goes out on every request made through that
   * invoker, including calls from other API classes that use it. The per-call headers built inside
   * each method are passed separately to invokeAPI.
   */
  public void addHeader(String key, String value) {
    getInvoker().addDefaultHeader(key, value);
  }

  public ApiInvoker getInvoker() {
    return apiInvoker;
  }

  /**
   * This only affects this object. Every method passes basePath to invokeAPI at call time, so the
   * new value applies to the next call.
   */
  public void setBasePath(String basePath) {
    this.basePath = basePath;
  }

  public String getBasePath() {
    return basePath;
  }
  
  
  /**
   * list
   * 
   * @param token  (required)
   * @param xMobileUdid Mobile udid (required)
   * @param xDeviceTime device time (required)
   * @param xLanguageCode language (required)
   * @param xMemberId Member id (optional)
   * @param xClientId Client id (optional)
   * @param xRequestId Request id (optional)
   * @param reqWhere Request where (optional)
   * @param reqSort Request sort (optional)
   * @param reqSkip Request skip (optional)
   * @param reqLimit Request limit (optional)
   * @param getTotal Response get total (optional)
   * @return SuccessResultBreathTrainingMetaWithPage
   * @throws ApiException if fails to make API call
   */
  public SuccessResultBreathTrainingMetaWithPage listUsingGET(String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId, String reqWhere, String reqSort, String reqSkip, String reqLimit, String getTotal) throws ApiException {
    // A GET sends no body. postBody stays null unless the multipart branch below replaces it.
    Object postBody = null;
    
    
    // verify required params are set
    if(token == null ) {
       // The 400 is raised here on the client and no request is sent. Callers cannot tell it apart
       // from a server 400 by the code alone; only the message differs. The four header arguments
       // checked in this block are required by every method in this class.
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
    String path = "v1/walking/metric/breath_trainings".replaceAll("\\{format\\}","json");

    // query params
    List<Pair> queryParams = new ArrayList<Pair>();
    // header params
    Map<String, String> headerParams = new HashMap<String, String>();
    // form params
    Map<String, String> formParams = new HashMap<String, String>();

    
    // Each paging and filter value goes through parameterToPairs under its snake_case wire name,
    // and the pairs are appended in this order. reqSkip and reqLimit are strings, so the caller
    // formats numbers itself, e.g. "0" and "20" for the first twenty rows.
    queryParams.addAll(ApiInvoker.parameterToPairs("", "req_where", reqWhere));
    queryParams.addAll(ApiInvoker.parameterToPairs("", "req_sort", reqSort));
    queryParams.addAll(ApiInvoker.parameterToPairs("", "req_skip", reqSkip));
    queryParams.addAll(ApiInvoker.parameterToPairs("", "req_limit", reqLimit));
    queryParams.addAll(ApiInvoker.parameterToPairs("", "get_total", getTotal));

    
    // token was null-checked above, so this header always carries the caller's token after "Bearer
    // " with one space. The caller must pass the bare token without the prefix, or it is sent
    // twice.
    headerParams.put("Authorization", "Bearer " + ApiInvoker.parameterToString(token));
    // The optional headers are put into the map even when the caller passed null. What a null
    // becomes on the wire is left to parameterToString. The map is a HashMap, so header order is
    // not kept.
    headerParams.put("X-member-id", ApiInvoker.parameterToString(xMemberId));
    headerParams.put("X-client-id", ApiInvoker.parameterToString(xClientId));
    headerParams.put("X-mobile-udid", ApiInvoker.parameterToString(xMobileUdid));
    headerParams.put("X-device-time", ApiInvoker.parameterToString(xDeviceTime));
    headerParams.put("X-language-code", ApiInvoker.parameterToString(xLanguageCode));
    headerParams.put("X-request-id", ApiInvoker.parameterToString(xRequestId));
    

    // Only application/json is listed. The first entry is the one used, so the multipart branch
    // below is not taken with this list.
    String[] contentTypes = {
      "application/json"
    };
    // The fallback to application/json is used only if the array is emptied.
    String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

    // This runs only if a multipart type is placed first in contentTypes. It then replaces
    // postBody with an empty multipart entity, and formParams here is always empty.
    if (contentType.startsWith("multipart/form-data")) {
      MultipartEntityBuilder mp = MultipartEntityBuilder.create();
      postBody = mp.build();
    }

    try {
      // The HTTP method string and the path together pick the endpoint. The list call and
      // createUsingPOST share the same path and differ only by GET versus POST.
      String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, postBody, headerParams, formParams, contentType);
      if(response != null){
        // The empty container argument asks deserialize for a single object of the given class
        // rather than a collection.
        return (SuccessResultBreathTrainingMetaWithPage) ApiInvoker.deserialize(response, "", SuccessResultBreathTrainingMetaWithPage.class);
      }
      else {
        // A null response text gives a null result with no exception. Callers must check for null
        // as well as catch ApiException.
        return null;
      }
    } catch (ApiException ex) {
      // The exception is rethrown unchanged, so the caller sees the invoker's status code and
      // message.
      throw ex;
    }
  }
  
  
  /**
   * create
   * 
   * @param token  (required)
   * @param xMobileUdid Mobile udid (required)
   * @param xDeviceTime device time (required)
   * @param xLanguageCode language (required)
   * @param xMemberId Member id (optional)
   * @param xClientId Client id (optional)
   * @param xRequestId Request id (optional)
   * @param trainings  (optional)
   * @return MixResultIdMapDataErrorWithAppDbIdMetaWithCount
   * @throws ApiException if fails to make API call
   */
  public MixResultIdMapDataErrorWithAppDbIdMetaWithCount createUsingPOST(String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId, PostBodyDataBreathTraining trainings) throws ApiException {
    // The trainings object is the request body as given. It is optional, so a null here sends the
    // POST with no body and no local error.
    Object postBody = trainings;
    
    
    // verify required params are set
    if(token == null ) {
       throw new ApiException(400, "Missing the required parameter 'token' when calling createUsingPOST");
    }
    
    
    // verify required params are set
    if(xMobileUdid == null ) {
       throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling createUsingPOST");
    }
    
    
    // verify required params are set
    if(xDeviceTime == null ) {
       throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling createUsingPOST");
    }
    
    
    // verify required params are set
    if(xLanguageCode == null ) {
       throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling createUsingPOST");
    }
    
    
    
    // create path and map variables
    String path = "v1/walking/metric/breath_trainings".replaceAll("\\{format\\}","json");

    // query params
    List<Pair> queryParams = new ArrayList<Pair>();
    // header params
    Map<String, String> headerParams = new HashMap<String, String>();
    // form params
    Map<String, String> formParams = new HashMap<String, String>();

    
    // The headers are the same as in listUsingGET. The token, udid, device time and language code
    // were checked non-null above.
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

    // If a multipart type were listed first, this would replace trainings with an empty multipart
    // entity, and the data would not be sent.
    if (contentType.startsWith("multipart/form-data")) {
      MultipartEntityBuilder mp = MultipartEntityBuilder.create();
      postBody = mp.build();
    }

    try {
      // This is the same path as listUsingGET. POST creates records where GET lists them.
      String response = apiInvoker.invokeAPI(basePath, path, "POST", queryParams, postBody, headerParams, formParams, contentType);
      if(response != null){
        // The reply is a mixed result, so one POST can report some items as created and others as
        // errors.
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
   * listByDay
   * 
   * @param token  (required)
   * @param xMobileUdid Mobile udid (required)
   * @param xDeviceTime device time (required)
   * @param xLanguageCode language (required)
   * @param xMemberId Member id (optional)
   * @param xClientId Client id (optional)
   * @param xRequestId Request id (optional)
   * @param reqWhere Request where (optional)
   * @param reqSort Request sort (optional)
   * @param reqSkip Request skip (optional)
   * @param reqLimit Request limit (optional)
   * @param getTotal Response get total (optional)
   * @return SuccessResultBreathTrainingDayMetaWithPage
   * @throws ApiException if fails to make API call
   */
  public SuccessResultBreathTrainingDayMetaWithPage listByDayUsingGET(String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId, String reqWhere, String reqSort, String reqSkip, String reqLimit, String getTotal) throws ApiException {
    // This has the same checks, query parameters and headers as listUsingGET. Only the path
    // (/days) and the result type differ.
    Object postBody = null;
    
    
    // verify required params are set
    if(token == null ) {
       throw new ApiException(400, "Missing the required parameter 'token' when calling listByDayUsingGET");
    }
    
    
    // verify required params are set
    if(xMobileUdid == null ) {
       throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling listByDayUsingGET");
    }
    
    
    // verify required params are set
    if(xDeviceTime == null ) {
       throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling listByDayUsingGET");
    }
    
    
    // verify required params are set
    if(xLanguageCode == null ) {
       throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling listByDayUsingGET");
    }
    
    
    // create path and map variables
    String path = "v1/walking/metric/breath_trainings/days".replaceAll("\\{format\\}","json");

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
    

    String[] contentTypes = {
      "application/json"
    };
    String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

    if (contentType.startsWith("multipart/form-data")) {
      MultipartEntityBuilder mp = MultipartEntityBuilder.create();
      postBody = mp.build();
    }

    try {
      String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, postBody, headerParams, formParams, contentType);
      if(response != null){
        return (SuccessResultBreathTrainingDayMetaWithPage) ApiInvoker.deserialize(response, "", SuccessResultBreathTrainingDayMetaWithPage.class);
      }
      else {
        return null;
      }
    } catch (ApiException ex) {
      throw ex;
    }
  }
  
  
  /**
   * getLastSyncTime
   * 
   * @param token  (required)
   * @param xMobileUdid Mobile udid (required)
   * @param xDeviceTime device time (required)
   * @param xLanguageCode language (required)
   * @param xMemberId Member id (optional)
   * @param xClientId Client id (optional)
   * @param xRequestId Request id (optional)
   * @return SuccessResultSyncInfoBasicMeta
   * @throws ApiException if fails to make API call
   */
  public SuccessResultSyncInfoBasicMeta getLastSyncTimeUsingGET(String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId) throws ApiException {
    // The path ends in /me and has no id or query parameters. Whose sync time is returned depends
    // only on the token and the X- headers.
    Object postBody = null;
    
    
    // verify required params are set
    if(token == null ) {
       throw new ApiException(400, "Missing the required parameter 'token' when calling getLastSyncTimeUsingGET");
    }
    
    
    // verify required params are set
    if(xMobileUdid == null ) {
       throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling getLastSyncTimeUsingGET");
    }
    
    
    // verify required params are set
    if(xDeviceTime == null ) {
       throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling getLastSyncTimeUsingGET");
    }
    
    
    // verify required params are set
    if(xLanguageCode == null ) {
       throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling getLastSyncTimeUsingGET");
    }
    
    
    // create path and map variables
    String path = "v1/walking/metric/breath_trainings/lastsynctime/me".replaceAll("\\{format\\}","json");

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

    if (contentType.startsWith("multipart/form-data")) {
      MultipartEntityBuilder mp = MultipartEntityBuilder.create();
      postBody = mp.build();
    }

    try {
      String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, postBody, headerParams, formParams, contentType);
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
   * listByWeek
   * 
   * @param token  (required)
   * @param xMobileUdid Mobile udid (required)
   * @param xDeviceTime device time (required)
   * @param xLanguageCode language (required)
   * @param xMemberId Member id (optional)
   * @param xClientId Client id (optional)
   * @param xRequestId Request id (optional)
   * @param reqWhere Request where (optional)
   * @param reqSort Request sort (optional)
   * @param reqSkip Request skip (optional)
   * @param reqLimit Request limit (optional)
   * @param getTotal Response get total (optional)
   * @return SuccessResultBreathTrainingWeekMetaWithPage
   * @throws ApiException if fails to make API call
   */
  public SuccessResultBreathTrainingWeekMetaWithPage listByWeekUsingGET(String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId, String reqWhere, String reqSort, String reqSkip, String reqLimit, String getTotal) throws ApiException {
    // This has the same checks, query parameters and headers as listUsingGET. Only the path
    // (/weeks) and the result type differ.
    Object postBody = null;
    
    
    // verify required params are set
    if(token == null ) {
       throw new ApiException(400, "Missing the required parameter 'token' when calling listByWeekUsingGET");
    }
    
    
    // verify required params are set
    if(xMobileUdid == null ) {
       throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling listByWeekUsingGET");
    }
    
    
    // verify required params are set
    if(xDeviceTime == null ) {
       throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling listByWeekUsingGET");
    }
    
    
    // verify required params are set
    if(xLanguageCode == null ) {
       throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling listByWeekUsingGET");
    }
    
    
    // create path and map variables
    String path = "v1/walking/metric/breath_trainings/weeks".replaceAll("\\{format\\}","json");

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
    

    String[] contentTypes = {
      "application/json"
    };
    String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

    if (contentType.startsWith("multipart/form-data")) {
      MultipartEntityBuilder mp = MultipartEntityBuilder.create();
      postBody = mp.build();
    }

    try {
      String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, postBody, headerParams, formParams, contentType);
      if(response != null){
        return (SuccessResultBreathTrainingWeekMetaWithPage) ApiInvoker.deserialize(response, "", SuccessResultBreathTrainingWeekMetaWithPage.class);
      }
      else {
        return null;
      }
    } catch (ApiException ex) {
      throw ex;
    }
  }
  
  
  /**
   * findDetail
   * 
   * @param token  (required)
   * @param xMobileUdid Mobile udid (required)
   * @param xDeviceTime device time (required)
   * @param xLanguageCode language (required)
   * @param id id (required)
   * @param xMemberId Member id (optional)
   * @param xClientId Client id (optional)
   * @param xRequestId Request id (optional)
   * @return SuccessResultBreathTrainingDetailBasicMeta
   * @throws ApiException if fails to make API call
   */
  public SuccessResultBreathTrainingDetailBasicMeta findDetailUsingGET(String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String id, String xMemberId, String xClientId, String xRequestId) throws ApiException {
    // id is required in addition to the four header arguments. It fills the {id} segment of the
    // path.
    Object postBody = null;
    
    
    // verify required params are set
    if(token == null ) {
       throw new ApiException(400, "Missing the required parameter 'token' when calling findDetailUsingGET");
    }
    
    
    // verify required params are set
    if(xMobileUdid == null ) {
       throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling findDetailUsingGET");
    }
    
    
    // verify required params are set
    if(xDeviceTime == null ) {
       throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling findDetailUsingGET");
    }
    
    
    // verify required params are set
    if(xLanguageCode == null ) {
       throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling findDetailUsingGET");
    }
    
    
    // verify required params are set
    if(id == null ) {
       // This check must stay before the path is built. The path line calls id.toString(), which
       // would throw NullPointerException instead of ApiException on a null id.
       throw new ApiException(400, "Missing the required parameter 'id' when calling findDetailUsingGET");
    }
    
    
    // create path and map variables
    String path = "v1/walking/metric/breath_trainings/{id}".replaceAll("\\{format\\}","json")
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
    

    String[] contentTypes = {
      "application/json"
    };
    String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

    if (contentType.startsWith("multipart/form-data")) {
      MultipartEntityBuilder mp = MultipartEntityBuilder.create();
      postBody = mp.build();
    }

    try {
      // findDetailUsingGET and deleteUsingDELETE build the same path from id. Only this method
      // string decides whether the record is read or removed.
      String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, postBody, headerParams, formParams, contentType);
      if(response != null){
        return (SuccessResultBreathTrainingDetailBasicMeta) ApiInvoker.deserialize(response, "", SuccessResultBreathTrainingDetailBasicMeta.class);
      }
      else {
        return null;
      }
    } catch (ApiException ex) {
      throw ex;
    }
  }
  
  
  /**
   * delete
   * 
   * @param token  (required)
   * @param xMobileUdid Mobile udid (required)
   * @param xDeviceTime device time (required)
   * @param xLanguageCode language (required)
   * @param id delete trainings (required)
   * @param xMemberId Member id (optional)
   * @param xClientId Client id (optional)
   * @param xRequestId Request id (optional)
   * @return BasicResultBasicMeta
   * @throws ApiException if fails to make API call
   */
  public BasicResultBasicMeta deleteUsingDELETE(String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String id, String xMemberId, String xClientId, String xRequestId) throws ApiException {
    // The checks and headers are the same as in findDetailUsingGET. The id goes into the path and
    // nothing else is sent.
    Object postBody = null;
    
    
    // verify required params are set
    if(token == null ) {
       throw new ApiException(400, "Missing the required parameter 'token' when calling deleteUsingDELETE");
    }
    
    
    // verify required params are set
    if(xMobileUdid == null ) {
       throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling deleteUsingDELETE");
    }
    
    
    // verify required params are set
    if(xDeviceTime == null ) {
       throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling deleteUsingDELETE");
    }
    
    
    // verify required params are set
    if(xLanguageCode == null ) {
       throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling deleteUsingDELETE");
    }
    
    
    // verify required params are set
    if(id == null ) {
       // As in findDetailUsingGET, this must come before id.toString() builds the path.
       throw new ApiException(400, "Missing the required parameter 'id' when calling deleteUsingDELETE");
    }
    
    
    // create path and map variables
    String path = "v1/walking/metric/breath_trainings/{id}".replaceAll("\\{format\\}","json")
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
    

    String[] contentTypes = {
      "application/json"
    };
    String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

    if (contentType.startsWith("multipart/form-data")) {
      MultipartEntityBuilder mp = MultipartEntityBuilder.create();
      postBody = mp.build();
    }

    try {
      // DELETE sends no body. postBody is null here unless the multipart branch ran.
      String response = apiInvoker.invokeAPI(basePath, path, "DELETE", queryParams, postBody, headerParams, formParams, contentType);
      if(response != null){
        // Only a basic result comes back, not the deleted record. A null response also gives null
        // here rather than an error.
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
