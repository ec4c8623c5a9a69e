/*
 * Sends friend applications, answers them, removes friends and lists a member's friends, each as
 * one HTTP call under v1/walking/community/friends. Each method rejects a null token, xMobileUdid,
 * xDeviceTime or xLanguageCode, and the path id where there is one, with an ApiException of code
 * 400. It then fills in the path and builds a query list and a header map carrying the bearer
 * token and six X- headers. Next it calls invokeAPI on the invoker from ApiInvoker.getInstance()
 * with this instance's basePath. The text reply is deserialized into the method's result type, and
 * a null reply gives null.
 */
package io.swagger.client.api;

import pelraro.hehahealth.ApiConfig;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.Pair;
import io.swagger.client.model.BasicResultBasicMeta;
import io.swagger.client.model.Feedback;
import io.swagger.client.model.FriendApplication;
import io.swagger.client.model.SuccessResultFeedbackBasicMeta;
import io.swagger.client.model.SuccessResultInboxBasicMeta;
import io.swagger.client.model.SuccessResultSimpleMemberMetaWithPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Client for the friend endpoints. Each instance keeps its own base path but sends through
 * the invoker from ApiInvoker.getInstance().
 */
public class FriendcontrollerApi {
    /**
     * Starts as ApiConfig.getServerBasePath() when the object is created; setBasePath replaces it.
     */
    String basePath = ApiConfig.getServerBasePath();
    /**
     * Fetched once per instance at construction; every call from this object goes through it.
     */
    ApiInvoker apiInvoker = ApiInvoker.getInstance();

    /**
     * Delegates to the invoker's addDefaultHeader; the per-call header map in each method is built
     * separately.
     */
    public void addHeader(String key, String value) {
        getInvoker().addDefaultHeader(key, value);
    }

    /**
     * Returns the invoker that all four methods call, so settings changed on it apply to them.
     */
    public ApiInvoker getInvoker() {
        return apiInvoker;
    }

    /**
     * All four methods read this field at call time, so a change applies to their next calls on
     * this instance.
     */
    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public String getBasePath() {
        return basePath;
    }

    /**
     * send a friend application
     * @param token token
     * @param xMobileUdid X-mobile-udid
     * @param xDeviceTime X-device-time
     * @param xLanguageCode X-language-code
     * @param xMemberId X-member-id
     * @param xClientId X-client-id
     * @param xRequestId X-request-id
     * @param application friend application
     */
    public SuccessResultInboxBasicMeta createUsingPOST (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId, FriendApplication application) throws ApiException {
        // The FriendApplication is passed as the request body object and is not checked for null.
        Object postBody = application;
        // The checks run in this order and stop at the first null, so the error message names only
        // that parameter.
        if (token == null) {
            throw new ApiException(400, "Missing the required parameter 'token' when calling createUsingPOST");
        }
        if (xMobileUdid == null) {
            throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling createUsingPOST");
        }
        if (xDeviceTime == null) {
            throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling createUsingPOST");
        }
        if (xLanguageCode == null) {
            throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling createUsingPOST");
        }
        

        // create path and map variables
        String path = "v1/walking/community/friends".replaceAll("\\{format\\}","json");

        // query params
        List<Pair> queryParams = new ArrayList<Pair>();
        // header params
        Map<String, String> headerParams = new HashMap<String, String>();
        // form params
        Map<String, String> formParams = new HashMap<String, String>();


        
        // Only the token gets the Bearer prefix. The six X- headers carry their values as
        // parameterToString renders them, including xMemberId and xClientId, which are not
        // required.
        headerParams.put("Authorization", "Bearer " + ApiInvoker.parameterToString(token));
        headerParams.put("X-member-id", ApiInvoker.parameterToString(xMemberId));
        headerParams.put("X-client-id", ApiInvoker.parameterToString(xClientId));
        headerParams.put("X-mobile-udid", ApiInvoker.parameterToString(xMobileUdid));
        headerParams.put("X-device-time", ApiInvoker.parameterToString(xDeviceTime));
        headerParams.put("X-language-code", ApiInvoker.parameterToString(xLanguageCode));
        headerParams.put("X-request-id", ApiInvoker.parameterToString(xRequestId));
        

        // contentType is the first entry of contentTypes, here application/json; the fallback
        // applies only to an empty array.
        String[] contentTypes = {"application/json"};
        String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

        if (contentType.startsWith("multipart/form-data")) {
            // file uploading
            MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
            

            
            HttpEntity httpEntity = localVarBuilder.build();
            postBody = httpEntity;
        }
        

        try {
            // POST sends postBody, the application object, with the application/json content type
            // chosen above.
            String response = apiInvoker.invokeAPI(basePath, path, "POST", queryParams, postBody, headerParams, formParams, contentType);
            // A null reply returns null, so callers must check the result before reading it.
            if(response != null){
                // deserialize is given an empty container name and the target class, and its
                // Object result is cast to SuccessResultInboxBasicMeta.
                return (SuccessResultInboxBasicMeta) ApiInvoker.deserialize(response, "", SuccessResultInboxBasicMeta.class);
            }
            else {
                return null;
            }
        } catch (ApiException ex) {
            // An ApiException from the call is rethrown unchanged, keeping its code and message.
            throw ex;
        }
    }

    /**
     * unfriend a member
     * @param token token
     * @param xMobileUdid X-mobile-udid
     * @param xDeviceTime X-device-time
     * @param xLanguageCode X-language-code
     * @param id member id of the friend
     * @param xMemberId X-member-id
     * @param xClientId X-client-id
     * @param xRequestId X-request-id
     */
    public BasicResultBasicMeta deleteUsingDELETE (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String id, String xMemberId, String xClientId, String xRequestId) throws ApiException {
        // DELETE carries no body: httpEntity stays null and is passed where a body would go.
        HttpEntity httpEntity = null;
        if (token == null) {
            throw new ApiException(400, "Missing the required parameter 'token' when calling deleteUsingDELETE");
        }
        if (xMobileUdid == null) {
            throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling deleteUsingDELETE");
        }
        if (xDeviceTime == null) {
            throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling deleteUsingDELETE");
        }
        if (xLanguageCode == null) {
            throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling deleteUsingDELETE");
        }
        // id is checked after the shared headers because the path needs it. Its escapeString form
        // replaces {id}; e.g. an id escaped as 42 gives v1/walking/community/friends/42, the same
        // path listUsingGET uses with GET.
        if (id == null) {
            throw new ApiException(400, "Missing the required parameter 'id' when calling deleteUsingDELETE");
        }
        

        // create path and map variables
        String path = "v1/walking/community/friends/{id}".replaceAll("\\{format\\}","json")
            .replaceAll("\\{" + "id" + "\\}", apiInvoker.escapeString(id.toString()));

        // query params
        List<Pair> queryParams = new ArrayList<Pair>();
        // header params
        Map<String, String> headerParams = new HashMap<String, String>();
        // form params
        Map<String, String> formParams = new HashMap<String, String>();


        
        // The header set matches createUsingPOST; no query parameters are added for a delete.
        headerParams.put("Authorization", "Bearer " + ApiInvoker.parameterToString(token));
        headerParams.put("X-member-id", ApiInvoker.parameterToString(xMemberId));
        headerParams.put("X-client-id", ApiInvoker.parameterToString(xClientId));
        headerParams.put("X-mobile-udid", ApiInvoker.parameterToString(xMobileUdid));
        headerParams.put("X-device-time", ApiInvoker.parameterToString(xDeviceTime));
        headerParams.put("X-language-code", ApiInvoker.parameterToString(xLanguageCode));
        headerParams.put("X-request-id", ApiInvoker.parameterToString(xRequestId));
        

        String[] contentTypes = {"application/json"};
        String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

        if (contentType.startsWith("multipart/form-data")) {
            // file uploading
            MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
            

            
            httpEntity = localVarBuilder.build();
        }
        

        try {
            // Sent as DELETE with an empty query list; a null reply yields null and an
            // ApiException is rethrown unchanged.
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

    /**
     * accept or deny a friend application
     * @param token token
     * @param xMobileUdid X-mobile-udid
     * @param xDeviceTime X-device-time
     * @param xLanguageCode X-language-code
     * @param inboxId inbox id of the application
     * @param xMemberId X-member-id
     * @param xClientId X-client-id
     * @param xRequestId X-request-id
     * @param feedback feedback
     */
    public SuccessResultFeedbackBasicMeta feedbackUsingPUT (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String inboxId, String xMemberId, String xClientId, String xRequestId, Feedback feedback) throws ApiException {
        // The Feedback object becomes the PUT body; it may be null, since only the path and header
        // values are checked.
        Object postBody = feedback;
        if (token == null) {
            throw new ApiException(400, "Missing the required parameter 'token' when calling feedbackUsingPUT");
        }
        if (xMobileUdid == null) {
            throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling feedbackUsingPUT");
        }
        if (xDeviceTime == null) {
            throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling feedbackUsingPUT");
        }
        if (xLanguageCode == null) {
            throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling feedbackUsingPUT");
        }
        // inboxId fills the {inbox_id} placeholder after escapeString, so a null one must fail
        // here with code 400 before the path is built.
        if (inboxId == null) {
            throw new ApiException(400, "Missing the required parameter 'inboxId' when calling feedbackUsingPUT");
        }
        

        // create path and map variables
        String path = "v1/walking/community/friends/invitations/{inbox_id}".replaceAll("\\{format\\}","json")
            .replaceAll("\\{" + "inbox_id" + "\\}", apiInvoker.escapeString(inboxId.toString()));

        // query params
        List<Pair> queryParams = new ArrayList<Pair>();
        // header params
        Map<String, String> headerParams = new HashMap<String, String>();
        // form params
        Map<String, String> formParams = new HashMap<String, String>();


        
        // Same seven headers as the other methods; callers must supply the bare token, since
        // Bearer is added here.
        headerParams.put("Authorization", "Bearer " + ApiInvoker.parameterToString(token));
        headerParams.put("X-member-id", ApiInvoker.parameterToString(xMemberId));
        headerParams.put("X-client-id", ApiInvoker.parameterToString(xClientId));
        headerParams.put("X-mobile-udid", ApiInvoker.parameterToString(xMobileUdid));
        headerParams.put("X-device-time", ApiInvoker.parameterToString(xDeviceTime));
        headerParams.put("X-language-code", ApiInvoker.parameterToString(xLanguageCode));
        headerParams.put("X-request-id", ApiInvoker.parameterToString(xRequestId));
        

        String[] contentTypes = {"application/json"};
        String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

        if (contentType.startsWith("multipart/form-data")) {
            // file uploading
            MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
            

            
            HttpEntity httpEntity = localVarBuilder.build();
            postBody = httpEntity;
        }
        

        try {
            // PUT sends the feedback object under the application/json content type; a null reply
            // gives null.
            String response = apiInvoker.invokeAPI(basePath, path, "PUT", queryParams, postBody, headerParams, formParams, contentType);
            if(response != null){
                // The Object from deserialize, called with an empty container name, is cast to
                // SuccessResultFeedbackBasicMeta.
                return (SuccessResultFeedbackBasicMeta) ApiInvoker.deserialize(response, "", SuccessResultFeedbackBasicMeta.class);
            }
            else {
                return null;
            }
        } catch (ApiException ex) {
            throw ex;
        }
    }

    /**
     * list the friends of a member
     * @param token token
     * @param xMobileUdid X-mobile-udid
     * @param xDeviceTime X-device-time
     * @param xLanguageCode X-language-code
     * @param id member id, or me
     * @param xMemberId X-member-id
     * @param xClientId X-client-id
     * @param xRequestId X-request-id
     * @param reqWhere filter, URL-encoded JSON
     * @param reqSort sort, URL-encoded JSON
     * @param reqSkip records to skip
     * @param reqLimit page size
     * @param getTotal true to count the total
     */
    public SuccessResultSimpleMemberMetaWithPage listUsingGET (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String id, String xMemberId, String xClientId, String xRequestId, String reqWhere, String reqSort, String reqSkip, String reqLimit, String getTotal) throws ApiException {
        // Reads a page of friends. Five optional paging and filter values go in the query string,
        // while id goes in the path.
        HttpEntity httpEntity = null;
        if (token == null) {
            throw new ApiException(400, "Missing the required parameter 'token' when calling listUsingGET");
        }
        if (xMobileUdid == null) {
            throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling listUsingGET");
        }
        if (xDeviceTime == null) {
            throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling listUsingGET");
        }
        if (xLanguageCode == null) {
            throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling listUsingGET");
        }
        // id is required; per the parameter notes it may be the literal me, which is escaped and
        // put into the path like any other id.
        if (id == null) {
            throw new ApiException(400, "Missing the required parameter 'id' when calling listUsingGET");
        }
        

        // create path and map variables
        String path = "v1/walking/community/friends/{id}".replaceAll("\\{format\\}","json")
            .replaceAll("\\{" + "id" + "\\}", apiInvoker.escapeString(id.toString()));

        // query params
        List<Pair> queryParams = new ArrayList<Pair>();
        // header params
        Map<String, String> headerParams = new HashMap<String, String>();
        // form params
        Map<String, String> formParams = new HashMap<String, String>();

        // Query pairs are added in this order: req_where, req_sort, req_skip, req_limit,
        // get_total, each with an empty collection format. For example, reqSkip 20 with reqLimit
        // 10 asks for records 21 to 30, the third page of ten.
        queryParams.addAll(ApiInvoker.parameterToPairs("", "req_where", reqWhere));
        queryParams.addAll(ApiInvoker.parameterToPairs("", "req_sort", reqSort));
        queryParams.addAll(ApiInvoker.parameterToPairs("", "req_skip", reqSkip));
        queryParams.addAll(ApiInvoker.parameterToPairs("", "req_limit", reqLimit));
        queryParams.addAll(ApiInvoker.parameterToPairs("", "get_total", getTotal));

        
        // Headers match the other three methods, with xMemberId and xClientId optional.
        headerParams.put("Authorization", "Bearer " + ApiInvoker.parameterToString(token));
        headerParams.put("X-member-id", ApiInvoker.parameterToString(xMemberId));
        headerParams.put("X-client-id", ApiInvoker.parameterToString(xClientId));
        headerParams.put("X-mobile-udid", ApiInvoker.parameterToString(xMobileUdid));
        headerParams.put("X-device-time", ApiInvoker.parameterToString(xDeviceTime));
        headerParams.put("X-language-code", ApiInvoker.parameterToString(xLanguageCode));
        headerParams.put("X-request-id", ApiInvoker.parameterToString(xRequestId));
        

        String[] contentTypes = {"application/json"};
        String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

        if (contentType.startsWith("multipart/form-data")) {
            // file uploading
            MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
            

            
            httpEntity = localVarBuilder.build();
        }
        

        try {
            // GET with the null entity in the body slot; the reply is read as a
            // SuccessResultSimpleMemberMetaWithPage.
            String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, httpEntity, headerParams, formParams, contentType);
            // null is returned when no reply text arrives, and an ApiException passes through
            // unchanged.
            if(response != null){
                return (SuccessResultSimpleMemberMetaWithPage) ApiInvoker.deserialize(response, "", SuccessResultSimpleMemberMetaWithPage.class);
            }
            else {
                return null;
            }
        } catch (ApiException ex) {
            throw ex;
        }
    }
}
