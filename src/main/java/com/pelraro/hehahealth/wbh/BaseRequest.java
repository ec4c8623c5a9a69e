/*
 * Shared helper for JSON POST calls to the login server through one OkHttpClient.
 */
package com.pelraro.hehahealth.wbh;

import com.pelraro.sdk.social.core.SocialConstants;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import pelraro.hehahealth.ApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json");

    private static final String API_BASE_URL = ApiConfig.getLoginServerBasePath();

    private static OkHttpClient client = new OkHttpClient();
    /**
     * Parses json, adds client_id and client_secret, and posts it to the login server base path
     * plus url with a bearer token header. The call is enqueued, so the callback runs
     * asynchronously. Invalid json returns null and the callback is never called. An empty token
     * still sends the header as "bearer ".
     */
    protected static Call post(String url, String json, String token, Callback callback) {
        Call call = null;
        try {
            JSONObject requestJSONObj = new JSONObject(json);
            requestJSONObj.put("client_id", SocialConstants.HEHA_APP_ID);
            requestJSONObj.put("client_secret", SocialConstants.HEHA_APP_SECRET);
            RequestBody body = RequestBody.create(MEDIA_TYPE, requestJSONObj.toString());
            Request request = new Request.Builder()
                    .url(ApiConfig.getLoginServerBasePath() + url)
                    .post(body)
                    .addHeader("cache-control", "no-cache")
                    .addHeader("Authorization", "bearer " + token)
                    .build();
            call = client.newCall(request);
            call.enqueue(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return call;
    }
}
