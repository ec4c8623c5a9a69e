/*
 * Fetches upload security information for one storage bucket and key with a single authenticated
 * GET, and returns the JSON reply as a SuccessResultUploadSecurityInfoBasicMeta. getUsingGET
 * checks its required arguments, fills a query list and a header map, and hands them with basePath
 * to the invoker's invokeAPI, which does the network work. The base path comes from ApiConfig when
 * the object is built and can be replaced with setBasePath.
 */
package io.swagger.client.api;

import pelraro.hehahealth.ApiConfig;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.Pair;
import io.swagger.client.model.SuccessResultUploadSecurityInfoBasicMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class UploadsecuritycontrollerApi {
    String basePath = ApiConfig.getServerBasePath();
    ApiInvoker apiInvoker = ApiInvoker.getInstance();

    /**
     * Unlike the per-call header map built in getUsingGET, this registers a default header on the
     * invoker. It therefore affects every later request made through that invoker, not just calls
     * from this class.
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
     * get upload security info
     * @param token token
    * @param xMobileUdid X-mobile-udid
    * @param xDeviceTime X-device-time
    * @param xLanguageCode X-language-code
    * @param xMemberId X-member-id
    * @param xClientId X-client-id
    * @param xRequestId X-request-id
    * @param bucketName bucketName
    * @param bucketKey bucketKey
     */
    public SuccessResultUploadSecurityInfoBasicMeta getUsingGET (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId, String bucketName, String bucketKey) throws ApiException {
        HttpEntity httpEntity = null;
        // Only token, xMobileUdid, xDeviceTime and xLanguageCode are checked, in this order. The
        // first null one throws a 400 ApiException before any request is built. The member, client
        // and request ids and both bucket values pass through unchecked.
        if (token == null) {
            throw new ApiException(400, "Missing the required parameter 'token' when calling getUsingGET");
        }
        if (xMobileUdid == null) {
            throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling getUsingGET");
        }
        if (xDeviceTime == null) {
            throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling getUsingGET");
        }
        if (xLanguageCode == null) {
            throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling getUsingGET");
        }
        

        // create path and map variables
        String path = "v1/walking/community/upload_security".replaceAll("\\{format\\}","json");

        // query params
        List<Pair> queryParams = new ArrayList<Pair>();
        // header params
        Map<String, String> headerParams = new HashMap<String, String>();
        // form params
        Map<String, String> formParams = new HashMap<String, String>();

        // Both bucket values become single query pairs named bucket_name and bucket_key, each
        // built with an empty collection format.
        queryParams.addAll(ApiInvoker.parameterToPairs("", "bucket_name", bucketName));
        queryParams.addAll(ApiInvoker.parameterToPairs("", "bucket_key", bucketKey));

        

        
        // The token is passed in raw form and gets the Bearer scheme here, so a token of abc goes
        // out as Bearer abc. Passing a token that already starts with Bearer would double the
        // prefix.
        headerParams.put("Authorization", "Bearer " + ApiInvoker.parameterToString(token));
        headerParams.put("X-member-id", ApiInvoker.parameterToString(xMemberId));
        headerParams.put("X-client-id", ApiInvoker.parameterToString(xClientId));
        headerParams.put("X-mobile-udid", ApiInvoker.parameterToString(xMobileUdid));
        headerParams.put("X-device-time", ApiInvoker.parameterToString(xDeviceTime));
        headerParams.put("X-language-code", ApiInvoker.parameterToString(xLanguageCode));
        headerParams.put("X-request-id", ApiInvoker.parameterToString(xRequestId));
        

        // With one fixed entry, contentType is always application/json. The multipart branch below
        // is therefore never taken and httpEntity stays null, so the GET carries no body.
        String[] contentTypes = {"application/json"};
        String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

        if (contentType.startsWith("multipart/form-data")) {
            // file uploading
            MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
            

            
            httpEntity = localVarBuilder.build();
        }
        

        try {
            String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, httpEntity, headerParams, formParams, contentType);
            // A null response string yields null rather than an exception, and any other string is
            // deserialized into the result class. An ApiException thrown by invokeAPI is rethrown
            // unchanged.
            if(response != null){
                return (SuccessResultUploadSecurityInfoBasicMeta) ApiInvoker.deserialize(response, "", SuccessResultUploadSecurityInfoBasicMeta.class);
            }
            else {
                return null;
            }
        } catch (ApiException ex) {
            throw ex;
        }
    }
}
