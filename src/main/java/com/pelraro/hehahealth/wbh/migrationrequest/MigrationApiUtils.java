/*
 * Login-migration calls. getToken and hehaLogin post directly through BaseRequest, and the other
 * calls queue tasks on ApiManager. hehaLogin first gets a migration token from TokenManager and
 * then uses its access token as the bearer for the login post. Results arrive through callbacks
 * from OkHttp's background threads or the task listeners.
 */
package com.pelraro.hehahealth.wbh.migrationrequest;

import android.content.Context;

import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.LoginHistoryRequest;
import com.pelraro.hehahealth.api.request.ProfileExtraInfoRequest;
import com.pelraro.hehahealth.api.request.migration.MigrationRequest;
import com.pelraro.hehahealth.api.task.LoginHistoryApiTask;
import com.pelraro.hehahealth.api.task.ProfileExtraInfoApiTask;
import com.pelraro.hehahealth.api.task.migration.StartMigrationApiTask;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.wbh.BaseRequest;
import com.pelraro.hehahealth.wbh.token.TokenManager;
import com.pelraro.hehahealth.wbh.token.TokenStoreModel;
import com.pelraro.libcore.Logger;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MigrationApiUtils  extends BaseRequest {

    private static MigrationApiUtils _instance = null;
    /**
     * Lazily created singleton that holds no state; getToken and the last two methods are static
     * and do not need it.
     */
    public static MigrationApiUtils getInstance() {
        if(_instance == null)
        {
            _instance = new MigrationApiUtils();
        }
        return _instance;
    }
    private MigrationApiUtils()
    {

    }

    /**
     * Requests a password-grant token with an empty bearer. callback receives a parsed
     * TokenStoreModel on success, and false with null on network error, HTTP error or bad JSON.
     */
    public static void getToken(final MigrationRequestGetTokenCallback callback)
    {

        String url = "/v1/auth/token";
        JSONObject reuqestJSON = null;
        try {
            reuqestJSON = new JSONObject();
            reuqestJSON.put("grant_type", "password");
            post(url, reuqestJSON.toString(), "", new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    Logger.log("onFailure\n: " + e.toString());
                    callback.onResponse(false, null);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    if(response.isSuccessful())
                    {
                        // The body is read once here, which also consumes it, so the parse below
                        // uses this string.
                        String responseStr = response.body().string();
                        Logger.log("onResponse success");
                        TokenStoreModel model = new TokenStoreModel();
                        try {
                            model.fromJSON(new JSONObject(responseStr));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onResponse(false, null);
                            return;
                        }
                        callback.onResponse(true, model);
                    }
                    else
                    {
                        Logger.log("onResponse fail: " + response.message());
                        // The failed body is closed because nothing else reads it.
                        response.body().close();
                        callback.onResponse(false, null);
                    }
                }
            });
        } catch (JSONException e) {
            // If building the request throws, only the trace is printed and callback is never
            // called.
            e.printStackTrace();
        }

    }

    /**
     * Copies area code and mobile into a LoginHistoryRequest and queues it; the result goes to
     * callback through the task listener.
     */
    public void hehaLoginHistory(MigrationLoginHistoryRequestParamObj migrationLoginHistoryRequestParamObj,
                                 Context context , final LoginHistoryApiTask.LoginHistoryApiTaskListener callback)
    {
        TokenManager.getInstance().getMigrationAPIAccessToken();

        LoginHistoryRequest loginHistoryRequest = new LoginHistoryRequest();
        loginHistoryRequest.setAreaCode(migrationLoginHistoryRequestParamObj.areaCode);
        loginHistoryRequest.setPhone(migrationLoginHistoryRequestParamObj.mobile);
        LoginHistoryApiTask loginHistoryApiTask = new LoginHistoryApiTask(context);
        loginHistoryApiTask.setEventListener(callback);
        loginHistoryApiTask.setRequest(loginHistoryRequest);
        ApiManager.instance().addRequest(loginHistoryApiTask);
    }

    /**
     * Two steps: get the migration token, then post the login fields with token.access_token as
     * bearer. A token failure reports false and skips the post. callback may be null throughout.
     */
    public void hehaLogin(final MigrationLoginRequestParamObj migrationLoginRequestParamObj,
                          final APIRequestListener callback)
    {

        TokenManager.getInstance().getMigrationAPIToken(false, new TokenManager.TokenManagerListener() {
            @Override
            public void getMigrationAPITokenCompleted(boolean isSuccess, TokenStoreModel token, JSONObject responseJSON) {
                if(isSuccess == false)
                {
                    if(callback != null)
                    {
                        callback.onResponse(false, null);
                    }
                }
                else
                {

                    String accessToken = token.access_token;

                    String url = "/v1/auth/heha/token";
                    JSONObject reuqestJSON = null;
                    try {
                        reuqestJSON = new JSONObject();
                        reuqestJSON.put("device_id", WalkingManager.getInstance().deviceId);
                        reuqestJSON.put("area_code", migrationLoginRequestParamObj.areaCode);
                        reuqestJSON.put("mobile", migrationLoginRequestParamObj.mobile);
                        reuqestJSON.put("password", migrationLoginRequestParamObj.password);
                        reuqestJSON.put("sign", "login");
                        MigrationApiUtils.post(url, reuqestJSON.toString(), accessToken, new Callback() {
                            @Override
                            public void onFailure(Request request, IOException e) {
                                Logger.log("onFailure\n: " + e.toString());
                                if(callback != null) {
                                    callback.onResponse(false, null);
                                }
                            }

                            @Override
                            public void onResponse(Response response) throws IOException {
                                if(response.isSuccessful())
                                {
                                    if(callback != null) {
                                        // The body is passed on unread, so the listener owns it
                                        // and must close it; with no listener it is closed here.
                                        callback.onResponse(true, response);
                                    }
                                    else
                                    {
                                        response.body().close();
                                    }
                                }
                                else
                                {
                                    Logger.log("onResponse fail: " + response.message());
                                    response.body().close();
                                    if(callback != null) {
                                        callback.onResponse(false, null);
                                    }
                                }
                            }
                        });
                    } catch (JSONException e) {
                        // A JSONException here means callback is never called.
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * get migration status of user
     */
    public static void getMigrationStatus(Context context, ProfileExtraInfoApiTask.ProfileExtraInfoApiTaskListener eventListener) {

        ProfileExtraInfoApiTask profileExtraApiTask = new ProfileExtraInfoApiTask(context);
        ProfileExtraInfoRequest profileExtraRequest = new ProfileExtraInfoRequest();
        profileExtraApiTask.setRequest(profileExtraRequest);
        profileExtraApiTask.setEventListener(eventListener);
        ApiManager.instance().addRequest(profileExtraApiTask);
    }

    /**
     * start migration of user
     */
    public static void goMigration(Context context, StartMigrationApiTask.StartMigrationApiTaskListener eventListener) {
        // Queues a StartMigrationApiTask with an empty MigrationRequest; the result arrives
        // through eventListener.
        StartMigrationApiTask apiTask = new StartMigrationApiTask(context);

        MigrationRequest migrationRequest = new MigrationRequest();
        apiTask.setRequest(migrationRequest);
        apiTask.setEventListener(eventListener);
        ApiManager.instance().addRequest(apiTask);
    }

    public static interface MigrationRequestGetTokenCallback
    {
        /**
         * token is null whenever isSuccess is false.
         */
        void onResponse(boolean isSuccess, TokenStoreModel token);
    }

}
