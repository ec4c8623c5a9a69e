/*
 * Keeps one HeHa account session in a process-wide singleton and talks to the OAuth server for
 * login, registration, phone verification, token refresh, guest access and session management.
 * Operations build a URL from the scheme and host copied from SettingsManager and send a form with
 * OkHttp's asynchronous enqueue. They parse the JSON reply with Gson and report through the
 * caller's APIResponseTask, calling onFail for network errors, non-2xx codes and parse errors.
 * Replies that carry an access_token go through setData, which overwrites the uid and token
 * fields, empties serverToken and persists the session via SocialManager.saveStatus. The public
 * token entry points first fetch a serverToken with getAPIToken whenever it is empty, and
 * renewAccessToken makes concurrent refresh calls share one request through a lock-guarded list of
 * waiting callers.
 */
package com.pelraro.sdk.social;

import android.util.Log;

import com.google.gson.Gson;
import com.pelraro.sdk.core.APICallback;
import com.pelraro.sdk.core.APIException;
import com.pelraro.sdk.core.APIResponseTask;
import com.pelraro.sdk.core.AppGlobal;
import com.pelraro.sdk.core.SettingsManager;
import com.pelraro.sdk.data.gson.GetCodeData;
import com.pelraro.sdk.data.gson.ResponseData;
import com.pelraro.sdk.data.gson.RevokeAllResponseData;
import com.pelraro.sdk.data.gson.TokenData;
import com.pelraro.sdk.social.core.Provider;
import com.pelraro.sdk.social.core.SocialConstants;
import com.pelraro.sdk.social.data.HeHaData;
import com.pelraro.sdk.social.data.SessionData;
import com.pelraro.sdk.social.data.SessionList;
import com.pelraro.sdk.social.data.SocialData;
import com.pelraro.sdk.social.data.UserInfoData;
import com.pelraro.sdk.social.events.SocialEventDispatcher;
import com.pelraro.sdk.utils.APIUtils;
import com.pelraro.sdk.utils.ErrorUtils;
import com.pelraro.sdk.utils.StringUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Singleton that owns the HeHa session fields and the refresh queue. It reads and writes
 * accessToken, refreshToken, userId and socialData directly, which are inherited from
 * SocialEventDispatcher since they are not declared here. OkHttp runs enqueue callbacks on its
 * background threads, so a response can write these string fields while another thread reads them;
 * only the refresh flag and queue are guarded by a lock.
 */
public class HeHaManager extends SocialEventDispatcher {

    private final static String TAG = "HeHaManager";

    /**
     * Created lazily by getInstance and never reassigned afterwards, so every caller shares one
     * set of tokens and one refresh queue.
     */
    private static HeHaManager instance = null;
    private String kScheme;
    private String kServerUrl;
    /**
     * API host, used only by softDeleteMember; every other request in this class goes to kHost.
     */
    private String kAPIHost;
    /**
     * OAuth host used by all login, verification, token and session requests. Each request method
     * reads it when it builds its URL, so updateServer affects only calls made after it.
     */
    private String kHost;
    /**
     * First path segment of every URL built here, e.g. /v1/oauth/verifyMobile or
     * /v1/auth/guest/token.
     */
    private final static String kVersion = "v1";
    /**
     * Second segment for the phone verification, password, reset and refresh endpoints under
     * /v1/oauth.
     */
    private final static String kOauth = "oauth";
    /**
     * Second segment for the endpoints under /v1/auth: the server token, the HeHa, provider and
     * guest logins, the session list and revokeAll.
     */
    private final static String kAuth = "auth";
    /**
     * Value of grant_type for every token request except the refresh; getAPIToken and
     * resetPassword send it as well.
     */
    private static String kGrantType_Password = "password";
    /**
     * grant_type for renewAccessToken, which posts to the same token path as password login, so
     * this value is what marks the request as a refresh.
     */
    private static String kGrantType_RefreshToken = "refresh_token";

    private final static String kAPI_VerifyMobile = "verifyMobile";
    private final static String kAPI_VerifyCode = "verifyCode";
    private final static String kAPI_VoiceCall = "voiceCall";
    /**
     * Same text as kAPI_RefreshToken: password login, refresh and the /v1/auth token requests all
     * end in "token" and differ only by prefix or grant_type.
     */
    private final static String kAPI_GetToken = "token";
    private final static String kAPI_RefreshToken = "token";
    private final static String kAPI_Revoke = "revoke";
    private final static String kAPI_ResetPassword = "resetPassword";
    /**
     * Path of both testing helpers: getCodeForTesting posts to it and deleteCodeForTesting sends
     * DELETE to the same URL.
     */
    private final static String kAPI_GetCode = "getCode";
    /**
     * Segment of the member URL /v1/members/{userId} on kAPIHost.
     */
    private final static String kMembers = "members";
    /**
     * kHeHa and kGuest sit between /v1/auth and token to pick the HeHa-account and guest login
     * endpoints.
     */
    private final static String kHeHa = "heha";
    private final static String kGuest = "guest";
    private final static String kTokens = "tokens";
    /**
     * Last segment of /v1/auth/revokeAll, used by revokePreviousSessions.
     */
    private final static String kAPI_RevokeAll = "revokeAll";

    /**
     * Sent as the test_code form field by getCodeForTesting, deleteCodeForTesting and
     * softDeleteMember, and by no other request.
     */
    private final static String TEST_CODE = "TEST_CODE_PLACEHOLDER";

    /**
     * Provider given to the SocialData built in the constructor; setData passes Provider.HeHa to
     * saveStatus directly instead of reading this field.
     */
    private final Provider mProvider = Provider.HeHa;

    /**
     * uid, social and tokenType are written by setData (uid also by presetData) and emptied by
     * clearData; each time uid is set it is also copied into the inherited userId.
     */
    private String uid = "";
    private String social = "";
    private String tokenType = "";

    /**
     * Lifetime value from the last token reply, stored by setData and handed to saveStatus;
     * clearData sets it back to 0.
     */
    public int expiresIn = 0;

    /**
     * Token from getAPIToken. When empty, getHeHaToken, getSocialToken, getGuestToken and
     * refreshAccessToken fetch a new one first. setData and clearData empty it, so after any reply
     * that setData stores, the next entry point call fetches it again.
     */
    public String serverToken = "";

    /**
     * True from the moment renewAccessToken starts a refresh until takeRenewAccessTokenCallers
     * runs on its completion; read and written only inside the renewAccessTokenCallers lock.
     */
    private boolean isGettingRefreshToken = false;

    /**
     * The renewAccessToken callers waiting for the refresh in flight. Its lock also guards
     * isGettingRefreshToken.
     */
    private final ArrayList<APIResponseTask> renewAccessTokenCallers = new ArrayList<>();

    /**
     * Decides whether guestLogin stores the guest reply through setData. Only the two-argument
     * getGuestToken sets it and the value persists across calls, so the one-argument overload uses
     * whatever was set last, false until then.
     */
    private boolean isKeepGuestToken = false;

    /**
     * Captures the current server settings once; updateServer repeats the same four reads later.
     */
    private HeHaManager() {
        super();
        this.kScheme = SettingsManager.getInstance().scheme;
        this.kServerUrl = SettingsManager.getInstance().oauthServer;
        this.kAPIHost = SettingsManager.getInstance().apiHost;
        this.kHost = SettingsManager.getInstance().oauthHost;

        // socialData is an inherited field; it is created here with Provider.HeHa and not touched
        // again in this class.
        socialData = new SocialData(mProvider);
    }

    /**
     * The outer null check skips the lock once the instance exists; the inner check, under the
     * class lock, stops a thread that waited on the lock from building a second instance after the
     * first one has assigned it.
     */
    public static HeHaManager getInstance() {
        if (instance == null) {
            synchronized (HeHaManager.class) {
                if (instance == null) {
                    instance = new HeHaManager();
                }
            }
        }
        return instance;
    }

    /**
     * Re-reads scheme and hosts from SettingsManager. URLs are built from these fields when each
     * request method runs, so requests already enqueued keep their old address and only later
     * calls use the new one.
     */
    public void updateServer() {
        this.kScheme = SettingsManager.getInstance().scheme;
        this.kServerUrl = SettingsManager.getInstance().oauthServer;
        this.kAPIHost = SettingsManager.getInstance().apiHost;
        this.kHost = SettingsManager.getInstance().oauthHost;
    }

    /**
     * Empties the in-memory session, serverToken included, with no request and no saveStatus, so
     * whatever SocialManager stored earlier is left as it was. userId, socialData,
     * isKeepGuestToken and the refresh queue are not reset. logout calls it only after the server
     * confirms the revoke.
     */
    @Override
    public void clearData() {
        this.uid = "";
        this.social = "";
        this.tokenType = "";
        this.accessToken = "";
        this.refreshToken = "";
        this.expiresIn = 0;
        this.serverToken = "";
    }

    /**
     * Restores a session from values the caller already holds, with no request and no saveStatus.
     * social, tokenType, expiresIn and serverToken keep their current values. An empty
     * refreshToken passed here makes a later renewAccessToken fail at once without a request.
     */
    @Override
    public void presetData(String userId, String accessToken, String refreshToken) {
        Log.d(TAG, "presetData");
        this.uid = userId;
        this.userId = uid;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    /**
     * The one place where a token reply becomes the session; every caller in this class checks
     * that data.access_token is non-empty first. It overwrites the session fields, empties
     * serverToken, then persists uid, tokens and expiresIn through SocialManager.saveStatus with
     * an empty fourth argument. Callers run it before onSuccess, so callbacks already see the new
     * tokens.
     */
    public void setData(HeHaData data) {
        this.uid = data.uid;
        this.userId = this.uid;
        this.accessToken = data.access_token;
        this.refreshToken = data.refresh_token;
        this.social = data.social;
        this.tokenType = data.token_type;
        this.expiresIn = data.expires_in;

        // Emptying serverToken here means the next getHeHaToken, getSocialToken, getGuestToken or
        // refreshAccessToken call starts with getAPIToken; e.g. after a successful hehaLogin, a
        // following refreshAccessToken makes two requests, server token and then refresh.
        this.serverToken = "";

        // Persisting on every stored reply keeps the saved status in step with the fields above,
        // including after each refresh.
        SocialManager.getInstance().saveStatus(
                Provider.HeHa,
                this.uid,
                this.accessToken,
                this.refreshToken,
                "",
                this.expiresIn);
    }

    /**
     * Only forwards to the Boolean auth overload, so the request and the result handling are
     * exactly those of that method.
     */
    public void verifyMobile(String areaCode, String mobile, Boolean isRegistered, final APIResponseTask callback) {
        auth(areaCode, mobile, isRegistered, callback);
    }

    /**
     * Asks the server to verify a phone number by posting mobile, area_code, is_registered,
     * device_id and lang to /v1/oauth/verifyMobile. It changes no session state; onSuccess means
     * the reply's success flag was true. A null isRegistered throws in toString while the form is
     * built, so onFail is called on the calling thread before anything is sent.
     */
    @Deprecated
    public void auth(String areaCode, String mobile, Boolean isRegistered, final APIResponseTask callback) {
        try {
            HttpUrl.Builder httpBuilder = new HttpUrl.Builder();
            httpBuilder.scheme(kScheme);
            httpBuilder.host(kHost);
            httpBuilder.addPathSegment(kVersion);
            httpBuilder.addPathSegment(kOauth);
            httpBuilder.addPathSegment(kAPI_VerifyMobile);
            // scheme() and host() reject invalid values and build() rejects a missing scheme or
            // host; any of these throws into the outer catch, which reports onFail before a
            // request exists. The URL itself is taken from the builder's toString.
            httpBuilder.build();
            // The URL string is passed through SettingsManager.standInUrl with the tag "auth";
            // softDeleteMember is the only request that uses the tag "sdkapi".
            String url = SettingsManager.standInUrl(httpBuilder.toString(), "auth");
            Log.d(TAG, url);

            String deviceId = AppGlobal.getInstance().getDeviceId();

            // lang is Locale.getDefault().toString(), such as "en_US" on a device set to US
            // English, so each verification request carries the device's current language.
            RequestBody formBody = new FormEncodingBuilder().
                    add("mobile", mobile).
                    add("area_code", areaCode).
                    add("is_registered", isRegistered.toString()).
                    add("device_id", deviceId).
                    add("lang", Locale.getDefault().toString()).
                    build();

            // header() sets Authorization, replacing any earlier value, and addHeader() appends
            // User-Agent; both values come from APIUtils at the moment the request is built.
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .header("Authorization", APIUtils.getAuthorization())
                    .addHeader("User-Agent", APIUtils.getUserAgent())
                    .build();

            // Each request builds its own OkHttpClient with default settings; enqueue returns at
            // once and the Callback runs later on an OkHttp background thread, not on the caller's
            // thread.
            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    e.printStackTrace();
                    Log.d(TAG, "onFailure");
                    callback.onFail(ErrorUtils.getException(e.toString()));
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // Any status outside 200 to 299 lands here. The body text, message and code go
                    // to ErrorUtils so the server's error payload is kept; string() reads and
                    // closes the body, so it can be read only once.
                    if (!response.isSuccessful()) {
                        Log.d(TAG, "Unexpected code " + response);
                        if (response.body() != null) {
                            callback.onFail(ErrorUtils.getException(response.body().string(), response.message(), response.code()));
                        } else {
                            callback.onFail(ErrorUtils.getException(response.message(), response.code()));
                        }
                    } else {
                        String jsonString = response.body().string();
                        Log.d(TAG, jsonString);

                        Gson gson = new Gson();
                        try {
                            // An empty body makes fromJson return null and reading success then
                            // throws; the catch reports that, or malformed JSON, as onFail with
                            // the exception text.
                            ResponseData data = gson.fromJson(jsonString, ResponseData.class);
                            // onSuccess carries no data; the success flag is the only field
                            // checked.
                            if (data.success) {
                                callback.onSuccess();
                            } else {
                                callback.onFail(ErrorUtils.getException("Data is not success"));
                            }
                        } catch (Exception e) {
                            callback.onFail(ErrorUtils.getException(e.toString()));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(ErrorUtils.getException(e.toString()));
        }
    }

    /**
     * Signs in with another social account's details through the password grant at
     * /v1/oauth/token, sending the social name, social_info and the username, profile image and
     * gender taken from userInfoData. A null userInfoData throws while the form is built and is
     * reported through onFail at once. A reply with a non-empty access_token replaces the session
     * via setData.
     */
    @Deprecated
    public void socialAuth(String social, String socialInfo, UserInfoData userInfoData, final APIResponseTask callback) {
        try {
            HttpUrl.Builder httpBuilder = new HttpUrl.Builder();
            httpBuilder.scheme(kScheme);
            httpBuilder.host(kHost);
            httpBuilder.addPathSegment(kVersion);
            httpBuilder.addPathSegment(kOauth);
            httpBuilder.addPathSegment(kAPI_GetToken);
            httpBuilder.build();
            Log.d(TAG, httpBuilder.toString());
            String url = SettingsManager.standInUrl(httpBuilder.toString(), "auth");

            String deviceId = AppGlobal.getInstance().getDeviceId();

            // Carries the app id and secret constants from SocialConstants and the device id, as
            // the other password-grant requests do, alongside the social fields.
            RequestBody formBody = new FormEncodingBuilder().
                    add("grant_type", kGrantType_Password).
                    add("client_id", SocialConstants.HEHA_APP_ID).
                    add("client_secret", SocialConstants.HEHA_APP_SECRET).
                    add("device_id", deviceId).

                    add("social", social).
                    add("social_info", socialInfo).
                    add("username", userInfoData.username).
                    add("profile_img", userInfoData.profileImg).
                    add("gender", userInfoData.gender).
                    build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .header("Authorization", APIUtils.getAuthorization())
                    .addHeader("User-Agent", APIUtils.getUserAgent())
                    .build();

            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    e.printStackTrace();
                    Log.d(TAG, "onFailure");
                    callback.onFail(ErrorUtils.getException(e.toString()));
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        Log.d(TAG, "Unexpected code " + response);
                        if (response.body() != null) {
                            callback.onFail(ErrorUtils.getException(response.body().string(), response.message(), response.code()));
                        } else {
                            callback.onFail(ErrorUtils.getException(response.message(), response.code()));
                        }
                    } else {

                        String jsonString = response.body().string();
                        Log.d(TAG, jsonString);

                        Gson gson = new Gson();
                        try {
                            HeHaData data = gson.fromJson(jsonString, HeHaData.class);

                            // A null or empty access_token means the call returned 2xx but issued
                            // no token, so the current session is left untouched and onFail is
                            // called.
                            if (data.access_token != null && !data.access_token.isEmpty()) {
                                setData(data);
                                callback.onSuccess();
                            } else {
                                callback.onFail(ErrorUtils.getException("Data is no access token"));
                            }
                        } catch (Exception e) {
                            callback.onFail(ErrorUtils.getException(e.toString()));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(ErrorUtils.getException(e.toString()));
        }
    }

    /**
     * Password login for a phone account: posts mobile, area_code, password and device_id with
     * sign "login" and the password grant to /v1/oauth/token. A reply with an access_token
     * replaces the session through setData before onSuccess.
     */
    @Deprecated
    public void auth(String areaCode, String mobile, String password, final APIResponseTask callback) {

        try {
            HttpUrl.Builder httpBuilder = new HttpUrl.Builder();
            httpBuilder.scheme(kScheme);
            httpBuilder.host(kHost);
            httpBuilder.addPathSegment(kVersion);
            httpBuilder.addPathSegment(kOauth);
            httpBuilder.addPathSegment(kAPI_GetToken);
            httpBuilder.build();
            Log.d(TAG, httpBuilder.toString());
            String url = SettingsManager.standInUrl(httpBuilder.toString(), "auth");

            String deviceId = AppGlobal.getInstance().getDeviceId();
            Log.d(TAG, "deviceId = " + deviceId);


            RequestBody formBody = new FormEncodingBuilder().
                    add("grant_type", kGrantType_Password).
                    add("client_id", SocialConstants.HEHA_APP_ID).
                    add("client_secret", SocialConstants.HEHA_APP_SECRET).
                    add("mobile", mobile).
                    add("area_code", areaCode).
                    add("password", password).
                    add("device_id", deviceId).
                    add("sign", "login").
                    build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .header("Authorization", APIUtils.getAuthorization())
                    .addHeader("User-Agent", APIUtils.getUserAgent())
                    .build();

            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    e.printStackTrace();
                    Log.d(TAG, "onFailure");
                    callback.onFail(ErrorUtils.getException(e.toString()));
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        Log.d(TAG, "Unexpected code " + response);
                        if (response.body() != null) {
                            callback.onFail(ErrorUtils.getException(response.body().string(), response.message(), response.code()));
                        } else {
                            callback.onFail(ErrorUtils.getException(response.message(), response.code()));
                        }
                    } else {
                        String jsonString = response.body().string();
                        Log.d(TAG, jsonString);

                        Gson gson = new Gson();
                        try {
                            HeHaData data = gson.fromJson(jsonString, HeHaData.class);

                            if (data.access_token != null && !data.access_token.isEmpty()) {
                                // setData persists through SocialManager before onSuccess, so a
                                // callback that reads the tokens or the saved status sees the new
                                // login.
                                setData(data);
                                callback.onSuccess();
                            } else {
                                callback.onFail(ErrorUtils.getException("Data no access token"));
                            }
                        } catch (Exception e) {
                            callback.onFail(ErrorUtils.getException(e.toString()));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(ErrorUtils.getException(e.toString()));
        }
    }

    /**
     * Checks a verification code by posting mobile, area_code, verify_code and device_id to
     * /v1/oauth/verifyCode. Like verifyMobile it keeps no state and reports only whether the
     * reply's success flag was true.
     */
    public void verifyCode(String areaCode, String mobile, String verifyCode, final APIResponseTask callback) {
        try {
            HttpUrl.Builder httpBuilder = new HttpUrl.Builder();
            httpBuilder.scheme(kScheme);
            httpBuilder.host(kHost);
            httpBuilder.addPathSegment(kVersion);
            httpBuilder.addPathSegment(kOauth);
            httpBuilder.addPathSegment(kAPI_VerifyCode);
            httpBuilder.build();
            Log.d(TAG, httpBuilder.toString());
            String url = SettingsManager.standInUrl(httpBuilder.toString(), "auth");

            String deviceId = AppGlobal.getInstance().getDeviceId();

            RequestBody formBody = new FormEncodingBuilder().
                    add("mobile", mobile).
                    add("area_code", areaCode).
                    add("verify_code", verifyCode).
                    add("device_id", deviceId).
                    build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .header("Authorization", APIUtils.getAuthorization())
                    .addHeader("User-Agent", APIUtils.getUserAgent())
                    .build();

            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    e.printStackTrace();
                    Log.d(TAG, "onFailure");
                    callback.onFail(ErrorUtils.getException(e.toString()));
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        Log.d(TAG, "Unexpected code " + response);
                        if (response.body() != null) {
                            callback.onFail(ErrorUtils.getException(response.body().string(), response.message(), response.code()));
                        } else {
                            callback.onFail(ErrorUtils.getException(response.message(), response.code()));
                        }
                    } else {

                        String jsonString = response.body().string();
                        Log.d(TAG, jsonString);

                        Gson gson = new Gson();
                        try {
                            ResponseData data = gson.fromJson(jsonString, ResponseData.class);
                            if (data.success) {
                                callback.onSuccess();
                            } else {
                                callback.onFail(ErrorUtils.getException("Data is not success"));
                            }
                        } catch (Exception e) {
                            callback.onFail(ErrorUtils.getException(e.toString()));
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Exception = " + e.toString());
            e.printStackTrace();
            callback.onFail(ErrorUtils.getException(e.toString()));
        }

    }


    /**
     * Sends the same fields as verifyMobile, in a different order, to /v1/oauth/voiceCall and
     * handles the reply the same way: a true success flag gives onSuccess, anything else onFail. A
     * null isRegistered fails before sending.
     */
    public void voiceCall(String areaCode, String mobile, Boolean isRegistered, final APIResponseTask callback) {

        try {
            HttpUrl.Builder httpBuilder = new HttpUrl.Builder();
            httpBuilder.scheme(kScheme);
            httpBuilder.host(kHost);
            httpBuilder.addPathSegment(kVersion);
            httpBuilder.addPathSegment(kOauth);
            httpBuilder.addPathSegment(kAPI_VoiceCall);
            httpBuilder.build();
            Log.d(TAG, httpBuilder.toString());
            String url = SettingsManager.standInUrl(httpBuilder.toString(), "auth");

            String deviceId = AppGlobal.getInstance().getDeviceId();

            RequestBody formBody = new FormEncodingBuilder().
                    add("mobile", mobile).
                    add("area_code", areaCode).
                    add("device_id", deviceId).
                    add("is_registered", isRegistered.toString()).
                    add("lang", Locale.getDefault().toString()).
                    build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .header("Authorization", APIUtils.getAuthorization())
                    .addHeader("User-Agent", APIUtils.getUserAgent())
                    .build();

            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    e.printStackTrace();
                    Log.d(TAG, "onFailure");
                    callback.onFail(ErrorUtils.getException(e.toString()));
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        Log.d(TAG, "Unexpected code " + response);
                        if (response.body() != null) {
                            callback.onFail(ErrorUtils.getException(response.body().string(), response.message(), response.code()));
                        } else {
                            callback.onFail(ErrorUtils.getException(response.message(), response.code()));
                        }
                    } else {
                        String jsonString = response.body().string();
                        Log.d(TAG, jsonString);

                        Gson gson = new Gson();
                        try {
                            ResponseData data = gson.fromJson(jsonString, ResponseData.class);
                            if (data.success) {
                                callback.onSuccess();
                            } else {
                                callback.onFail(ErrorUtils.getException("Data is not success"));
                            }
                        } catch (Exception e) {
                            callback.onFail(ErrorUtils.getException(e.toString()));
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Exception = " + e.toString());
            e.printStackTrace();
            callback.onFail(ErrorUtils.getException(e.toString()));
        }
    }

    /**
     * Exchanges refreshToken for a new session at /v1/oauth/token. At most one exchange runs at a
     * time. The guard flag is reset on every completion path, before the callers are answered.
     */
    @Override
    public void renewAccessToken(final APIResponseTask caller) {

        // A call that arrives while a refresh is already in progress waits for that refresh's
        // result instead of starting another.
        synchronized (renewAccessTokenCallers) {
            // The caller is queued before the flag is checked, so the one that starts the request
            // is answered from the same list as those that join later. Example: A starts a
            // refresh, B and C arrive before the reply; the list is [A, B, C] and one reply calls
            // all three in that order.
            renewAccessTokenCallers.add(caller);
            if (isGettingRefreshToken) {
                return;
            }
            // Set while still holding the lock, so the next thread to get the lock already sees
            // true and only queues itself.
            isGettingRefreshToken = true;
        }
        // Clears the flag, so a retry from a callback starts a new refresh, then hands the one
        // result to every waiting caller.
        final APIResponseTask callback = new APIResponseTask() {
            // Both methods first take and empty the queue, then call the waiting callers outside
            // the lock, so a slow caller callback does not block other threads queueing for the
            // next refresh.
            @Override
            public void onSuccess() {
                for (APIResponseTask waiting : takeRenewAccessTokenCallers()) {
                    waiting.onSuccess();
                }
            }

            @Override
            public void onFail(APIException e) {
                for (APIResponseTask waiting : takeRenewAccessTokenCallers()) {
                    waiting.onFail(e);
                }
            }
        };

        // With no refresh token the refresh fails without a request; the same onFail goes to every
        // caller queued by then and the flag is cleared, so a later call tries again.
        if (refreshToken.isEmpty()) {
            Log.d(TAG, "renewAccessToken: No refreshToken");
            callback.onFail(ErrorUtils.getException("No refresh Token"));
        } else {

            try {
                HttpUrl.Builder httpBuilder = new HttpUrl.Builder();
                httpBuilder.scheme(kScheme);
                httpBuilder.host(kHost);
                httpBuilder.addPathSegment(kVersion);
                httpBuilder.addPathSegment(kOauth);
                httpBuilder.addPathSegment(kAPI_RefreshToken);
                httpBuilder.build();
                Log.d(TAG, httpBuilder.toString());
                String url = SettingsManager.standInUrl(httpBuilder.toString(), "auth");

                // Unlike the login requests, no device_id or mobile is sent; the refresh token and
                // the app id and secret constants are the only inputs.
                RequestBody formBody = new FormEncodingBuilder().
                        add("grant_type", kGrantType_RefreshToken).
                        add("client_id", SocialConstants.HEHA_APP_ID).
                        add("client_secret", SocialConstants.HEHA_APP_SECRET).
                        add("refresh_token", refreshToken).
                        build();

                Request request = new Request.Builder()
                        .url(url)
                        .post(formBody)
                        .header("Authorization", APIUtils.getAuthorization())
                        .addHeader("User-Agent", APIUtils.getUserAgent())
                        .build();

                OkHttpClient client = new OkHttpClient();
                // Each path below ends in callback.onSuccess or callback.onFail, and either one
                // clears isGettingRefreshToken and answers the whole queue.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        e.printStackTrace();
                        Log.d(TAG, "onFailure");
                        callback.onFail(ErrorUtils.getException(e.toString()));
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        if (!response.isSuccessful()) {
                            Log.d(TAG, "Unexpected code " + response);
                            if (response.body() != null) {
                                callback.onFail(ErrorUtils.getException(response.body().string(), response.message(), response.code()));
                            } else {
                                callback.onFail(ErrorUtils.getException(response.message(), response.code()));
                            }
                        } else {
                            String jsonString = response.body().string();
                            Log.d(TAG, jsonString);

                            Gson gson = new Gson();
                            try {
                                HeHaData data = gson.fromJson(jsonString, HeHaData.class);

                                if (data.access_token != null && !data.access_token.isEmpty()) {
                                    // setData stores and persists the new tokens before the queued
                                    // callers are told, so a caller that retries its own API call
                                    // right away already reads the new access token.
                                    setData(data);
                                    callback.onSuccess();
                                } else {

                                    callback.onFail(ErrorUtils.getException("Data is no access token"));
                                }
                            } catch (Exception e) {

                                callback.onFail(ErrorUtils.getException(e.toString()));
                            }
                        }
                    }
                });
            } catch (Exception e) {
                Log.d(TAG, "Exception = " + e.toString());
                e.printStackTrace();
                callback.onFail(ErrorUtils.getException(e.toString()));
            }
        }
    }

    /**
     * Ends the refresh in flight: clears its flag and returns the callers that waited for it.
     */
    private ArrayList<APIResponseTask> takeRenewAccessTokenCallers() {
        // Same lock as renewAccessToken, so queueing and draining cannot interleave: a caller
        // either lands in this batch or finds the flag false and starts the next refresh.
        synchronized (renewAccessTokenCallers) {
            isGettingRefreshToken = false;
            // A copy is returned and the list emptied, so callers queued while these are being
            // answered belong to the next refresh, not to this loop.
            ArrayList<APIResponseTask> waiting = new ArrayList<>(renewAccessTokenCallers);
            renewAccessTokenCallers.clear();
            return waiting;
        }
    }

    /**
     * Revokes the current access token at /v1/oauth/revoke. Unlike the other replies here, success
     * is read from the status field, compared to "success" ignoring case; only then is clearData
     * called. Nothing is saved through SocialManager, so any stored status stays as saveStatus
     * last wrote it.
     */
    public void logout(final APIResponseTask callback) {

        // An empty token is only logged; the request is still sent with token set to "", and the
        // server's reply decides the outcome.
        if (accessToken.isEmpty()) {
            Log.d(TAG, "logout: No accessToken");
        }

        try {
            HttpUrl.Builder httpBuilder = new HttpUrl.Builder();
            httpBuilder.scheme(kScheme);
            httpBuilder.host(kHost);
            httpBuilder.addPathSegment(kVersion);
            httpBuilder.addPathSegment(kOauth);
            httpBuilder.addPathSegment(kAPI_Revoke);
            httpBuilder.build();
            Log.d(TAG, httpBuilder.toString());
            String url = SettingsManager.standInUrl(httpBuilder.toString(), "auth");

            RequestBody formBody = new FormEncodingBuilder().
                    add("token", accessToken).
                    build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .header("Authorization", APIUtils.getAuthorization())
                    .addHeader("User-Agent", APIUtils.getUserAgent())
                    .build();

            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    e.printStackTrace();
                    Log.d(TAG, "onFailure");
                    callback.onFail(ErrorUtils.getException(e.toString()));
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        Log.d(TAG, "Unexpected code " + response);
                        if (response.body() != null) {
                            callback.onFail(ErrorUtils.getException(response.body().string(), response.message(), response.code()));
                        } else {
                            callback.onFail(ErrorUtils.getException(response.message(), response.code()));
                        }
                    } else {
                        String jsonString = response.body().string();
                        Log.d(TAG, jsonString);

                        Gson gson = new Gson();
                        try {
                            ResponseData data = gson.fromJson(jsonString, ResponseData.class);
                            // equalsIgnoreCase accepts "success" or "SUCCESS"; a null status
                            // throws here and the catch reports onFail without clearing the
                            // session.
                            if (data.status.equalsIgnoreCase("success")) {
                                clearData();
                                callback.onSuccess();
                            } else {
                                callback.onFail(ErrorUtils.getException("Data is not success"));
                            }
                        } catch (Exception e) {
                            callback.onFail(ErrorUtils.getException(e.toString()));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(ErrorUtils.getException(e.toString()));
        }
    }

    /**
     * Resets a phone account's password by posting the new password with mobile, area_code,
     * device_id and the password grant to /v1/oauth/resetPassword. The reply is read as a token
     * reply, so a successful reset also replaces the session.
     */
    public void resetPassword(String areaCode, String mobile, String password, final APIResponseTask callback) {
        try {
            HttpUrl.Builder httpBuilder = new HttpUrl.Builder();
            httpBuilder.scheme(kScheme);
            httpBuilder.host(kHost);
            httpBuilder.addPathSegment(kVersion);
            httpBuilder.addPathSegment(kOauth);
            httpBuilder.addPathSegment(kAPI_ResetPassword);
            httpBuilder.build();
            Log.d(TAG, httpBuilder.toString());
            String url = SettingsManager.standInUrl(httpBuilder.toString(), "auth");

            String deviceId = AppGlobal.getInstance().getDeviceId();

            RequestBody formBody = new FormEncodingBuilder().
                    add("grant_type", kGrantType_Password).
                    add("client_id", SocialConstants.HEHA_APP_ID).
                    add("client_secret", SocialConstants.HEHA_APP_SECRET).
                    add("device_id", deviceId).
                    add("password", password).
                    add("mobile", mobile).
                    add("area_code", areaCode).
                    build();


            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .header("Authorization", APIUtils.getAuthorization())
                    .addHeader("User-Agent", APIUtils.getUserAgent())
                    .build();

            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    e.printStackTrace();
                    Log.d(TAG, "onFailure");
                    callback.onFail(ErrorUtils.getException(e.toString()));
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        Log.d(TAG, "Unexpected code " + response);
                        if (response.body() != null) {
                            callback.onFail(ErrorUtils.getException(response.body().string(), response.message(), response.code()));
                        } else {
                            callback.onFail(ErrorUtils.getException(response.message(), response.code()));
                        }
                    } else {
                        String jsonString = response.body().string();
                        Log.d(TAG, "resetPassword:" + jsonString);

                        Gson gson = new Gson();
                        try {
                            HeHaData data = gson.fromJson(jsonString, HeHaData.class);

                            // As in the login paths, the session is overwritten and persisted only
                            // when the body holds a non-empty access_token. An empty body makes
                            // Gson return null, so the check throws and onFail is called instead.
                            if (data.access_token != null && !data.access_token.isEmpty()) {
                                setData(data);
                                callback.onSuccess();
                            } else {
                                callback.onFail(ErrorUtils.getException("Data is no access token"));
                            }
                        } catch (Exception e) {

                            callback.onFail(ErrorUtils.getException(e.toString()));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(ErrorUtils.getException(e.toString()));
        }
    }

    /**
     * Registers a phone account: posts to the same /v1/oauth/token endpoint as password login,
     * with sign "register" and a profile JSON string built from isEdm. Reply handling matches
     * resetPassword.
     */
    public void setPassword(String areaCode, String mobile, String password, boolean isEdm, final APIResponseTask callback) {

        Log.d(TAG, "setPassword:" + areaCode + "," + mobile + "," + isEdm);

        try {
            HttpUrl.Builder httpBuilder = new HttpUrl.Builder();
            httpBuilder.scheme(kScheme);
            httpBuilder.host(kHost);
            httpBuilder.addPathSegment(kVersion);
            httpBuilder.addPathSegment(kOauth);
            httpBuilder.addPathSegment(kAPI_GetToken);
            httpBuilder.build();
            Log.d(TAG, httpBuilder.toString());
            String url = SettingsManager.standInUrl(httpBuilder.toString(), "auth");

            // Both profile flags follow isEdm together; e.g. isEdm false sends
            // {"edm_promotion":false,"edm_product":false}. hehaLogin builds the same string when
            // registering.
            String profile = "{\"edm_promotion\":false,\"edm_product\":false}";
            if (isEdm) {
                profile = "{\"edm_promotion\":true,\"edm_product\":true}";
            }

            RequestBody formBody = new FormEncodingBuilder().
                    add("grant_type", kGrantType_Password).
                    add("client_id", SocialConstants.HEHA_APP_ID).
                    add("client_secret", SocialConstants.HEHA_APP_SECRET).
                    add("device_id", AppGlobal.getInstance().getDeviceId()).
                    add("password", password).
                    add("mobile", mobile).
                    add("area_code", areaCode).
                    add("profile", profile).
                    add("sign", "register").
                    build();


            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .header("Authorization", APIUtils.getAuthorization())
                    .addHeader("User-Agent", APIUtils.getUserAgent())
                    .build();

            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    e.printStackTrace();
                    Log.d(TAG, "onFailure");
                    callback.onFail(ErrorUtils.getException(e.toString()));
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        Log.d(TAG, "Unexpected code " + response);
                        if (response.body() != null) {
                            callback.onFail(ErrorUtils.getException(response.body().string(), response.message(), response.code()));
                        } else {
                            callback.onFail(ErrorUtils.getException(response.message(), response.code()));
                        }
                    } else {
                        String jsonString = response.body().string();
                        Log.d(TAG, jsonString);

                        Gson gson = new Gson();
                        try {
                            HeHaData data = gson.fromJson(jsonString, HeHaData.class);

                            // The response is stored only when it holds a token, the same as in
                            // resetPassword. Otherwise the existing session is kept.
                            if (data.access_token != null && !data.access_token.isEmpty()) {
                                setData(data);
                                callback.onSuccess();
                            } else {
                                callback.onFail(ErrorUtils.getException("Data is no access token"));
                            }
                        } catch (Exception e) {

                            callback.onFail(ErrorUtils.getException(e.toString()));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(ErrorUtils.getException(e.toString()));
        }
    }

    /**
     * Fetches the server token from /v1/auth/token with only grant_type and the app id and secret
     * constants. On success the token goes into serverToken alone; setData is not called and
     * nothing is persisted. The entry points that depend on serverToken call this first whenever
     * it is empty.
     */
    public void getAPIToken(final APIResponseTask callback) {
        try {
            HttpUrl.Builder httpBuilder = new HttpUrl.Builder();
            httpBuilder.scheme(kScheme);
            httpBuilder.host(kHost);
            httpBuilder.addPathSegment(kVersion);
            httpBuilder.addPathSegment(kAuth);
            httpBuilder.addPathSegment(kAPI_GetToken);
            httpBuilder.build();
            String url = SettingsManager.standInUrl(httpBuilder.toString(), "auth");
            Log.d(TAG, url);

            String deviceId = AppGlobal.getInstance().getDeviceId();
            Log.d(TAG, "deviceId = " + deviceId);

            RequestBody formBody = new FormEncodingBuilder().
                    add("grant_type", kGrantType_Password).
                    add("client_id", SocialConstants.HEHA_APP_ID).
                    add("client_secret", SocialConstants.HEHA_APP_SECRET).
                    build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .header("Authorization", APIUtils.getAuthorization())
                    .addHeader("User-Agent", APIUtils.getUserAgent())
                    .build();

            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    e.printStackTrace();
                    Log.d(TAG, "onFailure");
                    callback.onFail(ErrorUtils.getException(e.toString()));
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        Log.d(TAG, "Unexpected code " + response);
                        if (response.body() != null) {
                            callback.onFail(ErrorUtils.getException(response.body().string(), response.message(), response.code()));
                        } else {
                            callback.onFail(ErrorUtils.getException(response.message(), response.code()));
                        }
                    } else {
                        String jsonString = response.body().string();

                        Gson gson = new Gson();
                        try {
                            TokenData data = gson.fromJson(jsonString, TokenData.class);

                            // A reply without access_token leaves it null and isEmpty throws; the
                            // catch turns that into onFail, so serverToken keeps its old value.
                            if (!data.access_token.isEmpty()) {
                                serverToken = data.access_token;
                                callback.onSuccess();
                            } else {
                                callback.onFail(ErrorUtils.getException("Data is no access token"));
                            }
                        } catch (Exception e) {
                            callback.onFail(ErrorUtils.getException(e.toString()));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(ErrorUtils.getException(e.toString()));
        }
    }

    /**
     * Runs renewAccessToken after making sure a serverToken exists. When one has to be fetched and
     * that fails, the error text is wrapped again and only this caller is told; nothing joins the
     * refresh queue.
     */
    public void refreshAccessToken(final APIResponseTask callback) {

        if (serverToken.isEmpty()) {
            getAPIToken(new APIResponseTask(new APICallback() {
                @Override
                public void onSuccess() {
                    // renewAccessToken may merge this caller into a refresh already in progress,
                    // so it can be answered by a request it did not start.
                    renewAccessToken(callback);
                }

                @Override
                public void onFail(APIException e) {
                    callback.onFail(ErrorUtils.getException(e.toString()));
                }
            }));
        } else {
            renewAccessToken(callback);
        }
    }

    /**
     * Logs in or registers a HeHa phone account at /v1/auth/heha/token. The grant, app id and
     * secret, mobile, area_code, password and device_id are always sent; isRegister adds sign
     * "register" with a profile, otherwise sign "login". A token reply replaces the session
     * through setData.
     */
    private void hehaLogin(String areaCode, String mobile, String password, boolean isEdm, boolean isRegister, final APIResponseTask callback) {

        try {
            HttpUrl.Builder httpBuilder = new HttpUrl.Builder();
            httpBuilder.scheme(kScheme);
            httpBuilder.host(kHost);
            httpBuilder.addPathSegment(kVersion);
            httpBuilder.addPathSegment(kAuth);
            httpBuilder.addPathSegment(kHeHa);
            httpBuilder.addPathSegment(kAPI_GetToken);
            httpBuilder.build();
            Log.d(TAG, httpBuilder.toString());
            String url = SettingsManager.standInUrl(httpBuilder.toString(), "auth");

            String deviceId = AppGlobal.getInstance().getDeviceId();

            // The builder is kept in a variable because which fields follow depends on isRegister.
            FormEncodingBuilder formBodyBuilder = new FormEncodingBuilder();

            formBodyBuilder.add("grant_type", kGrantType_Password);
            formBodyBuilder.add("client_id", SocialConstants.HEHA_APP_ID);
            formBodyBuilder.add("client_secret", SocialConstants.HEHA_APP_SECRET);
            formBodyBuilder.add("mobile", mobile);
            formBodyBuilder.add("area_code", areaCode);
            formBodyBuilder.add("password", password);
            formBodyBuilder.add("device_id", deviceId);

            // isEdm matters only when registering; e.g. isRegister false with isEdm true still
            // sends just sign "login" and no profile.
            if (isRegister) {
                formBodyBuilder.add("sign", "register");

                String profile = "{\"edm_promotion\":false,\"edm_product\":false}";
                if (isEdm) {
                    profile = "{\"edm_promotion\":true,\"edm_product\":true}";
                }
                formBodyBuilder.add("profile", profile);

            } else {
                formBodyBuilder.add("sign", "login");
            }

            RequestBody formBody = formBodyBuilder.build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .header("Authorization", APIUtils.getAuthorization())
                    .addHeader("User-Agent", APIUtils.getUserAgent())
                    .build();

            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    e.printStackTrace();
                    Log.d(TAG, "onFailure");
                    callback.onFail(ErrorUtils.getException(e.toString()));
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        Log.d(TAG, "Unexpected code " + response);
                        if (response.body() != null) {
                            callback.onFail(ErrorUtils.getException(response.body().string(), response.message(), response.code()));
                        } else {
                            callback.onFail(ErrorUtils.getException(response.message(), response.code()));
                        }
                    } else {
                        String jsonString = response.body().string();
                        Log.d(TAG, jsonString);

                        Gson gson = new Gson();
                        try {
                            HeHaData data = gson.fromJson(jsonString, HeHaData.class);
                            // The parsed data is logged before the token check; with an empty body
                            // data is null, this line throws, and the catch reports onFail.
                            Log.d(TAG, data.toString());

                            if (data.access_token != null && !data.access_token.isEmpty()) {
                                setData(data);
                                callback.onSuccess();
                            } else {
                                callback.onFail(ErrorUtils.getException("Data is no access token"));
                            }
                        } catch (Exception e) {
                            callback.onFail(ErrorUtils.getException(e.toString()));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(ErrorUtils.getException(e.toString()));
        }
    }

    /**
     * Public entry for HeHa phone login and registration. With an empty serverToken it first calls
     * getAPIToken and runs hehaLogin only after that succeeds; otherwise it calls hehaLogin at
     * once.
     */
    public void getHeHaToken(final String areaCode, final String mobile, final String password, final boolean isEdm, final boolean isRegister, final APIResponseTask callback) {

        if (serverToken.isEmpty()) {
            getAPIToken(new APIResponseTask(new APICallback() {
                @Override
                public void onSuccess() {
                    hehaLogin(areaCode, mobile, password, isEdm, isRegister, callback);
                }

                @Override
                public void onFail(APIException e) {
                    // Unlike the other wrappers this one passes e.responseCode along, so the
                    // caller still sees the HTTP code of a failed server token request.
                    callback.onFail(ErrorUtils.getException(e.toString(), e.responseCode));
                }
            }));
        } else {
            hehaLogin(areaCode, mobile, password, isEdm, isRegister, callback);
        }
    }


    /**
     * Exchanges another provider's tokens for a HeHa session at /v1/auth/{provider}/token.
     * access_token and refresh_token are always sent, openid only when it is not null. onSuccess
     * receives whether the server answered 201.
     */
    private void socialLogin(Provider provider, String accessToken, String refreshToken, String openId, final APIResponseTask callback) {

        try {
            HttpUrl.Builder httpBuilder = new HttpUrl.Builder();
            httpBuilder.scheme(kScheme);
            httpBuilder.host(kHost);
            httpBuilder.addPathSegment(kVersion);
            httpBuilder.addPathSegment(kAuth);
            // The segment is whatever provider.toString() returns; addPathSegment encodes it, so
            // the text stays one path segment.
            httpBuilder.addPathSegment(provider.toString());
            httpBuilder.addPathSegment(kAPI_GetToken);
            httpBuilder.build();
            Log.d(TAG, httpBuilder.toString());
            String url = SettingsManager.standInUrl(httpBuilder.toString(), "auth");

            FormEncodingBuilder formBodyBuilder = new FormEncodingBuilder();

            formBodyBuilder.add("access_token", accessToken);
            formBodyBuilder.add("refresh_token", refreshToken);
            // A null openId leaves the field out; an empty string is still sent as an empty openid
            // value.
            if (openId != null) {
                formBodyBuilder.add("openid", openId);
            }
            RequestBody formBody = formBodyBuilder.build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .header("Authorization", APIUtils.getAuthorization())
                    .addHeader("User-Agent", APIUtils.getUserAgent())
                    .build();

            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    e.printStackTrace();
                    Log.d(TAG, "onFailure");
                    callback.onFail(ErrorUtils.getException(e.toString()));
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        Log.d(TAG, "Unexpected code = " + response);
                        if (response.body() != null) {
                            callback.onFail(ErrorUtils.getException(response.body().string(), response.message(), response.code()));
                        } else {
                            callback.onFail(ErrorUtils.getException(response.message(), response.code()));
                        }
                    } else {
                        String jsonString = response.body().string();
                        Log.d(TAG, jsonString);

                        // HTTP 201 marks the first login with this social account
                        Boolean isFirstLogin = response.code() == 201;

                        Gson gson = new Gson();
                        try {
                            HeHaData data = gson.fromJson(jsonString, HeHaData.class);

                            if (data.access_token != null && !data.access_token.isEmpty()) {

                                setData(data);

                                // onSuccess gets the Boolean, so a 200 reply gives false and a 201
                                // reply true; setData has already run in both cases.
                                callback.onSuccess(isFirstLogin);
                            } else {
                                callback.onFail(ErrorUtils.getException("Data is no access token"));
                            }
                        } catch (Exception e) {
                            callback.onFail(ErrorUtils.getException(e.toString()));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(ErrorUtils.getException(e.toString()));
        }
    }

    /**
     * Public entry for provider login; gets a serverToken first when it is empty, then calls
     * socialLogin with the same arguments.
     */
    public void getSocialToken(final Provider provider, final String accessToken, final String refreshToken, final String openId, final APIResponseTask callback) {

        if (serverToken.isEmpty()) {
            getAPIToken(new APIResponseTask(new APICallback() {
                @Override
                public void onSuccess() {
                    socialLogin(provider, accessToken, refreshToken, openId, callback);
                }

                @Override
                public void onFail(APIException e) {

                    callback.onFail(ErrorUtils.getException(e.toString()));
                }
            }));
        } else {
            socialLogin(provider, accessToken, refreshToken, openId, callback);
        }
    }

    /**
     * Requests a guest token at /v1/auth/guest/token, sending only device_id and a password
     * derived from it. The reply is handed to the caller as HeHaData and becomes the session only
     * when isKeepGuestToken is true.
     */
    private void guestLogin(final APIResponseTask callback) {
        try {
            HttpUrl.Builder httpBuilder = new HttpUrl.Builder();
            httpBuilder.scheme(kScheme);
            httpBuilder.host(kHost);
            httpBuilder.addPathSegment(kVersion);
            httpBuilder.addPathSegment(kAuth);
            httpBuilder.addPathSegment(kGuest);
            httpBuilder.addPathSegment(kAPI_GetToken);
            httpBuilder.build();
            String url = SettingsManager.standInUrl(httpBuilder.toString(), "auth");
            Log.d(TAG, url);

            // Guest password is the MD5 of device id, app id and guest salt
            String password = AppGlobal.getInstance().getDeviceId() + SocialConstants.HEHA_APP_ID + SocialConstants.HEHA_APP_GUEST_SALT;
            // StringUtils.md5 turns the concatenation into the value sent as password, so the same
            // device id and app constants always give the same guest password.
            password = StringUtils.md5(password);

            RequestBody formBody = new FormEncodingBuilder().
                    add("device_id", AppGlobal.getInstance().getDeviceId()).
                    add("password", password).
                    build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .header("Authorization", APIUtils.getAuthorization())
                    .addHeader("User-Agent", APIUtils.getUserAgent())
                    .build();

            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    e.printStackTrace();
                    Log.d(TAG, "onFailure");
                    callback.onFail(ErrorUtils.getException(e.toString()));
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        Log.d(TAG, "Unexpected code " + response);
                        if (response.body() != null) {
                            callback.onFail(ErrorUtils.getException(response.body().string(), response.message(), response.code()));
                        } else {
                            callback.onFail(ErrorUtils.getException(response.message(), response.code()));
                        }
                    } else {
                        String jsonString = response.body().string();
                        Log.d(TAG, "guestLogin = " + jsonString);

                        Gson gson = new Gson();
                        try {
                            HeHaData data = gson.fromJson(jsonString, HeHaData.class);

                            if (data.access_token != null && !data.access_token.isEmpty()) {

                                // When the flag is false the guest token is only returned; the
                                // current session and serverToken stay as they were and nothing is
                                // saved.
                                if (isKeepGuestToken) {
                                    setData(data);
                                }

                                // onSuccess(data) runs whether or not the reply was stored, so the
                                // caller always receives the guest token reply.
                                callback.onSuccess(data);
                            } else {
                                callback.onFail(ErrorUtils.getException("Data is no access token"));
                            }
                        } catch (Exception e) {
                            callback.onFail(ErrorUtils.getException(e.toString()));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(ErrorUtils.getException(e.toString()));
        }
    }

    /**
     * Leaves isKeepGuestToken as it is, so after getGuestToken(true, ...) this overload also
     * stores the guest session; before any two-argument call it does not.
     */
    public void getGuestToken(final APIResponseTask callback) {
        if (serverToken.isEmpty()) {
            getAPIToken(new APIResponseTask(new APICallback() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "onSuccess getAPIToken");
                    guestLogin(callback);
                }

                @Override
                public void onFail(APIException e) {
                    callback.onFail(ErrorUtils.getException(e.toString()));
                }
            }));
        } else {
            guestLogin(callback);
        }
    }

    /**
     * The flag is stored before any request and read only when the guest reply arrives, so a
     * second call that changes it while the first is in flight also decides what the first one
     * does.
     */
    public void getGuestToken(final boolean isKeepToken, final APIResponseTask callback) {

        isKeepGuestToken = isKeepToken;

        if (serverToken.isEmpty()) {
            getAPIToken(new APIResponseTask(new APICallback() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "onSuccess getAPIToken");
                    guestLogin(callback);
                }

                @Override
                public void onFail(APIException e) {
                    callback.onFail(ErrorUtils.getException(e.toString()));
                }
            }));
        } else {
            guestLogin(callback);
        }
    }

    /**
     * Posts mobile, area_code and test_code to /v1/oauth/getCode and hands the parsed GetCodeData
     * to onSuccess. There is no success or token check: any 2xx reply that parses, even an empty
     * body that Gson turns into null, reaches onSuccess.
     */
    public void getCodeForTesting(String areaCode, String mobile, final APIResponseTask callback) {

        try {
            HttpUrl.Builder httpBuilder = new HttpUrl.Builder();
            httpBuilder.scheme(kScheme);
            httpBuilder.host(kHost);
            httpBuilder.addPathSegment(kVersion);
            httpBuilder.addPathSegment(kOauth);
            httpBuilder.addPathSegment(kAPI_GetCode);
            httpBuilder.build();
            Log.d(TAG, httpBuilder.toString());
            String url = SettingsManager.standInUrl(httpBuilder.toString(), "auth");

            RequestBody formBody = new FormEncodingBuilder().
                    add("mobile", mobile).
                    add("area_code", areaCode).
                    add("test_code", TEST_CODE).
                    build();


            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .header("Authorization", APIUtils.getAuthorization())
                    .addHeader("User-Agent", APIUtils.getUserAgent())
                    .build();

            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    e.printStackTrace();
                    Log.d(TAG, "onFailure");
                    callback.onFail(ErrorUtils.getException(e.toString()));
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        Log.d(TAG, "Unexpected code " + response);
                        if (response.body() != null) {
                            callback.onFail(ErrorUtils.getException(response.body().string(), response.message(), response.code()));
                        } else {
                            callback.onFail(ErrorUtils.getException(response.message(), response.code()));
                        }
                    } else {

                        String jsonString = response.body().string();
                        Log.d(TAG, jsonString);

                        Gson gson = new Gson();
                        try {
                            GetCodeData data = gson.fromJson(jsonString, GetCodeData.class);

                            callback.onSuccess(data);

                        } catch (Exception e) {
                            callback.onFail(ErrorUtils.getException(e.toString()));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(ErrorUtils.getException(e.toString()));
        }
    }

    /**
     * Sends the same form as getCodeForTesting to the same URL, but with the DELETE method.
     */
    public void deleteCodeForTesting(String areaCode, String mobile, final APIResponseTask callback) {

        try {
            HttpUrl.Builder httpBuilder = new HttpUrl.Builder();
            httpBuilder.scheme(kScheme);
            httpBuilder.host(kHost);
            httpBuilder.addPathSegment(kVersion);
            httpBuilder.addPathSegment(kOauth);
            httpBuilder.addPathSegment(kAPI_GetCode);
            httpBuilder.build();
            Log.d(TAG, httpBuilder.toString());
            String url = SettingsManager.standInUrl(httpBuilder.toString(), "auth");

            RequestBody formBody = new FormEncodingBuilder().
                    add("mobile", mobile).
                    add("area_code", areaCode).
                    add("test_code", TEST_CODE).
                    build();


            // delete(formBody) makes a DELETE that carries the form as its body; the HTTP method
            // alone tells this call apart from getCodeForTesting.
            Request request = new Request.Builder()
                    .url(url)
                    .delete(formBody)
                    .header("Authorization", APIUtils.getAuthorization())
                    .addHeader("User-Agent", APIUtils.getUserAgent())
                    .build();

            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    e.printStackTrace();
                    Log.d(TAG, "onFailure");
                    callback.onFail(ErrorUtils.getException(e.toString()));
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        Log.d(TAG, "Unexpected code " + response);
                        if (response.body() != null) {
                            callback.onFail(ErrorUtils.getException(response.body().string(), response.message(), response.code()));
                        } else {
                            callback.onFail(ErrorUtils.getException(response.message(), response.code()));
                        }
                    } else {
                        String jsonString = response.body().string();
                        Log.d(TAG, jsonString);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(ErrorUtils.getException(e.toString()));
        }
    }


    /**
     * Deletes the member userId at /v1/members/{userId} on kAPIHost, sending test_code in a DELETE
     * body. addPathSegment encodes userId as a single segment. Any 2xx reply counts as success;
     * the body is logged but not parsed.
     */
    public void softDeleteMember(String userId, final APIResponseTask callback) {

        try {
            HttpUrl.Builder httpBuilder = new HttpUrl.Builder();
            httpBuilder.scheme(kScheme);
            httpBuilder.host(kAPIHost);
            httpBuilder.addPathSegment(kVersion);
            httpBuilder.addPathSegment(kMembers);
            httpBuilder.addPathSegment(userId);
            httpBuilder.build();
            Log.d(TAG, httpBuilder.toString());
            String url = SettingsManager.standInUrl(httpBuilder.toString(), "sdkapi");

            RequestBody formBody = new FormEncodingBuilder().
                    add("test_code", TEST_CODE).
                    build();


            Request request = new Request.Builder()
                    .url(url)
                    .delete(formBody)
                    .header("Authorization", APIUtils.getAuthorization())
                    .addHeader("User-Agent", APIUtils.getUserAgent())
                    .build();

            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    e.printStackTrace();
                    Log.d(TAG, "onFailure");
                    callback.onFail(ErrorUtils.getException(e.toString()));
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        Log.d(TAG, "Unexpected code " + response);
                        if (response.body() != null) {
                            callback.onFail(ErrorUtils.getException(response.body().string(), response.message(), response.code()));
                        } else {
                            callback.onFail(ErrorUtils.getException(response.message(), response.code()));
                        }
                    } else {
                        String jsonString = response.body().string();
                        Log.d(TAG, jsonString);

                        // Wrapping onSuccess means an exception thrown by the callback's own
                        // onSuccess comes back to the same callback as onFail.
                        try {
                            callback.onSuccess();

                        } catch (Exception e) {
                            callback.onFail(ErrorUtils.getException(e.toString()));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(ErrorUtils.getException(e.toString()));
        }
    }

    /**
     * Lists the account's sessions by posting an empty form to /v1/auth/tokens. The reply must be
     * a JSON array; its elements are copied into a new SessionList that goes to onSuccess.
     */
    public void getListPreviousSessions(final APIResponseTask callback) {

        try {
            HttpUrl.Builder httpBuilder = new HttpUrl.Builder();
            httpBuilder.scheme(kScheme);
            httpBuilder.host(kHost);
            httpBuilder.addPathSegment(kVersion);
            httpBuilder.addPathSegment(kAuth);
            httpBuilder.addPathSegment(kTokens);
            httpBuilder.build();
            Log.d(TAG, httpBuilder.toString());
            String url = SettingsManager.standInUrl(httpBuilder.toString(), "auth");

            // post() needs a RequestBody, so an empty form is built; the headers are the request's
            // only input.
            RequestBody formBody = new FormEncodingBuilder().
                    build();


            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .header("Authorization", APIUtils.getAuthorization())
                    .addHeader("User-Agent", APIUtils.getUserAgent())
                    .build();

            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    e.printStackTrace();
                    Log.d(TAG, "onFailure");
                    callback.onFail(ErrorUtils.getException(e.toString()));
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        Log.d(TAG, "Unexpected code " + response);
                        if (response.body() != null) {
                            callback.onFail(ErrorUtils.getException(response.body().string(), response.message(), response.code()));
                        } else {
                            callback.onFail(ErrorUtils.getException(response.message(), response.code()));
                        }
                    } else {
                        String jsonString = response.body().string();
                        Log.d(TAG, jsonString);

                        Gson gson = new Gson();
                        try {
                            // A JSON object instead of an array makes fromJson throw, reported
                            // through the catch as onFail.
                            SessionData[] data = gson.fromJson(jsonString, SessionData[].class);

                            SessionList list = new SessionList();

                            // A reply of [] gives an empty list and onSuccess with zero sessions;
                            // an empty body gives a null array, which makes addAll throw and ends
                            // in onFail.
                            Collections.addAll(list.data, data);


                            Log.d(TAG, "session count = " + list.data.size());

                            callback.onSuccess(list);

                        } catch (Exception e) {
                            callback.onFail(ErrorUtils.getException(e.toString()));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(ErrorUtils.getException(e.toString()));
        }
    }

    /**
     * Asks the server to revoke all sessions at /v1/auth/revokeAll with an empty form. Only
     * getSuccess() on the reply decides the outcome; the local tokens are not cleared, even on
     * success.
     */
    public void revokePreviousSessions(final APIResponseTask callback) {

        try {
            HttpUrl.Builder httpBuilder = new HttpUrl.Builder();
            httpBuilder.scheme(kScheme);
            httpBuilder.host(kHost);
            httpBuilder.addPathSegment(kVersion);
            httpBuilder.addPathSegment(kAuth);
            httpBuilder.addPathSegment(kAPI_RevokeAll);
            httpBuilder.build();
            Log.d(TAG, httpBuilder.toString());
            String url = SettingsManager.standInUrl(httpBuilder.toString(), "auth");

            RequestBody formBody = new FormEncodingBuilder().
                    build();


            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .header("Authorization", APIUtils.getAuthorization())
                    .addHeader("User-Agent", APIUtils.getUserAgent())
                    .build();

            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    e.printStackTrace();
                    Log.d(TAG, "onFailure");
                    callback.onFail(ErrorUtils.getException(e.toString()));
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        Log.d(TAG, "Unexpected code " + response);
                        if (response.body() != null) {
                            callback.onFail(ErrorUtils.getException(response.body().string(), response.message(), response.code()));
                        } else {
                            callback.onFail(ErrorUtils.getException(response.message(), response.code()));
                        }
                    } else {
                        String jsonString = response.body().string();
                        Log.d(TAG, jsonString);

                        Gson gson = new Gson();
                        try {
                            RevokeAllResponseData data = gson.fromJson(jsonString, RevokeAllResponseData.class);

                            // The result is read through getSuccess() on RevokeAllResponseData,
                            // not through a public success field as with ResponseData.
                            if (data.getSuccess()) {
                                callback.onSuccess();
                            } else {
                                callback.onFail(ErrorUtils.getException("Data is not success"));
                            }

                        } catch (Exception e) {
                            callback.onFail(ErrorUtils.getException(e.toString()));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(ErrorUtils.getException(e.toString()));
        }
    }
}
