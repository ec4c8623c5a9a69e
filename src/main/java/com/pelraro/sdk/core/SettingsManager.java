/*
 * Holds one process-wide set of endpoint settings, chosen by environment: API and login base URLs
 * and hosts, key, secret, scheme, and push register and deregister URLs. getInstance creates the
 * single instance lazily, and its constructor runs init with UAT, so callers see UAT values until
 * they call init with another Server. init overwrites the public fields together from the constant
 * table, and those fields can also be changed directly. The static helpers standInServer and
 * standInUrl read the hehahealth.server system property to rebase a URL, and they work apart from
 * the instance.
 */
package com.pelraro.sdk.core;

public class SettingsManager
{
    public static final String kOauth_UatServerUrl = "https://uat-login.sdk.example/";
    public static final String kAPI_UatServerUrl = "https://uat-api.sdk.example/";
    private static final String kOauth_UatHost = "uat-login.sdk.example";
    private static final String kAPI_UatHost = "uat-api.sdk.example";
    private static final String kAPIKey_Uat = "YOUR_STAGING_API_KEY";
    private static final String kAPISecret_Uat = "YOUR_STAGING_API_SECRET";
    private static final String kScheme_Uat = "https";

    public static final String kOauth_DevServerUrl = "https://staging-login.sdk.example/";
    public static final String kAPI_DevServerUrl = "https://staging-api.sdk.example/";
    private static final String kOauth_DevHost = "staging-login.sdk.example";
    private static final String kAPI_DevHost = "staging-api.sdk.example";
    private static final String kAPIKey_Dev = "YOUR_STAGING_API_KEY";
    private static final String kAPISecret_Dev = "YOUR_STAGING_API_SECRET";
    private static final String kScheme_Dev = "https";

    public static final String kOauth_ProdServerUrl = "https://login.sdk.example/";
    public static final String kAPI_ProdServerUrl = "https://api.sdk.example/";
    private static final String kOauth_ProdHost = "login.sdk.example";
    private static final String kAPI_ProdHost = "api.sdk.example";
    private static final String kAPIKey_Prod = "YOUR_PRODUCTION_API_KEY";
    private static final String kAPISecret_Prod = "YOUR_PRODUCTION_API_SECRET";
    private static final String kScheme_Prod = "https";

    /**
     * The deRegister URLs carry one %s slot for a String.format-style call; used as is, the
     * literal %s stays in the path.
     */
    public static final String kAPI_Staging_Push_Register = "https://staging-push-registry.sdk.example/register";
    public static final String kAPI_Staging_Push_deRegister = "https://staging-push-registry.sdk.example/deregister/%s";
    public static final String kAPI_Production_Push_Register = "https://push-registry.sdk.example/register";
    public static final String kAPI_Production_Push_deRegister = "https://push-registry.sdk.example/deregister/%s";

    /**
     * Set on the first getInstance call, under the lock on SettingsManager.class.
     */
    private static SettingsManager instance = null;

    /**
     * Current environment values, empty until the constructor's init call fills them; they are
     * public and writable, so any code can change one without the others.
     */
    public String apiServer = "";
    public String apiHost = "";

    public String oauthServer = "";
    public String oauthHost = "";

    public String apiKey = "";
    public String apiSecret = "";

    public String scheme = "";


    public String registerPushServer  = "";
    public String deRegisterPushServer = "";

    /**
     * Private, so getInstance is the way to obtain settings; the starting environment is UAT.
     */
    private SettingsManager() {
        init(Server.UAT);
    }

    /**
     * Overwrites all nine fields from the constants for the chosen environment. Staging and
     * Development set identical values, using the Dev constants and the staging push URLs, while
     * UAT and Production both use the production push URLs. A null serverType throws
     * NullPointerException from the switch, and a Server value with no case leaves the fields
     * unchanged.
     */
    public void init(Server serverType) {
        switch (serverType)
        {
            case UAT:
                this.apiServer = kAPI_UatServerUrl;
                this.apiHost = kAPI_UatHost;
                this.oauthServer = kOauth_UatServerUrl;
                this.oauthHost = kOauth_UatHost;
                this.apiKey = kAPIKey_Uat;
                this.apiSecret = kAPISecret_Uat;
                this.scheme = kScheme_Uat;
                this.registerPushServer = kAPI_Production_Push_Register;
                this.deRegisterPushServer = kAPI_Production_Push_deRegister;
                break;
            case Staging:
                this.apiServer = kAPI_DevServerUrl;
                this.apiHost = kAPI_DevHost;
                this.oauthServer = kOauth_DevServerUrl;
                this.oauthHost = kOauth_DevHost;
                this.apiKey = kAPIKey_Dev;
                this.apiSecret = kAPISecret_Dev;
                this.scheme = kScheme_Dev;
                this.registerPushServer = kAPI_Staging_Push_Register;
                this.deRegisterPushServer = kAPI_Staging_Push_deRegister;
                break;

            case Development:
                this.apiServer = kAPI_DevServerUrl;
                this.apiHost = kAPI_DevHost;
                this.oauthServer = kOauth_DevServerUrl;
                this.oauthHost = kOauth_DevHost;
                this.apiKey = kAPIKey_Dev;
                this.apiSecret = kAPISecret_Dev;
                this.scheme = kScheme_Dev;
                this.registerPushServer = kAPI_Staging_Push_Register;
                this.deRegisterPushServer = kAPI_Staging_Push_deRegister;
                break;

            case Production:
                this.apiServer = kAPI_ProdServerUrl;
                this.apiHost = kAPI_ProdHost;
                this.oauthServer = kOauth_ProdServerUrl;
                this.oauthHost = kOauth_ProdHost;
                this.apiKey = kAPIKey_Prod;
                this.apiSecret = kAPISecret_Prod;
                this.scheme = kScheme_Prod;
                this.registerPushServer = kAPI_Production_Push_Register;
                this.deRegisterPushServer = kAPI_Production_Push_deRegister;
                break;
        }
    }

    /**
     * Base URL of the stand-in server on this machine from the system property hehahealth.server
     * (for example http://127.0.0.1:8088), without a trailing slash; null when unset, and the hosts
     * above apply.
     */
    public static String standInServer() {
        String server = System.getProperty("hehahealth.server");
        return server == null || server.isEmpty() ? null : server.replaceAll("/+$", "");
    }

    /**
     * Moves url onto the stand-in server under /prefix, keeping path and query, when
     * hehahealth.server is set; otherwise returns url unchanged. For example
     * https://uat-login.sdk.example/v1/oauth/token with "auth" gives
     * http://127.0.0.1:8088/auth/v1/oauth/token.
     */
    public static String standInUrl(String url, String prefix) {
        String server = standInServer();
        return server == null ? url : server + "/" + prefix + url.replaceFirst("^[a-zA-Z]+://[^/]*", "");
    }

    /**
     * The first test skips the lock once the instance exists, and the second test, inside the
     * lock, stops two threads that both saw null from each building one.
     */
    public static SettingsManager getInstance() {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager();
                }
            }
        }
        return instance;
    }
}
