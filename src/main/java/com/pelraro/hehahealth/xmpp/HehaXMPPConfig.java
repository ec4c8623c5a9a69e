package com.pelraro.hehahealth.xmpp;

import com.pelraro.sdk.core.SettingsManager;

import java.net.URI;

/**
 * Where the chat server is and how the app signs in to it. The host is the TCP host, the XMPP
 * service name and the domain of every JID; the port is Smack's default 5222.
 */
public class HehaXMPPConfig {

    private static final String HOST = "chat.example";

    /**
     * Mixed into the account password: md5(userId + USER_PASSWORD_SALT).
     */
    private static final String USER_PASSWORD_SALT = "XMPP_USER_PASSWORD_SALT_PLACEHOLDER";

    /**
     * One password for every group room.
     */
    private static final String MUC_PASSWORD_SALT = "XMPP_MUC_PASSWORD_SALT_PLACEHOLDER";

    /**
     * The host of the system property hehahealth.server (for example 127.0.0.1 for
     * http://127.0.0.1:8088) when it is set; otherwise the app's own chat host.
     */
    public static String getHost() {
        String server = SettingsManager.standInServer();
        if (server != null) {
            String host = URI.create(server).getHost();
            if (host != null) {
                return host;
            }
        }
        return HOST;
    }

    public static String getUserPasswordSalt() {
        return USER_PASSWORD_SALT;
    }

    public static String getMUCPasswordSalt() {
        return MUC_PASSWORD_SALT;
    }

    /**
     * TLS is only required on the app's own host; the local chat server speaks plain TCP.
     */
    public static boolean isHostUseSecureConnection() {
        return HOST.equals(getHost());
    }
}
