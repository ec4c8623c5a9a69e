/*
 * Turns each battle and battle-member endpoint into one blocking Java call that builds an HTTP
 * request from its arguments and hands it to the ApiInvoker held in apiInvoker. Every endpoint
 * method runs the same steps. It rejects a null required argument with an ApiException carrying
 * 400, fills the path template, and appends any optional query pairs. It then puts the bearer
 * token and six X- headers into a fresh map and calls invokeAPI with the base path, path, verb,
 * query list, body, headers, an empty form map and the JSON content type. A non-null reply string
 * is deserialized into the method's return type, a null reply is returned as null, and an
 * ApiException from the try block passes through unchanged. basePath and apiInvoker are read on
 * every call, so setBasePath or addHeader changes only later calls.
 */
package io.swagger.client.api;

import pelraro.hehahealth.ApiConfig;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.Pair;
import io.swagger.client.model.BasicResultBasicMeta;
import io.swagger.client.model.Battle;
import io.swagger.client.model.FailResultErrorWithAppDbIdBasicMeta;
import io.swagger.client.model.Feedback;
import io.swagger.client.model.PostBodyDatastring;
import io.swagger.client.model.SuccessResultBattleBasicMeta;
import io.swagger.client.model.SuccessResultBattleMemberMetaWithPage;
import io.swagger.client.model.SuccessResultBattleWithSelfStepsMeta;
import io.swagger.client.model.SuccessResultFeedbackBasicMeta;
import io.swagger.client.model.SuccessResultFriendBattleStatBasicMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Eight endpoint methods that never call one another and keep nothing between calls, so they can
 * run in any order once the base path and default headers are as wanted.
 */
public class BattlecontrollerApi {
    /**
     * Read from ApiConfig once, when the object is created, and passed as the first argument to
     * invokeAPI on every call. A later change to the config value does not reach an existing
     * instance unless setBasePath is called.
     */
    String basePath = ApiConfig.getServerBasePath();
    /**
     * Taken from ApiInvoker.getInstance at construction. Every request, every path escape and
     * every default header added through addHeader goes through this object.
     */
    ApiInvoker apiInvoker = ApiInvoker.getInstance();

    /**
     * Stores nothing in this class: the pair is handed to the invoker's default headers and never
     * enters the headerParams map each method builds. How the two sets of headers combine is
     * decided inside invokeAPI.
     */
    public void addHeader(String key, String value) {
        getInvoker().addDefaultHeader(key, value);
    }

    /**
     * Returns the same invoker the endpoint methods use, so anything changed through it affects
     * later calls from this object.
     */
    public ApiInvoker getInvoker() {
        return apiInvoker;
    }

    /**
     * Replaces the value read from ApiConfig, for this instance only. It takes effect on the next
     * endpoint call because each method reads basePath when it invokes. No check is made, so a
     * null or malformed value reaches invokeAPI as given.
     */
    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public String getBasePath() {
        return basePath;
    }

    
    /**
     * Sends feedback as the JSON body of a PUT to the caller's own membership entry in battle id.
     * token, xMobileUdid, xDeviceTime, xLanguageCode and id must be non-null. xMemberId,
     * xClientId, xRequestId and feedback are not checked and are forwarded as they are.
     */
    public SuccessResultFeedbackBasicMeta feedbackUsingPUT (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String id, String xMemberId, String xClientId, String xRequestId, Feedback feedback) throws ApiException {
        // The body is set before validation, but nothing is sent until every check below passes,
        // so a failed check leaves no request made.
        Object localVarPostBody = feedback;
        
        // verify the required parameter 'token' is set
        if (token == null) {
            // The checks run in a fixed order and stop at the first null, so when several required
            // values are missing only the first one in this order is named in the message.
            throw new ApiException(400, "Missing the required parameter 'token' when calling feedbackUsingPUT");
        }
        
        // verify the required parameter 'xMobileUdid' is set
        if (xMobileUdid == null) {
            throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling feedbackUsingPUT");
        }
        
        // verify the required parameter 'xDeviceTime' is set
        if (xDeviceTime == null) {
            throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling feedbackUsingPUT");
        }
        
        // verify the required parameter 'xLanguageCode' is set
        if (xLanguageCode == null) {
            throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling feedbackUsingPUT");
        }
        
        // verify the required parameter 'id' is set
        if (id == null) {
            // id is required because it fills the {id} slot of the path built next. For example,
            // id 17 gives v1/walking/community/battle/17/members/me if escapeString returns 17
            // unchanged; this route uses singular battle, unlike the battles routes further down.
            throw new ApiException(400, "Missing the required parameter 'id' when calling feedbackUsingPUT");
        }
        
        // create path and map variables
        String localVarPath = "v1/walking/community/battle/{id}/members/me".replaceAll("\\{format\\}","json").replaceAll("\\{id\\}", apiInvoker.escapeString(id.toString()));

        // query params
        List<Pair> queryParams = new ArrayList<Pair>();
        Map<String, String> headerParams = new HashMap<String, String>();
        Map<String, String> formParams = new HashMap<String, String>();

        
        
        // The header value is the literal word Bearer, a space and the token's string form. For
        // token abc this gives Bearer abc, if parameterToString returns a String argument as it
        // is.
        headerParams.put("Authorization", "Bearer " + ApiInvoker.parameterToString(token));
        // The three optional values are put in the map even when null. The entry then holds
        // whatever parameterToString returns for null, and invokeAPI decides whether such a header
        // goes out.
        headerParams.put("X-member-id", ApiInvoker.parameterToString(xMemberId));
        headerParams.put("X-client-id", ApiInvoker.parameterToString(xClientId));
        headerParams.put("X-mobile-udid", ApiInvoker.parameterToString(xMobileUdid));
        headerParams.put("X-device-time", ApiInvoker.parameterToString(xDeviceTime));
        headerParams.put("X-language-code", ApiInvoker.parameterToString(xLanguageCode));
        headerParams.put("X-request-id", ApiInvoker.parameterToString(xRequestId));
        

        

        String[] localVarContentTypes = {
            "application/json"
        };
        // Only one type is listed, so the ternary always picks application/json here. The fallback
        // matters only if the array is ever emptied.
        String localVarContentType = localVarContentTypes.length > 0 ? localVarContentTypes[0] : "application/json";

        if (localVarContentType.startsWith("multipart/form-data")) {
            MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
            
            HttpEntity httpEntity = localVarBuilder.build();
            localVarPostBody = httpEntity;
        }

        try {
            // formParams is always empty and queryParams is empty for this method, so the request
            // carries only the path, the headers and the feedback body.
            String localVarResponse = apiInvoker.invokeAPI(basePath, localVarPath, "PUT", queryParams, localVarPostBody, headerParams, formParams, localVarContentType);
            // A null reply from invokeAPI is returned as null rather than raised, so callers must
            // check the result before using it.
            if(localVarResponse != null){
                // The whole reply string goes to deserialize with an empty second argument and the
                // target class, and the result is cast to the declared return type.
                return (SuccessResultFeedbackBasicMeta) ApiInvoker.deserialize(localVarResponse, "", SuccessResultFeedbackBasicMeta.class);
            }
            else {
                return null;
            }
        } catch (ApiException ex) {
           // Rethrown unchanged, so the status and message from anything in the try block reach
           // the caller as they are; nothing here retries or wraps the error.
           throw ex;
        }
    }
    
    /**
     * Removes member deleteMemberId from battle id and sends no body. Both ids are required and
     * fill separate path slots, and the same four common values must be non-null as in every other
     * method.
     */
    public BasicResultBasicMeta removeMemberUsingDELETE (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String id, String deleteMemberId, String xMemberId, String xClientId, String xRequestId) throws ApiException {
        // A DELETE here has no body, so null is passed to invokeAPI in the body position.
        Object localVarPostBody = null;
        
        // verify the required parameter 'token' is set
        if (token == null) {
            throw new ApiException(400, "Missing the required parameter 'token' when calling removeMemberUsingDELETE");
        }
        
        // verify the required parameter 'xMobileUdid' is set
        if (xMobileUdid == null) {
            throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling removeMemberUsingDELETE");
        }
        
        // verify the required parameter 'xDeviceTime' is set
        if (xDeviceTime == null) {
            throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling removeMemberUsingDELETE");
        }
        
        // verify the required parameter 'xLanguageCode' is set
        if (xLanguageCode == null) {
            throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling removeMemberUsingDELETE");
        }
        
        // verify the required parameter 'id' is set
        if (id == null) {
            throw new ApiException(400, "Missing the required parameter 'id' when calling removeMemberUsingDELETE");
        }
        
        // verify the required parameter 'deleteMemberId' is set
        if (deleteMemberId == null) {
            // deleteMemberId is checked last, so when both ids are null only the id message is
            // reported.
            throw new ApiException(400, "Missing the required parameter 'deleteMemberId' when calling removeMemberUsingDELETE");
        }
        
        // create path and map variables
        String localVarPath = "v1/walking/community/battle/{id}/members/{delete_member_id}".replaceAll("\\{format\\}","json").replaceAll("\\{id\\}", apiInvoker.escapeString(id.toString())).replaceAll("\\{delete_member_id\\}", apiInvoker.escapeString(deleteMemberId.toString()));

        // query params
        List<Pair> queryParams = new ArrayList<Pair>();
        // The path above substitutes both ids in turn, each through escapeString. For example, id
        // 5 and deleteMemberId 9 give v1/walking/community/battle/5/members/9 when escapeString
        // leaves digits unchanged.
        Map<String, String> headerParams = new HashMap<String, String>();
        Map<String, String> formParams = new HashMap<String, String>();

        
        
        // The same seven headers are put in the same way by all eight methods and no helper is
        // shared, so renaming or adding a header means editing every method.
        headerParams.put("Authorization", "Bearer " + ApiInvoker.parameterToString(token));
        headerParams.put("X-member-id", ApiInvoker.parameterToString(xMemberId));
        headerParams.put("X-client-id", ApiInvoker.parameterToString(xClientId));
        headerParams.put("X-mobile-udid", ApiInvoker.parameterToString(xMobileUdid));
        headerParams.put("X-device-time", ApiInvoker.parameterToString(xDeviceTime));
        headerParams.put("X-language-code", ApiInvoker.parameterToString(xLanguageCode));
        headerParams.put("X-request-id", ApiInvoker.parameterToString(xRequestId));
        

        

        String[] localVarContentTypes = {
            "application/json"
        };
        String localVarContentType = localVarContentTypes.length > 0 ? localVarContentTypes[0] : "application/json";

        if (localVarContentType.startsWith("multipart/form-data")) {
            MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
            
            HttpEntity httpEntity = localVarBuilder.build();
            localVarPostBody = httpEntity;
        }

        try {
            // Sent as DELETE with an empty query list. The JSON content type is still passed even
            // though the body is null.
            String localVarResponse = apiInvoker.invokeAPI(basePath, localVarPath, "DELETE", queryParams, localVarPostBody, headerParams, formParams, localVarContentType);
            if(localVarResponse != null){
                // Read as BasicResultBasicMeta, the same result type deleteUsingDELETE returns.
                return (BasicResultBasicMeta) ApiInvoker.deserialize(localVarResponse, "", BasicResultBasicMeta.class);
            }
            else {
                return null;
            }
        } catch (ApiException ex) {
           throw ex;
        }
    }
    
    /**
     * Lists battles, with optional filter, sort and paging values passed through as query strings.
     * No id is needed, and none of the five query values is checked before sending.
     */
    public SuccessResultBattleWithSelfStepsMeta listUsingGET (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId, String reqWhere, String reqSort, String reqSkip, String reqLimit, String getTotal) throws ApiException {
        Object localVarPostBody = null;
        
        // verify the required parameter 'token' is set
        if (token == null) {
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
            // There is no path variable on this route, so the required checks stop at the four
            // common values.
            throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling listUsingGET");
        }
        
        
        // create path and map variables
        String localVarPath = "v1/walking/community/battles".replaceAll("\\{format\\}","json");

        // query params
        List<Pair> queryParams = new ArrayList<Pair>();
        Map<String, String> headerParams = new HashMap<String, String>();
        Map<String, String> formParams = new HashMap<String, String>();

        
        // For each optional value, the pairs that parameterToPairs returns under its snake_case
        // name, with an empty collection format, are appended. The list keeps the order req_where,
        // req_sort, req_skip, req_limit, get_total.
        queryParams.addAll(ApiInvoker.parameterToPairs("", "req_where", reqWhere));
        queryParams.addAll(ApiInvoker.parameterToPairs("", "req_sort", reqSort));
        // Skip and limit are Strings, so the client does no range or sign check. For example,
        // reqSkip 20 and reqLimit 10 are handed to parameterToPairs as the text 20 and 10.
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
        

        

        String[] localVarContentTypes = {
            "application/json"
        };
        String localVarContentType = localVarContentTypes.length > 0 ? localVarContentTypes[0] : "application/json";

        if (localVarContentType.startsWith("multipart/form-data")) {
            MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
            
            HttpEntity httpEntity = localVarBuilder.build();
            localVarPostBody = httpEntity;
        }

        try {
            // A GET on the same path that createUsingPOST posts to, so only the verb tells the two
            // calls apart.
            String localVarResponse = apiInvoker.invokeAPI(basePath, localVarPath, "GET", queryParams, localVarPostBody, headerParams, formParams, localVarContentType);
            if(localVarResponse != null){
                // The reply is read into SuccessResultBattleWithSelfStepsMeta, which is a
                // different type from the create result, so each endpoint's response model is tied
                // only to its own method.
                return (SuccessResultBattleWithSelfStepsMeta) ApiInvoker.deserialize(localVarResponse, "", SuccessResultBattleWithSelfStepsMeta.class);
            }
            else {
                return null;
            }
        } catch (ApiException ex) {
           throw ex;
        }
    }
    
    /**
     * Posts battle as the JSON body to the battles collection. battle itself is not null-checked,
     * so a null battle reaches invokeAPI as a null body.
     */
    public SuccessResultBattleBasicMeta createUsingPOST (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId, Battle battle) throws ApiException {
        Object localVarPostBody = battle;
        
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
        String localVarPath = "v1/walking/community/battles".replaceAll("\\{format\\}","json");

        // query params
        List<Pair> queryParams = new ArrayList<Pair>();
        Map<String, String> headerParams = new HashMap<String, String>();
        Map<String, String> formParams = new HashMap<String, String>();

        
        
        headerParams.put("Authorization", "Bearer " + ApiInvoker.parameterToString(token));
        headerParams.put("X-member-id", ApiInvoker.parameterToString(xMemberId));
        headerParams.put("X-client-id", ApiInvoker.parameterToString(xClientId));
        headerParams.put("X-mobile-udid", ApiInvoker.parameterToString(xMobileUdid));
        headerParams.put("X-device-time", ApiInvoker.parameterToString(xDeviceTime));
        headerParams.put("X-language-code", ApiInvoker.parameterToString(xLanguageCode));
        headerParams.put("X-request-id", ApiInvoker.parameterToString(xRequestId));
        

        

        String[] localVarContentTypes = {
            "application/json"
        };
        String localVarContentType = localVarContentTypes.length > 0 ? localVarContentTypes[0] : "application/json";

        if (localVarContentType.startsWith("multipart/form-data")) {
            MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
            
            HttpEntity httpEntity = localVarBuilder.build();
            localVarPostBody = httpEntity;
        }

        try {
            // A POST with an empty query list and the battle object as the body.
            String localVarResponse = apiInvoker.invokeAPI(basePath, localVarPath, "POST", queryParams, localVarPostBody, headerParams, formParams, localVarContentType);
            if(localVarResponse != null){
                // Cast to SuccessResultBattleBasicMeta after deserialize. A null reply yields
                // null, not an empty result.
                return (SuccessResultBattleBasicMeta) ApiInvoker.deserialize(localVarResponse, "", SuccessResultBattleBasicMeta.class);
            }
            else {
                return null;
            }
        } catch (ApiException ex) {
           throw ex;
        }
    }
    
    /**
     * Deletes a whole battle by id on the plural battles path. removeMemberUsingDELETE, by
     * contrast, targets one member on the singular battle path.
     */
    public BasicResultBasicMeta deleteUsingDELETE (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String id, String xMemberId, String xClientId, String xRequestId) throws ApiException {
        Object localVarPostBody = null;
        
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
            // id fills {id}. For example, id 8 gives v1/walking/community/battles/8 if
            // escapeString returns 8 unchanged.
            throw new ApiException(400, "Missing the required parameter 'id' when calling deleteUsingDELETE");
        }
        
        // create path and map variables
        String localVarPath = "v1/walking/community/battles/{id}".replaceAll("\\{format\\}","json").replaceAll("\\{id\\}", apiInvoker.escapeString(id.toString()));

        // query params
        List<Pair> queryParams = new ArrayList<Pair>();
        Map<String, String> headerParams = new HashMap<String, String>();
        Map<String, String> formParams = new HashMap<String, String>();

        
        
        headerParams.put("Authorization", "Bearer " + ApiInvoker.parameterToString(token));
        headerParams.put("X-member-id", ApiInvoker.parameterToString(xMemberId));
        headerParams.put("X-client-id", ApiInvoker.parameterToString(xClientId));
        headerParams.put("X-mobile-udid", ApiInvoker.parameterToString(xMobileUdid));
        headerParams.put("X-device-time", ApiInvoker.parameterToString(xDeviceTime));
        headerParams.put("X-language-code", ApiInvoker.parameterToString(xLanguageCode));
        headerParams.put("X-request-id", ApiInvoker.parameterToString(xRequestId));
        

        

        String[] localVarContentTypes = {
            "application/json"
        };
        String localVarContentType = localVarContentTypes.length > 0 ? localVarContentTypes[0] : "application/json";

        if (localVarContentType.startsWith("multipart/form-data")) {
            MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
            
            HttpEntity httpEntity = localVarBuilder.build();
            localVarPostBody = httpEntity;
        }

        try {
            // Sent as DELETE with a null body and no query pairs.
            String localVarResponse = apiInvoker.invokeAPI(basePath, localVarPath, "DELETE", queryParams, localVarPostBody, headerParams, formParams, localVarContentType);
            if(localVarResponse != null){
                // Returns the same BasicResultBasicMeta type as removeMemberUsingDELETE.
                return (BasicResultBasicMeta) ApiInvoker.deserialize(localVarResponse, "", BasicResultBasicMeta.class);
            }
            else {
                return null;
            }
        } catch (ApiException ex) {
           throw ex;
        }
    }
    
    /**
     * Pages through the members of battle id. It uses the same five query names as listUsingGET,
     * added in the same order, and reads the reply into a member result that carries page data.
     */
    public SuccessResultBattleMemberMetaWithPage findUsingGET (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String id, String xMemberId, String xClientId, String xRequestId, String reqWhere, String reqSort, String reqSkip, String reqLimit, String getTotal) throws ApiException {
        Object localVarPostBody = null;
        
        // verify the required parameter 'token' is set
        if (token == null) {
            throw new ApiException(400, "Missing the required parameter 'token' when calling findUsingGET");
        }
        
        // verify the required parameter 'xMobileUdid' is set
        if (xMobileUdid == null) {
            throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling findUsingGET");
        }
        
        // verify the required parameter 'xDeviceTime' is set
        if (xDeviceTime == null) {
            throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling findUsingGET");
        }
        
        // verify the required parameter 'xLanguageCode' is set
        if (xLanguageCode == null) {
            throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling findUsingGET");
        }
        
        // verify the required parameter 'id' is set
        if (id == null) {
            // id is the only path value. For example, id 3 gives
            // v1/walking/community/battles/3/members if escapeString returns 3 unchanged.
            throw new ApiException(400, "Missing the required parameter 'id' when calling findUsingGET");
        }
        
        // create path and map variables
        String localVarPath = "v1/walking/community/battles/{id}/members".replaceAll("\\{format\\}","json").replaceAll("\\{id\\}", apiInvoker.escapeString(id.toString()));

        // query params
        List<Pair> queryParams = new ArrayList<Pair>();
        Map<String, String> headerParams = new HashMap<String, String>();
        Map<String, String> formParams = new HashMap<String, String>();

        
        // Query pairs are appended after the path is fixed, so they never affect the {id}
        // substitution. For example, reqSkip 0 and reqLimit 50 become the req_skip and req_limit
        // entries.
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
        

        

        String[] localVarContentTypes = {
            "application/json"
        };
        String localVarContentType = localVarContentTypes.length > 0 ? localVarContentTypes[0] : "application/json";

        if (localVarContentType.startsWith("multipart/form-data")) {
            MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
            
            HttpEntity httpEntity = localVarBuilder.build();
            localVarPostBody = httpEntity;
        }

        try {
            // A GET on the members path that addMemberUsingPOST posts to; the two calls differ in
            // verb, body and query.
            String localVarResponse = apiInvoker.invokeAPI(basePath, localVarPath, "GET", queryParams, localVarPostBody, headerParams, formParams, localVarContentType);
            if(localVarResponse != null){
                // Cast to SuccessResultBattleMemberMetaWithPage; a null reply is returned as null.
                return (SuccessResultBattleMemberMetaWithPage) ApiInvoker.deserialize(localVarResponse, "", SuccessResultBattleMemberMetaWithPage.class);
            }
            else {
                return null;
            }
        } catch (ApiException ex) {
           throw ex;
        }
    }
    
    /**
     * Posts memberIds as the JSON body to the member list of battle id. A non-null reply is always
     * deserialized into FailResultErrorWithAppDbIdBasicMeta and no other result type is tried, so
     * the outcome has to be read from that object's contents.
     */
    public FailResultErrorWithAppDbIdBasicMeta addMemberUsingPOST (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String id, String xMemberId, String xClientId, String xRequestId, PostBodyDatastring memberIds) throws ApiException {
        // memberIds is not checked, so a null value is passed to invokeAPI as a null body.
        Object localVarPostBody = memberIds;
        
        // verify the required parameter 'token' is set
        if (token == null) {
            throw new ApiException(400, "Missing the required parameter 'token' when calling addMemberUsingPOST");
        }
        
        // verify the required parameter 'xMobileUdid' is set
        if (xMobileUdid == null) {
            throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling addMemberUsingPOST");
        }
        
        // verify the required parameter 'xDeviceTime' is set
        if (xDeviceTime == null) {
            throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling addMemberUsingPOST");
        }
        
        // verify the required parameter 'xLanguageCode' is set
        if (xLanguageCode == null) {
            throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling addMemberUsingPOST");
        }
        
        // verify the required parameter 'id' is set
        if (id == null) {
            // id fills the {id} slot of the members path, the same path that findUsingGET reads.
            throw new ApiException(400, "Missing the required parameter 'id' when calling addMemberUsingPOST");
        }
        
        // create path and map variables
        String localVarPath = "v1/walking/community/battles/{id}/members".replaceAll("\\{format\\}","json").replaceAll("\\{id\\}", apiInvoker.escapeString(id.toString()));

        // query params
        List<Pair> queryParams = new ArrayList<Pair>();
        Map<String, String> headerParams = new HashMap<String, String>();
        Map<String, String> formParams = new HashMap<String, String>();

        
        
        headerParams.put("Authorization", "Bearer " + ApiInvoker.parameterToString(token));
        headerParams.put("X-member-id", ApiInvoker.parameterToString(xMemberId));
        headerParams.put("X-client-id", ApiInvoker.parameterToString(xClientId));
        headerParams.put("X-mobile-udid", ApiInvoker.parameterToString(xMobileUdid));
        headerParams.put("X-device-time", ApiInvoker.parameterToString(xDeviceTime));
        headerParams.put("X-language-code", ApiInvoker.parameterToString(xLanguageCode));
        headerParams.put("X-request-id", ApiInvoker.parameterToString(xRequestId));
        

        

        String[] localVarContentTypes = {
            "application/json"
        };
        String localVarContentType = localVarContentTypes.length > 0 ? localVarContentTypes[0] : "application/json";

        if (localVarContentType.startsWith("multipart/form-data")) {
            MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
            
            HttpEntity httpEntity = localVarBuilder.build();
            localVarPostBody = httpEntity;
        }

        try {
            // A POST with the member-id body and an empty query list.
            String localVarResponse = apiInvoker.invokeAPI(basePath, localVarPath, "POST", queryParams, localVarPostBody, headerParams, formParams, localVarContentType);
            if(localVarResponse != null){
                // Cast to the declared return type after deserialize, the same as every other
                // method.
                return (FailResultErrorWithAppDbIdBasicMeta) ApiInvoker.deserialize(localVarResponse, "", FailResultErrorWithAppDbIdBasicMeta.class);
            }
            else {
                return null;
            }
        } catch (ApiException ex) {
           throw ex;
        }
    }
    
    /**
     * Fetches friend battle statistics from the battles_friend/statistics route. It sends only
     * req_where as a query value, with no sort or paging values and no path variable.
     */
    public SuccessResultFriendBattleStatBasicMeta friendBattleStatUsingGET (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId, String reqWhere) throws ApiException {
        Object localVarPostBody = null;
        
        // verify the required parameter 'token' is set
        if (token == null) {
            throw new ApiException(400, "Missing the required parameter 'token' when calling friendBattleStatUsingGET");
        }
        
        // verify the required parameter 'xMobileUdid' is set
        if (xMobileUdid == null) {
            throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling friendBattleStatUsingGET");
        }
        
        // verify the required parameter 'xDeviceTime' is set
        if (xDeviceTime == null) {
            throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling friendBattleStatUsingGET");
        }
        
        // verify the required parameter 'xLanguageCode' is set
        if (xLanguageCode == null) {
            // Only the four common values are required here because the path has no slot to fill.
            throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling friendBattleStatUsingGET");
        }
        
        
        // create path and map variables
        String localVarPath = "v1/walking/community/battles_friend/statistics".replaceAll("\\{format\\}","json");

        // query params
        List<Pair> queryParams = new ArrayList<Pair>();
        Map<String, String> headerParams = new HashMap<String, String>();
        Map<String, String> formParams = new HashMap<String, String>();

        // Only req_where is appended, unlike the five query pairs sent by listUsingGET and
        // findUsingGET.
        queryParams.addAll(ApiInvoker.parameterToPairs("", "req_where", reqWhere));
        
        
        // The same seven headers as every other method, with the token sent under the Bearer
        // prefix.
        headerParams.put("Authorization", "Bearer " + ApiInvoker.parameterToString(token));
        headerParams.put("X-member-id", ApiInvoker.parameterToString(xMemberId));
        headerParams.put("X-client-id", ApiInvoker.parameterToString(xClientId));
        headerParams.put("X-mobile-udid", ApiInvoker.parameterToString(xMobileUdid));
        headerParams.put("X-device-time", ApiInvoker.parameterToString(xDeviceTime));
        headerParams.put("X-language-code", ApiInvoker.parameterToString(xLanguageCode));
        headerParams.put("X-request-id", ApiInvoker.parameterToString(xRequestId));
        

        

        String[] localVarContentTypes = {
            "application/json"
        };
        String localVarContentType = localVarContentTypes.length > 0 ? localVarContentTypes[0] : "application/json";

        if (localVarContentType.startsWith("multipart/form-data")) {
            MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
            
            HttpEntity httpEntity = localVarBuilder.build();
            localVarPostBody = httpEntity;
        }

        try {
            // A GET with a null body and only the req_where pairs in the query list.
            String localVarResponse = apiInvoker.invokeAPI(basePath, localVarPath, "GET", queryParams, localVarPostBody, headerParams, formParams, localVarContentType);
            if(localVarResponse != null){
                // Read into SuccessResultFriendBattleStatBasicMeta; a null reply yields null.
                return (SuccessResultFriendBattleStatBasicMeta) ApiInvoker.deserialize(localVarResponse, "", SuccessResultFriendBattleStatBasicMeta.class);
            }
            else {
                return null;
            }
        } catch (ApiException ex) {
           // The same rethrow as in the other methods: an ApiException from invokeAPI or
           // deserialize reaches the caller unchanged.
           throw ex;
        }
    }
    
}
