/*
 * Publishes and reads walking-metric share records. updateSharingInfoApi feeds the captured
 * ApiUtils values into an overriding createUsingPOST, which builds the request itself. That method
 * parses the share data into a JSON object body, checks the required arguments, fills the type
 * into the path, sets identity headers and posts through the inherited invoker. getSharingInfoApi
 * uses the generated GET instead and sends only a share id and the request id. Field values are
 * read once at construction, so one instance keeps the same token and request id for all its
 * calls.
 */
package com.pelraro.hehahealth.api.swagger.api;

import android.content.Context;

import com.google.gson.JsonParser;
import com.pelraro.hehahealth.api.ApiUtils;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.Pair;
import io.swagger.client.api.SharingcontrollerApi;
import io.swagger.client.model.SuccessResultShareInfoBasicMeta;
import io.swagger.client.model.SuccessResultShareResultBasicMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class HehaSharingcontrollerApi extends SharingcontrollerApi implements HehaApi {
    public String token = ApiUtils.instance().getApiToken();
    public String mobileUdid = ApiUtils.instance().getMobileUdid();
    public String deviceTime = ApiUtils.instance().getDeviceTime();
    public String languageCode = ApiUtils.instance().getLanguageCode();
    public String memberId = ApiUtils.instance().getUserId();
    public String clientId = ApiUtils.instance().getUserId();
    public String requestId = String.valueOf(ApiUtils.instance().genRequestId());

    public HehaSharingcontrollerApi (Context context) {
    }

    /**
     * Overrides the generated POST. Its parameters shadow the same-named fields, so everything in
     * this method comes from the arguments, and callers may pass values other than the captured
     * ones.
     */
    @Override
    public SuccessResultShareResultBasicMeta createUsingPOST(String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String type, String shareData, String memberId, String clientId, String xRequestId) throws ApiException {
        // the share data is sent as a JSON object body
        Object postBody = new JsonParser().parse(shareData).getAsJsonObject();

        // verify the required parameter 'token' is set
        if (token == null) {
            // Each missing argument fails as an ApiException with status 400 before any network
            // call. memberId, clientId and xRequestId are not checked here.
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

        // verify the required parameter 'type' is set
        if (type == null) {
            throw new ApiException(400, "Missing the required parameter 'type' when calling createUsingPOST");
        }

        // verify the required parameter 'shareData' is set
        if (shareData == null) {
            throw new ApiException(400, "Missing the required parameter 'shareData' when calling createUsingPOST");
        }


        // create path and map variables
        String path = "v1/walking/metric/sharing/{type}".replaceAll("\\{format\\}", "json")
                .replaceAll("\\{" + "type" + "\\}", getInvoker().escapeString(type.toString()));

        // query params
        List<Pair> queryParams = new ArrayList<Pair>();
        // header params
        Map<String, String> headerParams = new HashMap<String, String>();
        // form params
        Map<String, String> formParams = new HashMap<String, String>();




        // The token travels as a Bearer Authorization header and each other identity value as its
        // own X- header. The path was built by replacing {type} with the escaped type, and the
        // {format} replacement matches nothing in this template. For example, a type of abc that
        // escaping leaves unchanged gives v1/walking/metric/sharing/abc.
        headerParams.put("Authorization", "Bearer " + ApiInvoker.parameterToString(token));
        headerParams.put("X-member-id", ApiInvoker.parameterToString(memberId));
        headerParams.put("X-client-id", ApiInvoker.parameterToString(clientId));
        headerParams.put("X-mobile-udid", ApiInvoker.parameterToString(xMobileUdid));
        headerParams.put("X-device-time", ApiInvoker.parameterToString(xDeviceTime));
        headerParams.put("X-language-code", ApiInvoker.parameterToString(xLanguageCode));
        headerParams.put("X-request-id", ApiInvoker.parameterToString(xRequestId));

        String[] contentTypes = {
                "application/json"
        };
        // The first listed content type wins, with JSON as the fallback for an empty list; with
        // the one entry here the value is application/json.
        String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

        if (contentType.startsWith("multipart/form-data")) {
            // file uploading
            MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();

            HttpEntity httpEntity = localVarBuilder.build();
            postBody = httpEntity;
        }

        try {
            // Posts to the invoker's base path plus the built path, with the JSON body, the header
            // map and empty query and form collections.
            String response = getInvoker().invokeAPI(getBasePath(), path, "POST", queryParams, postBody, headerParams, formParams, contentType);
            // A null response body yields null rather than an empty result, so callers must check
            // for it. Otherwise the text is deserialized into SuccessResultShareResultBasicMeta.
            if(response != null) {
                return (SuccessResultShareResultBasicMeta) ApiInvoker.deserialize(response, "", SuccessResultShareResultBasicMeta.class);
            } else {
                return null;
            }
        } catch (ApiException ex) {
            // Rethrown unchanged, keeping the invoker's status code and message for the caller.
            throw ex;
        }
    }

    public SuccessResultShareResultBasicMeta updateSharingInfoApi(String type, String shareData) throws ApiException {
        // Argument order follows the override: type and shareData sit between languageCode and
        // memberId.
        return createUsingPOST(token, mobileUdid, deviceTime, languageCode, type, shareData, memberId, clientId, requestId);
    }

    public SuccessResultShareInfoBasicMeta getSharingInfoApi(String shareId) throws ApiException{
        // Only the share id and the captured request id are passed; no token or other header
        // values go to this GET.
        return super.getUsingGET(shareId, requestId);

    }

    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append(token).append(", ");
        sb.append(mobileUdid).append(", ");
        sb.append(deviceTime).append(", ");
        sb.append(languageCode).append(", ");
        sb.append(memberId).append(", ");
        sb.append(clientId).append(", ");
        sb.append(requestId);
        return sb.toString();
    }
}
