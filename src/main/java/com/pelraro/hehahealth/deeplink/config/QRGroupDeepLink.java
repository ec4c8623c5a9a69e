package com.pelraro.hehahealth.deeplink.config;

import android.net.Uri;

import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.StartUpActivity;
import com.pelraro.hehahealth.ui.walkingnextui.chat.ChatGroupInfoActivity;
import com.pelraro.hehahealth.ui.walkingnextui.deeplink.DeeplinkActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines the QR group link over http and https. Both patterns capture the third path segment as
 * :groupId and lead through the start screens to ChatGroupInfoActivity.
 */
public class QRGroupDeepLink implements DeepLinkHandler {

    /**
     * Both schemes are listed because the manager compares schemes exactly; the path segments [qr,
     * group, :groupId] are the same in both.
     */
    String deepLink = "http://links.example/qr/group/:groupId/";

    String deepLink_https = "https://links.example/qr/group/:groupId/";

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
        chatDeepLinkList.add(ChatGroupInfoActivity.class);
        return chatDeepLinkList;
    }
}
