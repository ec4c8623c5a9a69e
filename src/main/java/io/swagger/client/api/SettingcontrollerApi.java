/*
 * Reads and writes the calling member's settings on a single resource path. createUsingPOST sends
 * a PostBodyDataSetting as the body of a POST, and listUsingGET fetches the stored settings with a
 * GET that has no query values. Both methods follow the same steps: check the four required
 * arguments, build the same seven headers, call the invoker with this instance's base path, and
 * parse a non-null reply into their own result type. Because both use the same path, the HTTP
 * method is the only thing that tells the two calls apart.
 */
package io.swagger.client.api;

import pelraro.hehahealth.ApiConfig;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.Pair;
import io.swagger.client.model.PostBodyDataSetting;
import io.swagger.client.model.SuccessResultSettingBasicMeta;
import io.swagger.client.model.SuccessResultSettingMetaWithCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Client for the member setting endpoints. Each instance keeps its own base path but sends
 * through the invoker from ApiInvoker.getInstance().
 */
public class SettingcontrollerApi {
    /**
     * Read once at construction; setBasePath replaces it for this instance only, while other API
     * objects keep the value they read from ApiConfig.
     */
    String basePath = ApiConfig.getServerBasePath();
    /**
     * Obtained from getInstance() instead of being created here, so header changes made through
     * addHeader are made on that invoker object.
     */
    ApiInvoker apiInvoker = ApiInvoker.getInstance();

    /**
     * Adds to the invoker's default headers, not to this API object, so the header is not limited
     * to settings calls.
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
     * create or update settings of the current member
     * @param token token
     * @param xMobileUdid X-mobile-udid
     * @param xDeviceTime X-device-time
     * @param xLanguageCode X-language-code
     * @param xMemberId X-member-id
     * @param xClientId X-client-id
     * @param xRequestId X-request-id
     * @param settings settings
     */
    public SuccessResultSettingBasicMeta createUsingPOST (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId, PostBodyDataSetting settings) throws ApiException {
        // The settings object is used as the request body exactly as given; unlike the four header
        // values below, it is not checked for null.
        Object postBody = settings;
        // Each required value is tested before the path or headers are built, and a null raises
        // ApiException with code 400 locally, so no request goes out.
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
        String path = "v1/walking/profile/settings".replaceAll("\\{format\\}","json");

        // query params
        List<Pair> queryParams = new ArrayList<Pair>();
        // header params
        Map<String, String> headerParams = new HashMap<String, String>();
        // form params
        Map<String, String> formParams = new HashMap<String, String>();


        
        // The token becomes a bearer credential, so "abc" is sent as "Bearer abc"; xMemberId,
        // xClientId and xRequestId are optional and go through parameterToString unchecked.
        headerParams.put("Authorization", "Bearer " + ApiInvoker.parameterToString(token));
        headerParams.put("X-member-id", ApiInvoker.parameterToString(xMemberId));
        headerParams.put("X-client-id", ApiInvoker.parameterToString(xClientId));
        headerParams.put("X-mobile-udid", ApiInvoker.parameterToString(xMobileUdid));
        headerParams.put("X-device-time", ApiInvoker.parameterToString(xDeviceTime));
        headerParams.put("X-language-code", ApiInvoker.parameterToString(xLanguageCode));
        headerParams.put("X-request-id", ApiInvoker.parameterToString(xRequestId));
        

        String[] contentTypes = {"application/json"};
        // With one entry in contentTypes, contentType is "application/json" and is passed to the
        // invoker with the body.
        String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

        if (contentType.startsWith("multipart/form-data")) {
            // file uploading
            MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
            

            
            HttpEntity httpEntity = localVarBuilder.build();
            postBody = httpEntity;
        }
        

        try {
            // The body is passed on as the model object; this method does not serialize it itself.
            String response = apiInvoker.invokeAPI(basePath, path, "POST", queryParams, postBody, headerParams, formParams, contentType);
            // A null reply gives null, not an exception, so callers must test it; a non-null reply
            // is parsed into SuccessResultSettingBasicMeta.
            if(response != null){
                return (SuccessResultSettingBasicMeta) ApiInvoker.deserialize(response, "", SuccessResultSettingBasicMeta.class);
            }
            else {
                return null;
            }
        } catch (ApiException ex) {
            throw ex;
        }
    }

    /**
     * list settings of the current member
     * @param token token
     * @param xMobileUdid X-mobile-udid
     * @param xDeviceTime X-device-time
     * @param xLanguageCode X-language-code
     * @param xMemberId X-member-id
     * @param xClientId X-client-id
     * @param xRequestId X-request-id
     */
    public SuccessResultSettingMetaWithCount listUsingGET (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId) throws ApiException {
        // A GET carries no body, so the entity starts null and is passed as null below.
        HttpEntity httpEntity = null;
        // Same required checks as createUsingPOST, and in the same order, so with several values
        // missing the first one in that order is named in the error.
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
        String path = "v1/walking/profile/settings".replaceAll("\\{format\\}","json");

        // query params
        List<Pair> queryParams = new ArrayList<Pair>();
        // header params
        Map<String, String> headerParams = new HashMap<String, String>();
        // form params
        Map<String, String> formParams = new HashMap<String, String>();


        
        // The same seven headers as the POST; no query values are added, so queryParams stays
        // empty.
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
            // Same path as createUsingPOST; only "GET" here selects listing instead of creating.
            String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, httpEntity, headerParams, formParams, contentType);
            // A non-null reply is parsed into SuccessResultSettingMetaWithCount, whose type
            // differs from the POST result; a null reply returns null.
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
}
