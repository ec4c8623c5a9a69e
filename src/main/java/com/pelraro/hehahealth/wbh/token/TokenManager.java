package com.pelraro.hehahealth.wbh.token;

import com.pelraro.hehahealth.wbh.migrationrequest.MigrationApiUtils;

import org.json.JSONObject;

/**
 * Keeps the login server's app token for the migration and WBH requests. The first successful
 * fetch is kept for the rest of the process unless a caller forces a refresh.
 */
public class TokenManager {

    private static TokenManager _instance = null;

    private TokenStoreModel migrationAPIToken = null;

    public static synchronized TokenManager getInstance() {
        if (_instance == null) {
            _instance = new TokenManager();
        }
        return _instance;
    }

    private TokenManager() {
    }

    /**
     * The kept access token, or "" when none has been fetched yet. It never fetches one.
     */
    public String getMigrationAPIAccessToken() {
        return migrationAPIToken != null && migrationAPIToken.access_token != null ? migrationAPIToken.access_token : "";
    }

    /**
     * Answers at once with the kept token unless forceRefresh is set or none is kept; otherwise
     * fetches one. The listener runs on the HTTP worker thread when a fetch happens.
     */
    public void getMigrationAPIToken(boolean forceRefresh, final TokenManagerListener listener) {
        if (!forceRefresh && migrationAPIToken != null) {
            listener.getMigrationAPITokenCompleted(true, migrationAPIToken, null);
            return;
        }
        MigrationApiUtils.getToken(new MigrationApiUtils.MigrationRequestGetTokenCallback() {
            @Override
            public void onResponse(boolean isSuccess, TokenStoreModel token) {
                if (isSuccess) {
                    migrationAPIToken = token;
                }
                listener.getMigrationAPITokenCompleted(isSuccess, token, null);
            }
        });
    }

    /**
     * token is null whenever isSuccess is false. responseJSON is not kept, so it is always null.
     */
    public interface TokenManagerListener {
        void getMigrationAPITokenCompleted(boolean isSuccess, TokenStoreModel token, JSONObject responseJSON);
    }
}
