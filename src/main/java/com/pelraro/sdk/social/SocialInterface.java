package com.pelraro.sdk.social;

import android.content.Context;
import android.graphics.Bitmap;

import com.pelraro.sdk.core.APIResponseTask;

/**
 * Contract for an integration that is given app credentials, registers and authorizes with a
 * Context, and fetches user info and renews tokens through an APIResponseTask. It also shares to
 * channels, with or without a Bitmap.
 */
public interface SocialInterface {
    void presetData(String appID, String appKey, String appSecret);

    boolean isAppInstalled();

    void clearData();

    void register(Context context);

    void auth(Context context);

    void getUserInfo(APIResponseTask task);

    void share(Context context, String[] shareChannels);

    void share(Context context, String[] shareChannels, Bitmap bitmap);

    void renewAccessToken(APIResponseTask task);
}
