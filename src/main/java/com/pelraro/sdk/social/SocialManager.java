package com.pelraro.sdk.social;

import com.pelraro.sdk.social.core.Provider;
import com.pelraro.sdk.social.data.SocialData;

/**
 * Process-wide record of the login status per provider, and the listener the login screens
 * register for social auth and share results.
 */
public class SocialManager {

    private static SocialManager instance = null;

    private final SocialData hehaData = new SocialData(Provider.HeHa);
    private SocialManagerListener listener;

    private SocialManager() {
    }

    public static SocialManager getInstance() {
        if (instance == null) {
            synchronized (SocialManager.class) {
                if (instance == null) {
                    instance = new SocialManager();
                }
            }
        }
        return instance;
    }

    public void setListener(SocialManagerListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the provider's session in memory. A non-empty access token counts as logged in. HeHa
     * is the only provider, so every status lands in the HeHa data.
     */
    public void saveStatus(Provider provider, String userId, String accessToken, String refreshToken, String openId, int expiresIn) {
        SocialData data = hehaData;
        data.userId = userId;
        data.accessToken = accessToken;
        data.refreshToken = refreshToken;
        data.openId = openId;
        data.expiresIn = expiresIn;
        data.isLogged = accessToken != null && !accessToken.isEmpty();
    }

    public SocialData getHehaData() {
        return hehaData;
    }

    public interface SocialManagerListener {
        void onAuthComplete(Provider provider, boolean success, boolean newUser);

        void onShareComplete(Provider provider, boolean success, String message);
    }
}
