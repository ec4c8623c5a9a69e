package com.pelraro.hehahealth.deeplink.config;

import android.net.Uri;

import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.StartUpActivity;
import com.pelraro.hehahealth.ui.walkingnextui.deeplink.DeeplinkActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines the dashboard page link, a pattern with no placeholders and a chain ending at
 * MainActivity. DeepLinkManager also maps UNDEFINED to this handler, so links that match no
 * pattern follow this chain.
 */
public class PageDashboardDeepLink implements DeepLinkHandler {
    String deepLink = "hehahealth://links.example/page/dashboard/";

    @Override
    public List<Uri> getDeepLink() {
        List<Uri> list = new ArrayList<>();
        list.add(Uri.parse(deepLink));
        return list;
    }


    @Override
    public ArrayList<Class<?>> getDeepLinkList() {
        // A new list is built on each call, so callers can't alter the chain that other calls
        // return.
        ArrayList<Class<?>> chatDeepLinkList = new ArrayList<>();
        chatDeepLinkList.add(DeeplinkActivity.class);
        chatDeepLinkList.add(StartUpActivity.class);
        chatDeepLinkList.add(MainActivity.class);
        return chatDeepLinkList;
    }
}
