package com.pelraro.hehahealth.deeplink.config;

import android.net.Uri;

import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.StartUpActivity;
import com.pelraro.hehahealth.ui.walkingnextui.deeplink.DeeplinkActivity;
import com.pelraro.hehahealth.ui.walkingnextui.userprofiledetail.FriendProfileDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines the friend profile link: the third path segment is captured as :userId, and the chain
 * ends at FriendProfileDetailActivity. DeepLinkManager switches the type to PAGE_SELF when the
 * captured id equals the self profile's id.
 */
public class PageFriendDeepLink implements DeepLinkHandler {

    /**
     * The placeholder must equal DeepLinkConfig.USER_ID, because the self check in parseDeepLink
     * reads the id under that key.
     */
    String deepLink = "hehahealth://links.example/page/friend_profile/:userId/";

    @Override
    public List<Uri> getDeepLink() {
        List<Uri> list = new ArrayList<>();
        list.add(Uri.parse(deepLink));
        return list;
    }


    @Override
    public ArrayList<Class<?>> getDeepLinkList() {
        ArrayList<Class<?>> deepLinkList = new ArrayList<>();
        deepLinkList.add(DeeplinkActivity.class);
        deepLinkList.add(StartUpActivity.class);
        deepLinkList.add(MainActivity.class);
        deepLinkList.add(FriendProfileDetailActivity.class);
        return deepLinkList;
    }
}
