package io.swagger.client.api;

import pelraro.hehahealth.ApiConfig;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.Pair;
import io.swagger.client.model.SuccessResultUpdateInfoBasicMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Client for the app update endpoint. Only the token and the request id go out as headers.
 */
public class AppupdatecontrollerApi {
    String basePath = ApiConfig.getServerBasePath();
    ApiInvoker apiInvoker = ApiInvoker.getInstance();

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
     * get update info for an app build; an empty data list means no update
     * @param limit limit
     * @param areaId app package name
     * @param version app version name
     * @param versionCode app version code
     * @param token token
     * @param xRequestId X-request-id
     */
    public SuccessResultUpdateInfoBasicMeta listUsingGET (String limit, String areaId, String version, String versionCode, String token, String xRequestId) throws ApiException {
        HttpEntity httpEntity = null;
        if (token == null) {
            throw new ApiException(400, "Missing the required parameter 'token' when calling listUsingGET");
        }
        

        // create path and map variables
        String path = "v1/walking/app_update".replaceAll("\\{format\\}","json");

        // query params
        List<Pair> queryParams = new ArrayList<Pair>();
        // header params
        Map<String, String> headerParams = new HashMap<String, String>();
        // form params
        Map<String, String> formParams = new HashMap<String, String>();

        queryParams.addAll(ApiInvoker.parameterToPairs("", "limit", limit));
        queryParams.addAll(ApiInvoker.parameterToPairs("", "area_id", areaId));
        queryParams.addAll(ApiInvoker.parameterToPairs("", "version", version));
        queryParams.addAll(ApiInvoker.parameterToPairs("", "version_code", versionCode));

        
        headerParams.put("Authorization", "Bearer " + ApiInvoker.parameterToString(token));
        headerParams.put("X-request-id", ApiInvoker.parameterToString(xRequestId));
        

        String[] contentTypes = {"application/json"};
        String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

        if (contentType.startsWith("multipart/form-data")) {
            // file uploading
            MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
            

            
            httpEntity = localVarBuilder.build();
        }
        

        try {
            String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, httpEntity, headerParams, formParams, contentType);
            if(response != null){
                return (SuccessResultUpdateInfoBasicMeta) ApiInvoker.deserialize(response, "", SuccessResultUpdateInfoBasicMeta.class);
            }
            else {
                return null;
            }
        } catch (ApiException ex) {
            throw ex;
        }
    }
}
