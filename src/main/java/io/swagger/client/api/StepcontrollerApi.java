/*
 * Client calls for a step-count web service: seven request methods (day, hour, raw-hour and week
 * listings, hourly upload, last sync time, statistics per owner) each validate required arguments,
 * build a relative path, query pairs and headers, and pass them to the shared ApiInvoker. The
 * invoker receives the instance's basePath with every call and returns a raw response string. That
 * string is deserialized into the method's model class. Two fields are the only state: basePath,
 * which setBasePath can change between calls, and the invoker, whose default headers addHeader
 * fills for later requests.
 */
package io.swagger.client.api;

import pelraro.hehahealth.ApiConfig;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.Pair;
import io.swagger.client.model.MixResultStepsPostMeta;
import io.swagger.client.model.PostBodyDataStepHourRaw;
import io.swagger.client.model.SuccessResultStepDayMetaWithPage;
import io.swagger.client.model.SuccessResultStepHourMetaWithPage;
import io.swagger.client.model.SuccessResultStepHourRawMetaWithPage;
import io.swagger.client.model.SuccessResultStepStatBasicMeta;
import io.swagger.client.model.SuccessResultStepWeekMetaWithPage;
import io.swagger.client.model.SuccessResultSyncInfoBasicMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class StepcontrollerApi {
  /**
   * Evaluated once when the object is constructed, so a later change to the ApiConfig value does
   * not reach an existing instance; each request method reads this field at call time and passes
   * it as the first argument to invokeAPI.
   */
  String basePath = ApiConfig.getServerBasePath();
  /**
   * Obtained once per instance and used by every request method and by addHeader, so configuration
   * made on it through getInvoker applies to all of this object's calls.
   */
  ApiInvoker apiInvoker = ApiInvoker.getInstance();

  /**
   * Stores the header on the invoker rather than on this object, so it goes with every later
   * request made through that invoker, including requests from other code that holds the same
   * instance.
   */
  public void addHeader(String key, String value) {
    getInvoker().addDefaultHeader(key, value);
  }

  /**
   * Returns the field itself, not a copy, so callers can configure the invoker directly.
   */
  public ApiInvoker getInvoker() {
    return apiInvoker;
  }

  /**
   * No validation happens here; the value, null included, is handed unchanged to invokeAPI on the
   * next request, and only this instance is affected.
   */
  public void setBasePath(String basePath) {
    this.basePath = basePath;
  }

  public String getBasePath() {
    return basePath;
  }


  /**
   * Fetches day-level step records as a paged result; the last five arguments become query
   * parameters, and the order of the seven header arguments must match the signature since all are
   * plain Strings.
   */
  public SuccessResultStepDayMetaWithPage listByDayUsingGET (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId, String reqWhere, String reqSort, String reqSkip, String reqLimit, String getTotal) throws ApiException {
    // Stays null for this GET, so no request body is sent to invokeAPI.
    HttpEntity httpEntity = null;

    // verify the required parameter 'token' is set
    if (token == null) {
       // The 400 status is set locally and no request is made. Checks run in signature order, so
       // if token and xMobileUdid are both null only the token message is reported. Only null is
       // rejected: an empty string passes every check.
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
    String path = "v1/walking/metric/steps/days".replaceAll("\\{format\\}","json");

    // query params
    List<Pair> queryParams = new ArrayList<Pair>();
    // header params
    Map<String, String> headerParams = new HashMap<String, String>();
    // form params
    Map<String, String> formParams = new HashMap<String, String>();

    // Each paging value is added under its snake_case name with an empty collection format, in the
    // fixed order where, sort, skip, limit, total; values are Strings and are not checked here, so
    // reqSkip "20" with reqLimit "10" is sent exactly as given.
    queryParams.addAll(ApiInvoker.parameterToPairs("", "req_where", reqWhere));
    queryParams.addAll(ApiInvoker.parameterToPairs("", "req_sort", reqSort));
    queryParams.addAll(ApiInvoker.parameterToPairs("", "req_skip", reqSkip));
    queryParams.addAll(ApiInvoker.parameterToPairs("", "req_limit", reqLimit));
    queryParams.addAll(ApiInvoker.parameterToPairs("", "get_total", getTotal));


    // The prefix is added here, so a token of "abc" becomes "Bearer abc"; passing a token that
    // already starts with "Bearer " would send the prefix twice.
    headerParams.put("Authorization", "Bearer " + ApiInvoker.parameterToString(token));
    // xMemberId, xClientId and xRequestId are optional and are not null-checked; whatever
    // parameterToString returns for them is put into the map.
    headerParams.put("X-member-id", ApiInvoker.parameterToString(xMemberId));
    headerParams.put("X-client-id", ApiInvoker.parameterToString(xClientId));
    headerParams.put("X-mobile-udid", ApiInvoker.parameterToString(xMobileUdid));
    headerParams.put("X-device-time", ApiInvoker.parameterToString(xDeviceTime));
    headerParams.put("X-language-code", ApiInvoker.parameterToString(xLanguageCode));
    headerParams.put("X-request-id", ApiInvoker.parameterToString(xRequestId));


    String[] contentTypes = {
      "application/json"
    };
    // The array holds one entry, so the content type passed to invokeAPI is application/json.
    String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

    if (contentType.startsWith("multipart/form-data")) {
      MultipartEntityBuilder mpBuilder = MultipartEntityBuilder.create();
      httpEntity = mpBuilder.build();
    }

    try {
      // basePath is read at this point, so a setBasePath call between two requests redirects the
      // second one.
      String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, httpEntity, headerParams, formParams, contentType);
      if(response != null){
        // The empty string is the container argument; the result is cast to the model class named
        // in the signature.
        return (SuccessResultStepDayMetaWithPage) ApiInvoker.deserialize(response, "", SuccessResultStepDayMetaWithPage.class);
      }
      else {
        // A null response gives a null result rather than an exception, so callers must test the
        // return value.
        return null;
      }
    } catch (ApiException ex) {
      // ApiException leaves unchanged with its status and message; other exception types are not
      // caught here.
      throw ex;
    }
  }


  /**
   * Same steps as the day listing, but against the hours path and deserialized into the hour
   * model; the upload method uses that same path with POST.
   */
  public SuccessResultStepHourMetaWithPage listByHourUsingGET (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId, String reqWhere, String reqSort, String reqSkip, String reqLimit, String getTotal) throws ApiException {
    HttpEntity httpEntity = null;

    // verify the required parameter 'token' is set
    if (token == null) {
       throw new ApiException(400, "Missing the required parameter 'token' when calling listByHourUsingGET");
    }

    // verify the required parameter 'xMobileUdid' is set
    if (xMobileUdid == null) {
       throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling listByHourUsingGET");
    }

    // verify the required parameter 'xDeviceTime' is set
    if (xDeviceTime == null) {
       throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling listByHourUsingGET");
    }

    // verify the required parameter 'xLanguageCode' is set
    if (xLanguageCode == null) {
       throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling listByHourUsingGET");
    }


    // create path and map variables
    String path = "v1/walking/metric/steps/hours".replaceAll("\\{format\\}","json");

    // query params
    List<Pair> queryParams = new ArrayList<Pair>();
    // header params
    Map<String, String> headerParams = new HashMap<String, String>();
    // form params
    Map<String, String> formParams = new HashMap<String, String>();

    // Same five paging parameters and order as the day listing.
    queryParams.addAll(ApiInvoker.parameterToPairs("", "req_where", reqWhere));
    queryParams.addAll(ApiInvoker.parameterToPairs("", "req_sort", reqSort));
    queryParams.addAll(ApiInvoker.parameterToPairs("", "req_skip", reqSkip));
    queryParams.addAll(ApiInvoker.parameterToPairs("", "req_limit", reqLimit));
    queryParams.addAll(ApiInvoker.parameterToPairs("", "get_total", getTotal));


    // Header set is identical to the other methods; the required four have already been checked,
    // the other three may be null.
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
      MultipartEntityBuilder mpBuilder = MultipartEntityBuilder.create();
      httpEntity = mpBuilder.build();
    }

    try {
      // GET with a null entity; the response handling below matches the other listings.
      String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, httpEntity, headerParams, formParams, contentType);
      if(response != null){
        return (SuccessResultStepHourMetaWithPage) ApiInvoker.deserialize(response, "", SuccessResultStepHourMetaWithPage.class);
      }
      else {
        return null;
      }
    } catch (ApiException ex) {
      throw ex;
    }
  }


  /**
   * Uploads hourly step data; unlike the GET methods it has no paging arguments, and the steps
   * object is not null-checked.
   */
  public MixResultStepsPostMeta createUsingPOST (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId, PostBodyDataStepHourRaw steps) throws ApiException {
    // Typed as Object so the same variable can carry either the model object or an entity; it
    // reaches invokeAPI as the request body without change in this method.
    Object postBody = steps;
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
    String path = "v1/walking/metric/steps/hours".replaceAll("\\{format\\}","json");

    // query params
    List<Pair> queryParams = new ArrayList<Pair>();
    // header params
    Map<String, String> headerParams = new HashMap<String, String>();
    // form params
    Map<String, String> formParams = new HashMap<String, String>();


    // Headers are built exactly as for the reads, so an upload carries the same identity and
    // device headers as a listing.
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
      MultipartEntityBuilder mpBuilder = MultipartEntityBuilder.create();
      HttpEntity httpEntity = mpBuilder.build();
      postBody = httpEntity;
    }

    try {
      // The method string is POST, and the body argument is postBody rather than a null entity.
      String response = apiInvoker.invokeAPI(basePath, path, "POST", queryParams, postBody, headerParams, formParams, contentType);
      if(response != null){
        // The result type differs from the read methods: the upload answer is deserialized into
        // MixResultStepsPostMeta.
        return (MixResultStepsPostMeta) ApiInvoker.deserialize(response, "", MixResultStepsPostMeta.class);
      }
      else {
        return null;
      }
    } catch (ApiException ex) {
      throw ex;
    }
  }


  /**
   * Reads the last sync time; it takes no paging arguments, so the request carries only headers
   * and the empty query list.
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
    String path = "v1/walking/metric/steps/lastsynctime/me".replaceAll("\\{format\\}","json");

    // query params
    List<Pair> queryParams = new ArrayList<Pair>();
    // header params
    Map<String, String> headerParams = new HashMap<String, String>();
    // form params
    Map<String, String> formParams = new HashMap<String, String>();


    // Same seven headers as the other methods; nothing in the path identifies the caller.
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
      MultipartEntityBuilder mpBuilder = MultipartEntityBuilder.create();
      httpEntity = mpBuilder.build();
    }

    try {
      // queryParams is still empty here, so the call sends no query string parameters from this
      // method.
      String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, httpEntity, headerParams, formParams, contentType);
      if(response != null){
        // A non-null response is turned into SuccessResultSyncInfoBasicMeta; a null one returns
        // null below.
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
   * Lists raw hourly records from the raw path; arguments, validation and query handling match the
   * hour listing, only the path and the result class differ.
   */
  public SuccessResultStepHourRawMetaWithPage listByHourRawUsingGET (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId, String reqWhere, String reqSort, String reqSkip, String reqLimit, String getTotal) throws ApiException {
    HttpEntity httpEntity = null;

    // verify the required parameter 'token' is set
    if (token == null) {
       throw new ApiException(400, "Missing the required parameter 'token' when calling listByHourRawUsingGET");
    }

    // verify the required parameter 'xMobileUdid' is set
    if (xMobileUdid == null) {
       throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling listByHourRawUsingGET");
    }

    // verify the required parameter 'xDeviceTime' is set
    if (xDeviceTime == null) {
       throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling listByHourRawUsingGET");
    }

    // verify the required parameter 'xLanguageCode' is set
    if (xLanguageCode == null) {
       throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling listByHourRawUsingGET");
    }


    // create path and map variables
    String path = "v1/walking/metric/steps/raw".replaceAll("\\{format\\}","json");

    // query params
    List<Pair> queryParams = new ArrayList<Pair>();
    // header params
    Map<String, String> headerParams = new HashMap<String, String>();
    // form params
    Map<String, String> formParams = new HashMap<String, String>();

    // Same five paging parameters and order as the other listings.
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
      MultipartEntityBuilder mpBuilder = MultipartEntityBuilder.create();
      httpEntity = mpBuilder.build();
    }

    try {
      // Sent as a GET with a null entity, like the other reads.
      String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, httpEntity, headerParams, formParams, contentType);
      if(response != null){
        return (SuccessResultStepHourRawMetaWithPage) ApiInvoker.deserialize(response, "", SuccessResultStepHourRawMetaWithPage.class);
      }
      else {
        return null;
      }
    } catch (ApiException ex) {
      throw ex;
    }
  }


  /**
   * Note the argument order: ownerId sits after xLanguageCode and before xMemberId, unlike the
   * other methods, so positional callers must not shift it. The value is escaped with escapeString
   * and substituted for the owner_id placeholder; an ownerId of 42 whose escaped form is 42 gives
   * the path v1/walking/metric/steps/statistics/42.
   */
  public SuccessResultStepStatBasicMeta getStatUsingGET (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String ownerId, String xMemberId, String xClientId, String xRequestId) throws ApiException {
    HttpEntity httpEntity = null;

    // verify the required parameter 'token' is set
    if (token == null) {
       throw new ApiException(400, "Missing the required parameter 'token' when calling getStatUsingGET");
    }

    // verify the required parameter 'xMobileUdid' is set
    if (xMobileUdid == null) {
       throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling getStatUsingGET");
    }

    // verify the required parameter 'xDeviceTime' is set
    if (xDeviceTime == null) {
       throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling getStatUsingGET");
    }

    // verify the required parameter 'xLanguageCode' is set
    if (xLanguageCode == null) {
       throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling getStatUsingGET");
    }

    // verify the required parameter 'ownerId' is set
    if (ownerId == null) {
       // Checked after the four header values, so a call with both a null token and a null ownerId
       // reports the token.
       throw new ApiException(400, "Missing the required parameter 'ownerId' when calling getStatUsingGET");
    }


    // create path and map variables
    String path = "v1/walking/metric/steps/statistics/{owner_id}".replaceAll("\\{format\\}","json")
      .replaceAll("\\{" + "owner_id" + "\\}", apiInvoker.escapeString(ownerId.toString()));

    // query params
    List<Pair> queryParams = new ArrayList<Pair>();
    // header params
    Map<String, String> headerParams = new HashMap<String, String>();
    // form params
    Map<String, String> formParams = new HashMap<String, String>();


    // No query parameters are added for statistics; the owner is carried only in the path.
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
      MultipartEntityBuilder mpBuilder = MultipartEntityBuilder.create();
      httpEntity = mpBuilder.build();
    }

    try {
      // The path passed here already contains the substituted owner value.
      String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, httpEntity, headerParams, formParams, contentType);
      if(response != null){
        // Deserialized into SuccessResultStepStatBasicMeta, a basic result without paging.
        return (SuccessResultStepStatBasicMeta) ApiInvoker.deserialize(response, "", SuccessResultStepStatBasicMeta.class);
      }
      else {
        return null;
      }
    } catch (ApiException ex) {
      throw ex;
    }
  }


  /**
   * Fetches week-level step records; validation, headers and paging match the day and hour
   * listings, with the weeks path and week model.
   */
  public SuccessResultStepWeekMetaWithPage listByWeekUsingGET (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId, String reqWhere, String reqSort, String reqSkip, String reqLimit, String getTotal) throws ApiException {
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
    String path = "v1/walking/metric/steps/weeks".replaceAll("\\{format\\}","json");

    // query params
    List<Pair> queryParams = new ArrayList<Pair>();
    // header params
    Map<String, String> headerParams = new HashMap<String, String>();
    // form params
    Map<String, String> formParams = new HashMap<String, String>();

    // Same five paging parameters and order as the other listings, so code building one listing's
    // arguments works for this one.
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
      MultipartEntityBuilder mpBuilder = MultipartEntityBuilder.create();
      httpEntity = mpBuilder.build();
    }

    try {
      // GET with a null entity against the weeks path.
      String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, httpEntity, headerParams, formParams, contentType);
      if(response != null){
        // Cast to the week result class; the empty container argument matches every other call in
        // this class.
        return (SuccessResultStepWeekMetaWithPage) ApiInvoker.deserialize(response, "", SuccessResultStepWeekMetaWithPage.class);
      }
      else {
        return null;
      }
    } catch (ApiException ex) {
      // As in the other methods, only ApiException is caught, and it is rethrown as is.
      throw ex;
    }
  }

}
