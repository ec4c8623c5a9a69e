/*
 * Defines the one-to-one chat link: the pattern captures :takerId and :xmppId from the second and
 * third path segments, copies chat_name and chat_img from the query, and leads through four
 * activities to ChatDirectMessageActivity.
 */
package com.pelraro.hehahealth.deeplink.config;

import android.net.Uri;

import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.StartUpActivity;
import com.pelraro.hehahealth.ui.walkingnextui.chat.ChatDirectMessageActivity;
import com.pelraro.hehahealth.ui.walkingnextui.deeplink.DeeplinkActivity;

import java.util.ArrayList;
import java.util.List;

public class ChatOneToOneDeepLink implements DeepLinkHandler {

    /**
     * The query part only lists parameter names, and the values come from the incoming link. The
     * placeholder text must equal DeepLinkConfig.TALKER_ID so the id can be found.
     */
    String deepLink = "hehahealth://links.example/peer_chat/:takerId/:xmppId?chat_name&chat_img";

    @Override
    public List<Uri> getDeepLink() {
        List<Uri> list = new ArrayList<>();
        list.add(Uri.parse(deepLink));
        return list;
    }

    @Override
    public List<Class<?>> getDeepLinkList() {
        ArrayList<Class<?>> chatDeepLinkList = new ArrayList<>();
        chatDeepLinkList.add(DeeplinkActivity.class);
        chatDeepLinkList.add(StartUpActivity.class);
        chatDeepLinkList.add(MainActivity.class);
        chatDeepLinkList.add(ChatDirectMessageActivity.class);
        return chatDeepLinkList;
    }
}
