/*
 * Sends the SDK's REST calls to the configured API server with OkHttp and hands each outcome to an
 * APIResponseTask. initApp records the platform code, app version and OS release for the app info
 * string. It then calls setServer, which loads the server settings into SettingsManager and copies
 * its scheme and host into the static fields every request builds its URL from, so those settings
 * must be in place before requests go out. Each request method builds a path under v1 and adds the
 * Authorization and User-Agent headers from APIUtils before enqueueing the call. The JSON reply is
 * parsed with Gson into a data object passed to onSuccess, and any failure goes through onFail.
 */
package com.pelraro.sdk.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.pelraro.sdk.data.UserData;
import com.pelraro.sdk.data.gson.ConfigurationLoginData;
import com.pelraro.sdk.data.gson.FileList;
import com.pelraro.sdk.social.HeHaManager;
import com.pelraro.sdk.social.SocialManager;
import com.pelraro.sdk.utils.APIUtils;
import com.pelraro.sdk.utils.ErrorUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

/**
 * 負責與server進行互動
 *
 */
public class APIManager {

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static APIManager instance = null;
    /**
     * Read from SettingsManager when the class loads; updateServer overwrites both after a server
     * change, and every request reads them at call time.
     */
    private static String kScheme = SettingsManager.getInstance().scheme;
    private static String kHost = SettingsManager.getInstance().apiHost;

    private static final String TAG = "SDK APIManager";
    private static final String kVersion = "v1";
    private static final String kLogin = "login";
    private static final String kUpload = "upload";
    private static final String kConfiguration = "configuration";
    private static final String kMembers = "members";
    private static final String kFiles = "files";

    /**
     * Parts of the app info string: initApp replaces appCode, appVersion and osVersion, and
     * appInfo caches the joined text until initApp clears it.
     */
    private static String DEVICE_OS = "AOS";
    private static String appCode = "SDK";
    private static String appVersion = "0.0.0";
    private static String osVersion = "0.0.0";
    private static String appInfo = "";

    private APIManager() {
    }

    /**
     * The second null check inside the lock keeps two threads that both saw null from building two
     * instances.
     */
    public static APIManager getInstance() {
        if (instance == null) {
            synchronized (APIManager.class) {
                if (instance == null) {
                    instance = new APIManager();
                }
            }
        }

        return instance;
    }


    /**
     * Call before any request. If the package lookup fails, the previous appVersion and cached
     * appInfo stay, but the OS release is still updated and the server is still set.
     */
    public void initApp(Context context, String platformCode, Server server) {
        appCode = platformCode;
        osVersion = Build.VERSION.RELEASE;

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pInfo.versionName;
            // Clearing the cache makes the next getAppInfo rebuild the string with the new code
            // and version.
            appInfo = "";

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        setServer(server);
    }

    /**
     * Order matters: SettingsManager must hold the new server before updateServer and
     * HeHaManager.updateServer read its fields, or they would copy the previous host.
     */
    public void setServer(Server server){
        SettingsManager.getInstance().init(server);
        updateServer();
        HeHaManager.getInstance().updateServer();
    }

    public void updateServer(){
        kScheme = SettingsManager.getInstance().scheme;
        kHost = SettingsManager.getInstance().apiHost;
    }


    /**
     * Built once and then reused. Example: platform code ABC, version name 1.2.3 and OS release 9
     * give "ABC/1.2.3 (AOS 9)".
     */
    public String getAppInfo() {
        if (appInfo.isEmpty()) {
            appInfo = appCode + "/" + appVersion + " (" + DEVICE_OS + " " + osVersion + ")";
        }

        return appInfo;
    }

    /**
     * GET v1/configuration/login on the current host, parsed into ConfigurationLoginData.
     * Exceptions thrown while building the request reach onFail at once on the calling thread;
     * everything else is reported later from OkHttp's thread.
     */
    public void getLoginConfiguration(final APIResponseTask callback) {
        try {

            final HttpUrl.Builder httpBuilder = new HttpUrl.Builder();
            httpBuilder.scheme(kScheme);
            httpBuilder.host(kHost);
            httpBuilder.addPathSegment(kVersion);
            httpBuilder.addPathSegment(kConfiguration);
            httpBuilder.addPathSegment(kLogin);
            // The built HttpUrl is not kept; the request uses the builder's string form, passed
            // through SettingsManager.standInUrl with the "sdkapi" tag.
            httpBuilder.build();

            Log.d(TAG, httpBuilder.toString());
            String url = SettingsManager.standInUrl(httpBuilder.toString(), "sdkapi");

            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .header("Authorization", APIUtils.getAuthorization())
                    .addHeader("User-Agent", APIUtils.getUserAgent())
                    .build();

            OkHttpClient client = new OkHttpClient();

            // enqueue returns at once; the callback runs later on an OkHttp worker thread, and
            // each path in it ends in onSuccess or onFail.
            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Request request, IOException e) {
                    Log.d(TAG, "onFailure " + e.toString());
                    callback.onFail(ErrorUtils.getException(e.toString()));
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // For a non-2xx reply the error carries the body text when a body exists, plus
                    // the reason phrase and status code; for example a 404 passes its body text,
                    // its message and 404.
                    if (!response.isSuccessful()) {
                        Log.d(TAG, "Unexpected code " + response);
                        if (response.body() != null) {
                            callback.onFail(ErrorUtils.getException(response.body().string(), response.message(),
                                                                    response.code()));
                        }
                        else {
                            callback.onFail(ErrorUtils.getException(response.message(),
                                                                    response.code()));
                        }
                    }
                    else {
                        // A response body can be read only once, so the text is kept in jsonString
                        // for both the log and the parse.
                        String jsonString = response.body().string();
                        Log.d(TAG, jsonString);

                        Gson gson = new Gson();

                        // A malformed body makes Gson throw; the catch turns that into onFail
                        // instead of letting the exception escape the OkHttp callback.
                        try {
                            ConfigurationLoginData data = gson.fromJson(jsonString, ConfigurationLoginData.class);
                            callback.onSuccess(data);
                        }  catch (Exception e) {
                            callback.onFail(ErrorUtils.getException(e.toString()));
                        }
                    }
                }
            });
        }
        catch (Exception e) {
            Log.d(TAG, "getLoginConfiguration Exception = " + e.toString());
            callback.onFail(ErrorUtils.getException(e.toString()));
        }
    }

    /**
     * GET v1/members/{userId}, parsed into UserData and handled like getLoginConfiguration.
     */
    public void getUserProfile(final String userId, final APIResponseTask callback) {

        // The token comes from HeHaManager, while the logged-in flag below comes from
        // SocialManager's HeHa data.
        String accessToken = HeHaManager.getInstance().accessToken;

        // Rejects a null or empty userId or a null token. An empty token passes only while the
        // user is not logged in: logged in with token "" fails, logged out with "" is sent. The
        // token is only checked; the request carries the Authorization from APIUtils.
        if (userId == null || userId.isEmpty() || accessToken == null || (SocialManager.getInstance().getHehaData().isLogged && accessToken.isEmpty()) ) {
            callback.onFail(ErrorUtils.getException("getUserProfile userId or accessToken is null"));
        }
        else {
            try {
                final HttpUrl.Builder httpBuilder = new HttpUrl.Builder();
                httpBuilder.scheme(kScheme);
                httpBuilder.host(kHost);
                httpBuilder.addPathSegment(kVersion);
                httpBuilder.addPathSegment(kMembers);
                httpBuilder.addPathSegment(userId);
                httpBuilder.build();

                Log.d(TAG, httpBuilder.toString());
                String url = SettingsManager.standInUrl(httpBuilder.toString(), "sdkapi");

                Request request = new Request.Builder()
                        .url(url)
                        .get()
                        .header("Authorization", APIUtils.getAuthorization())
                        .addHeader("User-Agent", APIUtils.getUserAgent())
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
                        if (!response.isSuccessful()) {
                            Log.d(TAG, "Unexpected code " + response);
                            if (response.body() != null) {
                                callback.onFail(ErrorUtils.getException(response.body().string(), response.message(),
                                                                        response.code()));
                            }
                            else {
                                callback.onFail(ErrorUtils.getException(response.message(),
                                                                        response.code()));
                            }
                        }
                        else {
                            String jsonString = response.body().string();
                            Log.d(TAG, jsonString);

                            Gson gson = new Gson();

                            try {
                                UserData data = gson.fromJson(jsonString, UserData.class);
                                callback.onSuccess(data);
                            }  catch (Exception e) {
                                callback.onFail(ErrorUtils.getException(e.toString()));
                            }
                        }
                    }
                });
            }
            catch (Exception e) {
                Log.d(TAG, "Exception = " + e.toString());
                callback.onFail(ErrorUtils.getException(e.toString()));
            }
        }
    }

    /**
     * PUT v1/members/{id} with a form body; the id is HeHaManager's current userId rather than a
     * parameter, and the reply is parsed into UserData.
     */
    public void setUserProfile(String nickname, String gender, String picture, final APIResponseTask callback) {

        String userId = HeHaManager.getInstance().userId;

        // With no current user id no request is made and onFail runs at once on the caller's
        // thread.
        if (userId == null || userId.isEmpty()) {
            callback.onFail(ErrorUtils.getException("setUserProfile: userId is null"));
        }
        else {

            try{

                final HttpUrl.Builder httpBuilder = new HttpUrl.Builder();
                httpBuilder.scheme(kScheme);
                httpBuilder.host(kHost);
                httpBuilder.addPathSegment(kVersion);
                httpBuilder.addPathSegment(kMembers);
                httpBuilder.addPathSegment(userId);
                httpBuilder.build();

                Log.d(TAG, httpBuilder.toString());
                String url = SettingsManager.standInUrl(httpBuilder.toString(), "sdkapi");

                // username is always sent; gender and profile_img only when non-null. Example:
                // gender null and picture "a.jpg" send username and profile_img only.
                FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("username", nickname);
                if (gender != null) {
                    formBuilder.add("gender", gender);
                }
                if (picture != null) {
                    formBuilder.add("profile_img", picture);
                }

                RequestBody formBody = formBuilder
                        .build();

                Request request = new Request.Builder()
                    .url(url)
                    .put(formBody)
                    .header("Authorization", APIUtils.getAuthorization())
                    .addHeader("User-Agent", APIUtils.getUserAgent())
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
                        if (!response.isSuccessful()) {
                            Log.d(TAG, "Unexpected code " + response);
                            if (response.body() != null) {
                                callback.onFail(ErrorUtils.getException(response.body().string(), response.message(),
                                                                        response.code()));
                            }
                            else {
                                callback.onFail(ErrorUtils.getException(response.message(),
                                                                        response.code()));
                            }
                        }
                        else {
                            String jsonString = response.body().string();
                            Log.d(TAG, jsonString);
                            Gson gson = new Gson();

                            try {
                                UserData data = gson.fromJson(jsonString, UserData.class);
                                callback.onSuccess(data);
                            }  catch (Exception e) {
                                callback.onFail(ErrorUtils.getException(e.toString()));
                            }
                        }
                    }
                });
            }
            catch (Exception e) {
                Log.d(TAG, "Exception = " + e.toString());
                callback.onFail(ErrorUtils.getException(e.toString()));
            }
        }
    }

    /**
     * POST v1/files/upload as a multipart form holding the image under the field uploadFile; the
     * reply is a FileList, and only its first FileData goes to onSuccess.
     */
    public void uploadFile(File image, final APIResponseTask callback) {

        try {

            final HttpUrl.Builder httpBuilder = new HttpUrl.Builder();
            httpBuilder.scheme(kScheme);
            httpBuilder.host(kHost);
            httpBuilder.addPathSegment(kVersion);
            httpBuilder.addPathSegment(kFiles);
            httpBuilder.addPathSegment(kUpload);
            httpBuilder.build();

            Log.d(TAG, httpBuilder.toString());
            String url = SettingsManager.standInUrl(httpBuilder.toString(), "sdkapi");

            // The sent filename is the device id, an underscore, the current epoch milliseconds
            // and .jpg, e.g. device abc at 12345 ms gives abc_12345.jpg; the part is labeled
            // image/jpeg whatever the file holds.
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("uploadFile", AppGlobal.getInstance().getDeviceId() + "_" + System.currentTimeMillis() + ".jpg", RequestBody.create(MediaType.parse("image/jpeg"), image))
                    .build();

            String accessToken = SocialManager.getInstance().getHehaData().accessToken;
            Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .header("Authorization", APIUtils.getAuthorization())
                .addHeader("User-Agent", APIUtils.getUserAgent())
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
                    if (!response.isSuccessful()) {
                        Log.d(TAG, "Unexpected code " + response);
                        if (response.body() != null) {
                            callback.onFail(ErrorUtils.getException(response.body().string(), response.message(),
                                                                    response.code()));
                        }
                        else {
                            callback.onFail(ErrorUtils.getException(response.message(),
                                                                    response.code()));
                        }
                    }
                    else {
                        String jsonString = response.body().string();
                        Log.d(TAG, "Upload File Response = " + jsonString);

                        Gson gson = new Gson();
                        try {
                            FileList data = gson.fromJson(jsonString, FileList.class);
                            // Gson returns null for an empty body, which is handled here; an empty
                            // files list makes get(0) throw, and the catch below reports that
                            // through onFail.
                            if (data != null) {
                                callback.onSuccess(data.files.get(0));
                            }
                            else {
                                Log.d(TAG, "Response is null");
                                callback.onFail(ErrorUtils.getException("uploadFile: Response is null"));
                            }
                        } catch (Exception e) {
                            Log.d(TAG, "JsonSyntaxException = " + e.toString());
                            callback.onFail(ErrorUtils.getException(e.toString()));
                        }
                    }
                }
            });
        }
        catch (Exception e) {
            Log.d(TAG, "Exception = " + e.toString());
            callback.onFail(ErrorUtils.getException(e.toString()));
        }
    }
}
