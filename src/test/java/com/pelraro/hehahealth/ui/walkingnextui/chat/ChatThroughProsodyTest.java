package com.pelraro.hehahealth.ui.walkingnextui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.DirectMessage;
import com.pelraro.hehahealth.flux.classes.GroupMessage;
import com.pelraro.hehahealth.flux.store.DirectMessageStore;
import com.pelraro.hehahealth.flux.store.FriendListStore;
import com.pelraro.hehahealth.flux.store.GroupChatListStore;
import com.pelraro.hehahealth.flux.store.GroupMessageStore;
import com.pelraro.hehahealth.flux.store.XMPPStore;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.hehahealth.xmpp.HehaXMPPConfig;
import com.pelraro.hehahealth.xmpp.HehaXMPPManager;
import com.pelraro.hehahealth.xmpp.XMPPConnectionState;
import com.pelraro.standin.StandInServer;

import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Chat through prosody, the chat server: the app is signed in as one member and talks with another
 * member, a plain XMPP client on another device: direct chat, group chat and the backend's
 * system messages to a member.
 */
public class ChatThroughProsodyTest extends ChatTestBase {

    @Test
    public void directChat() throws Exception {
        // two friends with chat accounts; the app is signed in as the second
        StandInServer.Account friend = register("852", "91230002", "secret1");
        StandInServer.Account me = signIn("852", "91230001", "secret1");
        me.friends.add(friend.id);
        friend.friends.add(me.id);
        xmppAccount(me.id);
        xmppAccount(friend.id);

        // the app loads its friends from the stand-in server and connects to prosody
        await(() -> Dispatcher.instance().isAllStoreReady() ? true : null);
        FriendListStore.instance().getFriendsCopy(me.id, true);
        await(() -> FriendListStore.instance().getByIdCopy(friend.id));
        HehaXMPPManager.instance().connect();
        await(() -> HehaXMPPManager.instance().isConnected() ? true : null);

        final BlockingQueue<Message> received = new LinkedBlockingQueue<>();
        XMPPTCPConnection other = login(friend.id, received);

        // the app sends from the chat screen
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDirectMessageActivity.class)
                .putExtra(ChatDirectMessageActivity.REQUEST_KEY_USER_ID, friend.id);
        screen = Robolectric.buildActivity(ChatDirectMessageActivity.class, intent).setup();
        screen.get().findViewById(R.id.newActionButton).performClick(); // "+" opens the action sheet
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.actionLayout).getVisibility());
        ((EditText) screen.get().findViewById(R.id.messageEditText)).setText("Hello from the app");
        screen.get().findViewById(R.id.sendButton).performClick();

        Message got = received.poll(10, TimeUnit.SECONDS);
        assertNotNull("the friend got nothing", got);
        assertTrue(got.getFrom().startsWith(me.id + "@"));
        DefaultExtensionElement custom = got.getExtension("custom", NS);
        assertTrue(custom.getValue("metadata").contains("\"body\":\"Hello from the app\""));

        // the friend answers; the app keeps the answer as received
        Message reply = new Message(me.id + "@" + HehaXMPPConfig.getHost(), Message.Type.chat);
        reply.setBody("Hi back");
        DefaultExtensionElement ext = new DefaultExtensionElement("custom", NS);
        String replyId = UUID.randomUUID().toString();
        ext.setValue("metadata", "{\"type\":\"textMessage\",\"body\":\"Hi back\",\"messageId\":\"" + replyId + "\"}");
        reply.addExtension(ext);
        other.sendStanza(reply);

        DirectMessage answer = await(() -> DirectMessageStore.instance().getMessageCopy(friend.id, replyId));
        assertEquals("Hi back", answer.getBody());
        assertTrue(answer.isReceived());
        ListView messages = (ListView) screen.get().findViewById(R.id.messageListView);
        assertTrue("a bubble shows part of its text", await(() -> shownWhole(messages, "Hello from the app")) && await(() -> shownWhole(messages, "Hi back")));
        other.disconnect();

        // the friend invites the member to a battle; the backend's message comes in the chat with the friend
        String now = DateUtil.formatServerDetailedDate(new Date());
        http("POST", "/api/v1/walking/community/battles", friend, "{\"battle_type\":1,\"relation_type\":2,\"external_id\":\""
                + me.id + "\",\"start_time\":\"" + now + "\",\"end_time\":\"" + now + "\"}");
        await(() -> texts(messages).contains("invited you to a step battle") ? true : null);

        // the friend unfriends the member: the backend's message drops him from the member's friends
        http("DELETE", "/api/v1/walking/community/friends/" + me.id, friend, null);
        await(() -> FriendListStore.instance().getByIdCopy(friend.id).isBeFriend() ? null : true);
    }

    @Test
    public void groupChat() throws Exception {
        // two members of one group, with chat accounts; the app is signed in as the second
        StandInServer.Account other = register("852", "91230012", "secret1");
        StandInServer.Account me = signIn("852", "91230011", "secret1");
        xmppAccount(me.id);
        xmppAccount(other.id);
        JsonObject group = http("POST", "/api/v1/walking/community/groups", me,
                "{\"name\":\"Walkers\",\"member_ids\":[\"" + other.id + "\"]}").getAsJsonArray("data").get(0).getAsJsonObject();
        String groupId = group.get("group_id").getAsString(), room = group.get("xmpp_id").getAsString();

        // the app loads its groups from the stand-in server, connects to prosody and joins the room
        await(() -> Dispatcher.instance().isAllStoreReady() ? true : null);
        GroupChatListStore.instance().getChatListCopy(true);
        await(() -> GroupChatListStore.instance().getChatByIdCopy(groupId));
        HehaXMPPManager.instance().connect();
        await(() -> XMPPStore.instance().getGroupConnectionState(room) == XMPPConnectionState.CONNECTED ? true : null);

        XMPPTCPConnection device = login(other.id, null);
        final BlockingQueue<Message> received = new LinkedBlockingQueue<>();
        MultiUserChat muc = MultiUserChatManager.getInstanceFor(device).getMultiUserChat(room + "@conference." + HehaXMPPConfig.getHost());
        muc.addMessageListener(new MessageListener() {
            @Override
            public void processMessage(Message message) {
                if (message.getBody() != null) received.add(message);
            }
        });
        DiscussionHistory noHistory = new DiscussionHistory();
        noHistory.setMaxStanzas(0);
        muc.join(other.id, HehaXMPPConfig.getMUCPasswordSalt(), noHistory, 10000);

        // the app sends from the group screen
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatGroupMessageActivity.class)
                .putExtra(ChatGroupMessageActivity.REQUEST_KEY_GROUP_ID, groupId);
        screen = Robolectric.buildActivity(ChatGroupMessageActivity.class, intent).setup();
        screen.get().findViewById(R.id.newActionButton).performClick(); // "+" opens the action sheet
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.actionLayout).getVisibility());
        ((EditText) screen.get().findViewById(R.id.messageEditText)).setText("Hello walkers");
        screen.get().findViewById(R.id.sendButton).performClick();

        Message got = received.poll(10, TimeUnit.SECONDS);
        assertNotNull("the room got nothing", got);
        assertTrue(got.getFrom().endsWith("/" + me.id));
        DefaultExtensionElement custom = got.getExtension("custom", NS);
        assertTrue(custom.getValue("metadata").contains("\"body\":\"Hello walkers\""));

        // the other member answers; the app keeps the answer as received from that member
        Message reply = muc.createMessage();
        reply.setBody("Hi all");
        DefaultExtensionElement ext = new DefaultExtensionElement("custom", NS);
        String replyId = UUID.randomUUID().toString();
        ext.setValue("metadata", "{\"type\":\"textMessage\",\"body\":\"Hi all\",\"messageId\":\"" + replyId + "\"}");
        reply.addExtension(ext);
        muc.sendMessage(reply);

        GroupMessage answer = await(() -> GroupMessageStore.instance().getMessageCopy(room, replyId));
        assertEquals("Hi all", answer.getBody());
        assertEquals(other.id, answer.getSenderNickname());
        assertTrue(answer.isBeReceived());
        ListView messages = (ListView) screen.get().findViewById(R.id.messageListView);
        assertTrue("a bubble shows part of its text", await(() -> shownWhole(messages, "Hello walkers")) && await(() -> shownWhole(messages, "Hi all")));
        device.disconnect();

        // the other member asks to be friends; the backend's message comes in the chat with him
        http("POST", "/api/v1/walking/community/friends", other, "{\"friend_id\":\"" + me.id + "\"}");
        DirectMessage request = await(60, () -> { // the server's chat session logs in first
            DirectMessage m = DirectMessageStore.instance().getLatestMessageCopy(other.id);
            return m != null && m.getType() == 1 ? m : null;
        });
        assertTrue(request.isReceived() && request.getSystemMessage().contains("wants to be your friend"));
    }

    /** The chat account the stand-in server makes when the app asks for it (community/xmpp/me). */
    private void xmppAccount(String id) {
        server.xmppAccountCreator.accept(id);
    }
}
