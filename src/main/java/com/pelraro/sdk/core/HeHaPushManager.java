/*
 * Registers and unregisters this device's push token with the push server. The app first stores
 * its token with setDeviceToken, which keeps it in shared preferences. registerPushToken then
 * posts it with the current HeHa user id, the push app id, the platform and the provider name, and
 * deRegisterPushToken sends a DELETE whose URL embeds the token. Both calls run on OkHttp's queue,
 * report through an APIResponseTask with the no-data onSuccess on a 2xx reply and onFail
 * otherwise, and fail at once when no token is stored.
 */
package com.pelraro.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.pelraro.sdk.social.HeHaManager;
import com.pelraro.sdk.social.core.SocialConstants;
import com.pelraro.sdk.utils.APIUtils;
import com.pelraro.sdk.utils.ErrorUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class HeHaPushManager {

    /**
     * Preferences file and key under which the device token is kept across launches.
     */
    public final static String PREFERENCES_NAME = "com_pelraro_sdk_social_aos_";
    public final static String KEY_DEVICE = "deviceKey";
    private final static String PUSH_PLATFORM = "Android";

    private static final String TAG = "SDK HeHaPushManager";

    /**
     * toString gives the value sent as pushServiceProvider: Baidu becomes "BaiduPush" and GCM
     * becomes "gcm".
     */
    public enum PushProvider
    {
        Baidu,
        GCM;

        @Override
        public String toString() {
            String type = super.toString();
            switch (this)
            {
                case Baidu:
                    type = "BaiduPush";
                    break;
                case GCM:
                    type = "gcm";
                    break;
            }
            return type;
        }
    }

    private static HeHaPushManager instance = null;

    /**
     * Creates the shared instance on first use, checking for null again inside the lock so
     * concurrent first callers get the same object.
     */
    public static HeHaPushManager getInstance() {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new HeHaPushManager();
                }
            }
        }

        return instance;
    }

    public HeHaPushManager() {
    }

    /**
     * commit writes the change before returning, so a following registerPushToken reads the new
     * token.
     */
    public void setDeviceToken(Context context, String deviceToken){
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(KEY_DEVICE, deviceToken);
        edit.commit();
    }
    /**
     * Returns null until setDeviceToken has stored a token.
     */
    public String getDeviceToken(Context context){
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        return pref.getString(KEY_DEVICE, null);
    }

    /**
     * Registration without the update strategy.
     */
    public void registerPushToken(final Context context, PushProvider provider, APIResponseTask callback) {
        registerPushToken(context, provider, false, callback);
    }

    public void registerPushToken(final Context context, PushProvider provider, boolean isStrategyUpdate,
                                  final APIResponseTask callback) {
        try {
            String deviceToken = getDeviceToken(context);
            // Without a stored token nothing is sent; onFail runs on the caller's thread and the
            // method returns.
            if (deviceToken == null) {
                callback.onFail(ErrorUtils.getException("Device token not set!"));
                return;
            }

            final String userId = HeHaManager.getInstance().userId;

            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            formBuilder.add("userId", userId);
            formBuilder.add("deviceToken", deviceToken);
            formBuilder.add("appId", SocialConstants.HEHA_PUSH_APP_ID);
            formBuilder.add("platform", PUSH_PLATFORM);
            formBuilder.add("pushServiceProvider", provider.toString());

            // strategy=update is added only when isStrategyUpdate is true; otherwise the form
            // holds just the five fields above.
            if (isStrategyUpdate) {
                formBuilder.add("strategy", "update");
            }
            // The target is SettingsManager's registerPushServer passed through standInUrl with
            // the "push" tag; X-User-Id repeats the user id from the form.
            Request request = new Request.Builder()
                    .url(SettingsManager.standInUrl(SettingsManager.getInstance().registerPushServer, "push"))
                    .post(formBuilder.build())
                    .header("Authorization", APIUtils.getAuthorization())
                    .addHeader("User-Agent", APIUtils.getUserAgent())
                    .addHeader("Accept","application/json")
                    .addHeader("Content-Type", "application/json")
                    .addHeader("X-User-Id", userId)
                    .build();

            OkHttpClient client = new OkHttpClient();

            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Request request, IOException e) {
                    Log.d(TAG, "onFailure");
                    callback.onFail(ErrorUtils.getException(e.toString()));
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // The body is never read, so it is closed first to release the connection,
                    // before either branch runs.
                    response.body().close();
                    // Success carries no data: the no-argument onSuccess ends in the callback's
                    // onSuccess().
                    if (response.isSuccessful()) {
                        Log.d(TAG, "register success:" + response.toString());
                        callback.onSuccess();
                    }
                    else
                    {
                        Log.d(TAG, "register failed:" + response.toString());
                        callback.onFail(ErrorUtils.getException(response.toString()));
                    }
                }

            });
        } catch (Exception e) {
            Log.d(TAG, "Exception = " + e.toString());
            callback.onFail(ErrorUtils.getException(e.toString()));
        }
    }

    /**
     * Unregisters the stored token for the current user; the token goes into the URL, and the form
     * carries only userId and appId.
     */
    public void deRegisterPushToken(final Context context, final APIResponseTask callback) {
        try {
            final String userId = HeHaManager.getInstance().userId;
            String deviceToken = getDeviceToken(context);

            if (deviceToken == null) {
                callback.onFail(ErrorUtils.getException("Device token not set!"));
                return;
            }

            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            formBuilder.add("userId", userId);
            formBuilder.add("appId", SocialConstants.HEHA_PUSH_APP_ID);


            // The token fills the format placeholder of deRegisterPushServer, e.g. a template
            // ending in /%s with token t1 ends in /t1, and the request is a DELETE with a form
            // body.
            Request request = new Request.Builder()
                    .url(SettingsManager.standInUrl(String.format(SettingsManager.getInstance().deRegisterPushServer, deviceToken), "push"))
                    .delete(formBuilder.build())
                    .header("Authorization", APIUtils.getAuthorization())
                    .addHeader("User-Agent", APIUtils.getUserAgent())
                    .addHeader("Accept", "application/json")
                    .addHeader("Content-Type", "application/json")
                    .addHeader("X-User-Id", userId)
                    .build();

            OkHttpClient client = new OkHttpClient();

            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Request request, IOException e) {
                    Log.d(TAG, "onFailure");
                    callback.onFail(ErrorUtils.getException(e.toString()));
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // As in registration, the unread body is closed before the status is checked.
                    response.body().close();
                    if (response.isSuccessful()) {
                        Log.d(TAG, "deRegister:" +response.toString());
                        callback.onSuccess();
                    } else {
                        callback.onFail(ErrorUtils.getException(response.toString()));
                    }

                }
            });
        } catch(Exception e){
            Log.d(TAG, "Exception = " + e.toString());
            callback.onFail(ErrorUtils.getException(e.toString()));
        }
    }

}
