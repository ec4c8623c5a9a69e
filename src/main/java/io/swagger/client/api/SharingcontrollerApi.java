/*
 * Creates and reads shared walking-metric data through two calls. createUsingPOST posts the share
 * data text to a path ending in the sharing type and returns the parsed result. getUsingGET
 * fetches a share by id and sends only an X-request-id header, with no Authorization, so it works
 * without a member token. Each method checks its required arguments before using them and fills a
 * path placeholder with the escaped argument. It then calls the invoker with this instance's base
 * path and parses a non-null reply.
 */
package io.swagger.client.api;

import pelraro.hehahealth.ApiConfig;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.Pair;
import io.swagger.client.model.SuccessResultShareInfoBasicMeta;
import io.swagger.client.model.SuccessResultShareResultBasicMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Client for the sharing endpoints. Each instance keeps its own base path but sends through
 * the invoker from ApiInvoker.getInstance().
 */
public class SharingcontrollerApi {
    /**
     * Read from ApiConfig once per instance; setBasePath changes it for this object only.
     */
    String basePath = ApiConfig.getServerBasePath();
    ApiInvoker apiInvoker = ApiInvoker.getInstance();

    /**
     * Adds to the invoker's default headers, so the change is made on the invoker object, not on
     * this class.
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
     * create a share link for the given data
     * @param token token
     * @param xMobileUdid X-mobile-udid
     * @param xDeviceTime X-device-time
     * @param xLanguageCode X-language-code
     * @param type sharing type, e.g. step_dashboard
     * @param shareData sharing data, JSON text
     * @param xMemberId X-member-id
     * @param xClientId X-client-id
     * @param xRequestId X-request-id
     */
    public SuccessResultShareResultBasicMeta createUsingPOST (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String type, String shareData, String xMemberId, String xClientId, String xRequestId) throws ApiException {
        // shareData is posted as JSON text in a String, unlike the settings client, which posts a
        // model object; the null check below makes it required.
        Object postBody = shareData;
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
        // type must be checked here because type.toString() in the path would otherwise throw
        // NullPointerException instead of this ApiException.
        if (type == null) {
            throw new ApiException(400, "Missing the required parameter 'type' when calling createUsingPOST");
        }
        if (shareData == null) {
            throw new ApiException(400, "Missing the required parameter 'shareData' when calling createUsingPOST");
        }
        

        // create path and map variables
        String path = "v1/walking/metric/sharing/{type}".replaceAll("\\{format\\}","json")
            .replaceAll("\\{" + "type" + "\\}", apiInvoker.escapeString(type.toString()));

        // query params
        List<Pair> queryParams = new ArrayList<Pair>();
        // header params
        Map<String, String> headerParams = new HashMap<String, String>();
        // form params
        Map<String, String> formParams = new HashMap<String, String>();


        
        // The token becomes "Bearer " plus its text; the member, client and request ids are
        // optional and are not checked.
        headerParams.put("Authorization", "Bearer " + ApiInvoker.parameterToString(token));
        headerParams.put("X-member-id", ApiInvoker.parameterToString(xMemberId));
        headerParams.put("X-client-id", ApiInvoker.parameterToString(xClientId));
        headerParams.put("X-mobile-udid", ApiInvoker.parameterToString(xMobileUdid));
        headerParams.put("X-device-time", ApiInvoker.parameterToString(xDeviceTime));
        headerParams.put("X-language-code", ApiInvoker.parameterToString(xLanguageCode));
        headerParams.put("X-request-id", ApiInvoker.parameterToString(xRequestId));
        

        String[] contentTypes = {"application/json"};
        // contentTypes has one entry, so contentType is "application/json", which matches the JSON
        // text sent as the body.
        String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

        if (contentType.startsWith("multipart/form-data")) {
            // file uploading
            MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
            

            
            HttpEntity httpEntity = localVarBuilder.build();
            postBody = httpEntity;
        }
        

        try {
            // The type chosen by the caller is already part of path; the body is the share data
            // string or, in the multipart case, the built entity.
            String response = apiInvoker.invokeAPI(basePath, path, "POST", queryParams, postBody, headerParams, formParams, contentType);
            // A null reply returns null rather than raising, so callers must test it; otherwise
            // the reply is parsed into SuccessResultShareResultBasicMeta.
            if(response != null){
                return (SuccessResultShareResultBasicMeta) ApiInvoker.deserialize(response, "", SuccessResultShareResultBasicMeta.class);
            }
            else {
                return null;
            }
        } catch (ApiException ex) {
            throw ex;
        }
    }

    /**
     * get shared data; needs no token
     * @param shareId share id
     * @param xRequestId X-request-id
     */
    public SuccessResultShareInfoBasicMeta getUsingGET (String shareId, String xRequestId) throws ApiException {
        // This GET sends no body, so the entity stays null.
        HttpEntity httpEntity = null;
        // The check comes before shareId.toString() in the path, so a null id gives ApiException
        // 400 rather than NullPointerException.
        if (shareId == null) {
            throw new ApiException(400, "Missing the required parameter 'shareId' when calling getUsingGET");
        }
        

        // create path and map variables
        String path = "v1/walking/metric/sharing/{share_id}".replaceAll("\\{format\\}","json")
            .replaceAll("\\{" + "share_id" + "\\}", apiInvoker.escapeString(shareId.toString()));

        // query params
        List<Pair> queryParams = new ArrayList<Pair>();
        // header params
        Map<String, String> headerParams = new HashMap<String, String>();
        // form params
        Map<String, String> formParams = new HashMap<String, String>();


        
        // Only the request id header is set; no token and no device headers are sent.
        headerParams.put("X-request-id", ApiInvoker.parameterToString(xRequestId));
        

        String[] contentTypes = {"application/json"};
        String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

        if (contentType.startsWith("multipart/form-data")) {
            // file uploading
            MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
            

            
            httpEntity = localVarBuilder.build();
        }
        

        try {
            // The share id has already been escaped into the path; there are no query values.
            String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, httpEntity, headerParams, formParams, contentType);
            // A null reply gives null; otherwise the JSON is parsed into
            // SuccessResultShareInfoBasicMeta.
            if(response != null){
                return (SuccessResultShareInfoBasicMeta) ApiInvoker.deserialize(response, "", SuccessResultShareInfoBasicMeta.class);
            }
            else {
                return null;
            }
        } catch (ApiException ex) {
            throw ex;
        }
    }
}
