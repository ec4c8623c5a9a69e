/*
 * Defines the group chat link: one hehahealth-scheme pattern whose second and third path segments
 * are captured as :groupId and :xmppId, with chat_name and chat_img copied from the query.
 */
package com.pelraro.hehahealth.deeplink.config;

import android.net.Uri;

import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.StartUpActivity;
import com.pelraro.hehahealth.ui.walkingnextui.chat.ChatGroupMessageActivity;
import com.pelraro.hehahealth.ui.walkingnextui.deeplink.DeeplinkActivity;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupDeepLink implements DeepLinkHandler {

    /**
     * The query names carry no values; DeepLinkManager only reads them as the set of parameter
     * names to copy.
     */
    String deepLink = "hehahealth://links.example/group_chat/:groupId/:xmppId?chat_name&chat_img";

    @Override
    public List<Uri> getDeepLink() {
        List<Uri> list = new ArrayList<>();
        list.add(Uri.parse(deepLink));
        return list;
    }

    @Override
    public List<Class<?>> getDeepLinkList() {
        // The order matters, because DeepLinkTask starts the entry after the current activity
        // until ChatGroupMessageActivity is reached.
        ArrayList<Class<?>> chatDeepLinkList = new ArrayList<>();
        chatDeepLinkList.add(DeeplinkActivity.class);
        chatDeepLinkList.add(StartUpActivity.class);
        chatDeepLinkList.add(MainActivity.class);
        chatDeepLinkList.add(ChatGroupMessageActivity.class);
        return chatDeepLinkList;
    }
}
