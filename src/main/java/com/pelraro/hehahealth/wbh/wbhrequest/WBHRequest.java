/*
 * Both server calls share one chain: get the app token from TokenManager, build the JSON body from
 * the param object, hand it to post with the token, then turn the reply into a response object.
 * Each failure along that chain (no token, a body that cannot be built, a network error, a non-2xx
 * status, a reply that is not JSON) answers the listener with null, or with false and null.
 * checkIsFirstLogin takes another path: it needs no token here and goes through MigrationApiUtils
 * instead.
 */
package com.pelraro.hehahealth.wbh.wbhrequest;

import android.content.Context;

import com.pelraro.hehahealth.api.task.LoginHistoryApiTask;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.wbh.BaseRequest;
import com.pelraro.hehahealth.wbh.migrationrequest.MigrationApiUtils;
import com.pelraro.hehahealth.wbh.migrationrequest.MigrationLoginHistoryRequestParamObj;
import com.pelraro.hehahealth.wbh.token.TokenManager;
import com.pelraro.hehahealth.wbh.token.TokenStoreModel;
import com.pelraro.libcore.Logger;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests for accounts of the old (WBH) app on the login server: is a number a WBH account, and
 * log in with it. Both first get the login server's app token and use it as the bearer. Listeners
 * run on the HTTP worker thread.
 */
public class WBHRequest extends BaseRequest {

    /**
     * Paths only; post is given these together with the body and the token.
     */
    private static final String URL_CHECK_IS_WBH_ACCOUNT = "/v1/auth/wbh/check";
    private static final String URL_LOGIN = "/v1/auth/wbh/token";

    /**
     * The listener gets null when the check could not be made; callers treat that as not WBH.
     */
    public void checkIsWBHAccount(final CheckIsWBHAccRequestParamObj paramObj, final CheckIsWBHAccountListener listener) {
        // Passing false reuses a kept token without a new fetch, so only the first call, or a call
        // after failed fetches, goes to the server for one.
        TokenManager.getInstance().getMigrationAPIToken(false, new TokenManager.TokenManagerListener() {
            @Override
            public void getMigrationAPITokenCompleted(boolean isSuccess, TokenStoreModel token, JSONObject responseJSON) {
                // A failed fetch gives a null token, so the chain stops here before
                // token.access_token is read.
                if (!isSuccess) {
                    listener.onResponse(null);
                    return;
                }
                try {
                    // toJSON may throw before anything is sent; the outer catch answers null.
                    post(URL_CHECK_IS_WBH_ACCOUNT, paramObj.toJSON().toString(), token.access_token, new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            Logger.log("checkIsWBHAccount onFailure: " + e.toString());
                            listener.onResponse(null);
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            // Reads the whole body before the status check, since an OkHttp body
                            // can be read only once and reading it also releases the response.
                            String body = response.body().string();
                            // Any non-2xx status, for example 400 or 500, ends as null, the same
                            // as a network failure.
                            if (!response.isSuccessful()) {
                                Logger.log("checkIsWBHAccount fail: " + response.message());
                                listener.onResponse(null);
                                return;
                            }
                            try {
                                CheckIsWBHAccResponse result = new CheckIsWBHAccResponse();
                                // A 2xx body that is not a JSON object lands in the catch; a JSON
                                // object without is_wbh reads as not WBH.
                                result.fromJSON(new JSONObject(body));
                                listener.onResponse(result);
                            } catch (JSONException e) {
                                Logger.error(e);
                                listener.onResponse(null);
                            }
                        }
                    });
                } catch (JSONException e) {
                    Logger.error(e);
                    listener.onResponse(null);
                }
            }
        });
    }

    /**
     * Looks up the number's login count in the new app through the API's login history (0 = first
     * login); the answer goes to the listener as a LoginHistoryResponse.
     */
    public void checkIsFirstLogin(WBHLoginRequestParamObj paramObj, Context context, LoginHistoryApiTask.LoginHistoryApiTaskListener listener) {
        // Only the area code and the mobile number are taken from the login params; the password
        // is not passed on.
        MigrationLoginHistoryRequestParamObj historyParamObj = new MigrationLoginHistoryRequestParamObj(paramObj.getAreaCode(), paramObj.getMobile());
        MigrationApiUtils.getInstance().hehaLoginHistory(historyParamObj, context, listener);
    }

    /**
     * loginSuccess is false, with a null response, on any failure, including a wrong phone or
     * password and an answer without access_token.
     */
    public void login(final WBHLoginRequestParamObj paramObj, final WBHLoginListener listener) {
        TokenManager.getInstance().getMigrationAPIToken(false, new TokenManager.TokenManagerListener() {
            @Override
            public void getMigrationAPITokenCompleted(boolean isSuccess, TokenStoreModel token, JSONObject responseJSON) {
                if (!isSuccess) {
                    listener.onResponse(false, null);
                    return;
                }
                try {
                    // Starts from the param object's body of area_code, mobile, password and
                    // profile, then adds two keys to the same object.
                    JSONObject requestJSON = paramObj.toJSON();
                    // If deviceId is null, put drops the key and the body goes without device_id.
                    requestJSON.put("device_id", WalkingManager.getInstance().deviceId);
                    requestJSON.put("sign", "login");
                    // The same kept token as for the check is used; a 401 or other non-2xx reply
                    // is not retried with a fresh token.
                    post(URL_LOGIN, requestJSON.toString(), token.access_token, new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            Logger.log("WBH login onFailure: " + e.toString());
                            listener.onResponse(false, null);
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            String body = response.body().string();
                            if (!response.isSuccessful()) {
                                Logger.log("WBH login fail: " + response.message());
                                listener.onResponse(false, null);
                                return;
                            }
                            try {
                                WBHLoginResponse result = new WBHLoginResponse();
                                result.fromJSON(new JSONObject(body));
                                // A 2xx reply counts as a login only with a non-empty
                                // access_token; for example {"uid":"1"} parses but gives hasToken
                                // false, so the listener gets false and null.
                                boolean hasToken = result.getAccessToken() != null && !result.getAccessToken().isEmpty();
                                listener.onResponse(hasToken, hasToken ? result : null);
                            } catch (JSONException e) {
                                Logger.error(e);
                                listener.onResponse(false, null);
                            }
                        }
                    });
                } catch (JSONException e) {
                    Logger.error(e);
                    listener.onResponse(false, null);
                }
            }
        });
    }

    /**
     * Gets null when the check failed at any step shown here, otherwise the parsed answer.
     */
    public interface CheckIsWBHAccountListener {
        void onResponse(CheckIsWBHAccResponse response);
    }

    /**
     * When loginSuccess is true, response is never null and holds a non-empty access token; when
     * it is false, response is null.
     */
    public interface WBHLoginListener {
        void onResponse(boolean loginSuccess, WBHLoginResponse response);
    }
}
