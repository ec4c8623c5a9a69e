package com.pelraro.hehahealth.deeplink.config;

import android.net.Uri;

import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.StartUpActivity;
import com.pelraro.hehahealth.ui.walkingnextui.deeplink.DeeplinkActivity;
import com.pelraro.hehahealth.ui.walkingnextui.userprofiledetail.ProfileDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines the own-profile chain, ending at ProfileDetailActivity. The pattern holds only a scheme
 * and no path segments. DeepLinkManager.parseDeepLink assigns PAGE_SELF when a friend or QR friend
 * link carries the self profile's id, and this chain is then used.
 */
public class PageSelfDeepLink implements DeepLinkHandler {

    String deepLink = "hehahealth://";

    @Override
    public List<Uri> getDeepLink() {
        List<Uri> list = new ArrayList<>();
        list.add(Uri.parse(deepLink));
        return list;
    }


    @Override
    public List<Class<?>> getDeepLinkList() {
        // It shares its first three entries with the friend chains, so a retyped link goes through
        // the same start screens.
        ArrayList<Class<?>> chatDeepLinkList = new ArrayList<>();
        chatDeepLinkList.add(DeeplinkActivity.class);
        chatDeepLinkList.add(StartUpActivity.class);
        chatDeepLinkList.add(MainActivity.class);
        chatDeepLinkList.add(ProfileDetailActivity.class);
        return chatDeepLinkList;
    }
}
