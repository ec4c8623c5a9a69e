/*
 * Uploads a member's contacts for matching and reads back the matches, both against
 * v1/walking/community/contacts. checkUsingPOST sends a ContactPost body, and listUsingGET reads
 * pages of results. Each method rejects a null token, xMobileUdid, xDeviceTime or xLanguageCode
 * with an ApiException of code 400. It then puts the bearer token and six X- headers in a fresh
 * map and calls invokeAPI on the invoker from ApiInvoker.getInstance() with this instance's
 * basePath. The text reply is deserialized into the method's result type; a null reply gives null.
 */
package io.swagger.client.api;

import pelraro.hehahealth.ApiConfig;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.Pair;
import io.swagger.client.model.BasicResultMetaWithCount;
import io.swagger.client.model.ContactPost;
import io.swagger.client.model.SuccessResultContactMatchesMetaWithPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Client for the contact matching endpoints. Each instance keeps its own base path but
 * sends through the invoker from ApiInvoker.getInstance().
 */
public class FriendfindercontrollerApi {
    /**
     * Read from ApiConfig when the object is made; setBasePath changes it for this instance's
     * later calls only.
     */
    String basePath = ApiConfig.getServerBasePath();
    /**
     * Taken once per instance at construction from ApiInvoker.getInstance().
     */
    ApiInvoker apiInvoker = ApiInvoker.getInstance();

    /**
     * Delegates to the invoker's addDefaultHeader; the per-call maps built by the two methods are
     * separate from it.
     */
    public void addHeader(String key, String value) {
        getInvoker().addDefaultHeader(key, value);
    }

    /**
     * Returns the invoker both methods call, so settings changed on it affect them.
     */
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
     * upload contacts to be matched with members
     * @param token token
     * @param xMobileUdid X-mobile-udid
     * @param xDeviceTime X-device-time
     * @param xLanguageCode X-language-code
     * @param xMemberId X-member-id
     * @param xClientId X-client-id
     * @param xRequestId X-request-id
     * @param contactPost contacts
     */
    public BasicResultMetaWithCount checkUsingPOST (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId, ContactPost contactPost) throws ApiException {
        // The ContactPost is the request body as given; it is not checked for null.
        Object postBody = contactPost;
        // Checks stop at the first null in this order, so the message names that one parameter.
        if (token == null) {
            throw new ApiException(400, "Missing the required parameter 'token' when calling checkUsingPOST");
        }
        if (xMobileUdid == null) {
            throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling checkUsingPOST");
        }
        if (xDeviceTime == null) {
            throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling checkUsingPOST");
        }
        if (xLanguageCode == null) {
            throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling checkUsingPOST");
        }
        

        // create path and map variables
        String path = "v1/walking/community/contacts".replaceAll("\\{format\\}","json");

        // query params
        List<Pair> queryParams = new ArrayList<Pair>();
        // header params
        Map<String, String> headerParams = new HashMap<String, String>();
        // form params
        Map<String, String> formParams = new HashMap<String, String>();


        
        // The Bearer prefix is added here, so token must be the bare value; xMemberId and
        // xClientId are optional but still put in the map.
        headerParams.put("Authorization", "Bearer " + ApiInvoker.parameterToString(token));
        headerParams.put("X-member-id", ApiInvoker.parameterToString(xMemberId));
        headerParams.put("X-client-id", ApiInvoker.parameterToString(xClientId));
        headerParams.put("X-mobile-udid", ApiInvoker.parameterToString(xMobileUdid));
        headerParams.put("X-device-time", ApiInvoker.parameterToString(xDeviceTime));
        headerParams.put("X-language-code", ApiInvoker.parameterToString(xLanguageCode));
        headerParams.put("X-request-id", ApiInvoker.parameterToString(xRequestId));
        

        // contentType becomes the first entry, application/json; the fallback applies only to an
        // empty array.
        String[] contentTypes = {"application/json"};
        String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

        if (contentType.startsWith("multipart/form-data")) {
            // file uploading
            MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
            

            
            HttpEntity httpEntity = localVarBuilder.build();
            postBody = httpEntity;
        }
        

        try {
            // POST and GET share this path, so the HTTP method is the only difference between the
            // upload and the listing call.
            String response = apiInvoker.invokeAPI(basePath, path, "POST", queryParams, postBody, headerParams, formParams, contentType);
            // A null reply returns null; otherwise the text is read as a BasicResultMetaWithCount.
            if(response != null){
                return (BasicResultMetaWithCount) ApiInvoker.deserialize(response, "", BasicResultMetaWithCount.class);
            }
            else {
                return null;
            }
        } catch (ApiException ex) {
            // Rethrown unchanged, so the caller sees the invoker's code and message.
            throw ex;
        }
    }

    /**
     * list the uploaded contacts with their matching members
     * @param token token
     * @param xMobileUdid X-mobile-udid
     * @param xDeviceTime X-device-time
     * @param xLanguageCode X-language-code
     * @param xMemberId X-member-id
     * @param xClientId X-client-id
     * @param xRequestId X-request-id
     * @param reqWhere filter, URL-encoded JSON
     * @param reqSkip records to skip
     * @param reqLimit page size
     */
    public SuccessResultContactMatchesMetaWithPage listUsingGET (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId, String reqWhere, String reqSkip, String reqLimit) throws ApiException {
        // GET carries no body; httpEntity stays null and is passed in the body slot.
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
        

        // create path and map variables
        String path = "v1/walking/community/contacts".replaceAll("\\{format\\}","json");

        // query params
        List<Pair> queryParams = new ArrayList<Pair>();
        // header params
        Map<String, String> headerParams = new HashMap<String, String>();
        // form params
        Map<String, String> formParams = new HashMap<String, String>();

        // Three optional query pairs go in the order req_where, req_skip, req_limit, with no sort.
        // For example, reqSkip 0 and reqLimit 50 ask for the first fifty matches.
        queryParams.addAll(ApiInvoker.parameterToPairs("", "req_where", reqWhere));
        queryParams.addAll(ApiInvoker.parameterToPairs("", "req_skip", reqSkip));
        queryParams.addAll(ApiInvoker.parameterToPairs("", "req_limit", reqLimit));

        
        // Same header set as checkUsingPOST, built fresh for this call.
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
            // The reply is read as a SuccessResultContactMatchesMetaWithPage; null text gives a
            // null result.
            String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, httpEntity, headerParams, formParams, contentType);
            if(response != null){
                return (SuccessResultContactMatchesMetaWithPage) ApiInvoker.deserialize(response, "", SuccessResultContactMatchesMetaWithPage.class);
            }
            else {
                return null;
            }
        } catch (ApiException ex) {
            // An ApiException passes through unchanged, with no retry.
            throw ex;
        }
    }
}
