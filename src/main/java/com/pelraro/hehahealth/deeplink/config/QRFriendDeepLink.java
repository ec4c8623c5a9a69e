package com.pelraro.hehahealth.deeplink.config;

import android.net.Uri;

import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.StartUpActivity;
import com.pelraro.hehahealth.ui.walkingnextui.deeplink.DeeplinkActivity;
import com.pelraro.hehahealth.ui.walkingnextui.userprofiledetail.FriendProfileDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines the QR friend link over both http and https. Either pattern captures the third path
 * segment as :userId and leads to FriendProfileDetailActivity. The self check in DeepLinkManager
 * can retype it as PAGE_SELF.
 */
public class QRFriendDeepLink implements DeepLinkHandler {

    /**
     * Two patterns are needed because the manager requires an exact scheme match; the path
     * segments [qr, user, :userId] are the same in both.
     */
    String deepLink = "http://links.example/qr/user/:userId/";

    String deepLink_https = "https://links.example/qr/user/:userId/";

    @Override
    public List<Uri> getDeepLink() {
        List<Uri> list = new ArrayList<>();
        list.add(Uri.parse(deepLink));
        list.add(Uri.parse(deepLink_https));
        return list;
    }


    @Override
    public ArrayList<Class<?>> getDeepLinkList() {
        ArrayList<Class<?>> chatDeepLinkList = new ArrayList<>();
        chatDeepLinkList.add(DeeplinkActivity.class);
        chatDeepLinkList.add(StartUpActivity.class);
        chatDeepLinkList.add(MainActivity.class);
        chatDeepLinkList.add(FriendProfileDetailActivity.class);
        return chatDeepLinkList;
    }
}
