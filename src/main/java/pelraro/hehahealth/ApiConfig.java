/*
 * Builds the base URLs for the API and the login server from a static endpoint choice. If
 * SettingsManager.standInServer() returns non-null, that value wins over the choice.
 */
package pelraro.hehahealth;

import com.pelraro.sdk.core.SettingsManager;

public class ApiConfig {
    /**
     * Defaults to STAGING until setServerEndPoint is called, and the choice is shared by both
     * getters.
     */
    private static ServerEndPoint serverEndPoint = ServerEndPoint.STAGING;

    public static void setServerEndPoint(ServerEndPoint serverEndPoint) {
        ApiConfig.serverEndPoint = serverEndPoint;
    }

    public static String getServerBasePath() {
        // When the override is non-null, the result is the override plus "/api/", whatever
        // endpoint is chosen.
        if (SettingsManager.standInServer() != null) return SettingsManager.standInServer() + "/api/";
        String serverBasePath = "https://api.app.example/";

        // PRODUCTION has no case, so it keeps the initial value set above.
        switch (serverEndPoint) {
            case STAGING:
                serverBasePath = "https://staging-api.app.example/";
                break;
            case UAT:
                serverBasePath = "https://uat-api.app.example/";
                break;
        }

        return serverBasePath;
    }

    public static String getLoginServerBasePath() {
        // The override here gets "/login" appended with no trailing slash, unlike the "/api/" path
        // above.
        if (SettingsManager.standInServer() != null) return SettingsManager.standInServer() + "/login";
        String loginServerBasePath = "https://login.app.example";

        switch (serverEndPoint) {
            case STAGING:
                loginServerBasePath = "https://staging-login.app.example";
                break;
            case UAT:
                loginServerBasePath = "https://uat-login.app.example";
                break;
        }

        return loginServerBasePath;
    }

    public enum ServerEndPoint {
        STAGING, UAT, PRODUCTION
    }
}
