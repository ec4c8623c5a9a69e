package com.pelraro.hehahealth.ui.walkingnextui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ServerTestBase;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.flux.classes.GroupMessage;
import com.pelraro.hehahealth.flux.store.GroupChatListStore;
import com.pelraro.hehahealth.flux.store.GroupMessageStore;
import com.pelraro.hehahealth.flux.store.XMPPStore;
import com.pelraro.hehahealth.xmpp.XMPPConnectionState;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelraro.hehahealth.xmpp.HehaXMPPConfig;
import com.pelraro.hehahealth.xmpp.HehaXMPPManager;
import com.pelraro.standin.StandInServer;

import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Job 24, group chat: the app joins its group's room on prosody and talks with another member, a
 * plain XMPP client on another device.
 */
public class ChatGroupMessageActivityTest extends ServerTestBase {
    private static final String NS = "http://xmpp-server.example/xmpp";

    @BeforeClass
    public static void startProsody() throws Exception {
        assertEquals(0, new ProcessBuilder("stubs/xmpp/start.sh").inheritIO().start().waitFor());
    }

    private ActivityController<ChatGroupMessageActivity> screen;

    /**
     * Closes the screen, drops the chat connection and signs out, then lets the dispatcher finish
     * its last action: the app's singletons outlive the test, and later tests need them idle.
     */
    @After
    public void signOut() throws Exception {
        if (screen != null) screen.pause().stop().destroy();
        HehaXMPPManager.instance().disconnect();
        WalkingManager.getInstance().clearAllStatus(RuntimeEnvironment.getApplication());
        Dispatcher.instance().clearQueue();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void roomTextGoesBothWays() throws Exception {
        // two members of one group, with chat accounts; the app stays signed in as the one registered last
        StandInServer.Account other = register("852", "91230012", "secret1");
        StandInServer.Account me = register("852", "91230011", "secret1");
        xmppAccount(me.id);
        xmppAccount(other.id);
        WalkingManager.getInstance().updateUserStatus(RuntimeEnvironment.getApplication());
        JsonObject group = http("POST", "/api/v1/walking/community/groups", me,
                "{\"name\":\"Walkers\",\"member_ids\":[\"" + other.id + "\"]}").getAsJsonArray("data").get(0).getAsJsonObject();
        String groupId = group.get("group_id").getAsString(), room = group.get("xmpp_id").getAsString();

        // the app loads its groups from the stand-in server, connects to prosody and joins the room
        await(() -> Dispatcher.instance().isAllStoreReady() ? true : null);
        GroupChatListStore.instance().getChatListCopy(true);
        await(() -> GroupChatListStore.instance().getChatByIdCopy(groupId));
        HehaXMPPManager.instance().connect();
        await(() -> XMPPStore.instance().getGroupConnectionState(room) == XMPPConnectionState.CONNECTED ? true : null);

        XMPPTCPConnection device = login(other.id);
        final BlockingQueue<Message> received = new LinkedBlockingQueue<>();
        MultiUserChat muc = MultiUserChatManager.getInstanceFor(device).getMultiUserChat(room + "@conference." + HehaXMPPConfig.getHost());
        muc.addMessageListener(new MessageListener() {
            @Override
            public void processMessage(Message message) {
                if (message.getBody() != null) received.add(message);
            }
        });
        muc.join(other.id, HehaXMPPConfig.getMUCPasswordSalt());

        // the app sends from the group screen
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatGroupMessageActivity.class)
                .putExtra(ChatGroupMessageActivity.REQUEST_KEY_GROUP_ID, groupId);
        screen = Robolectric.buildActivity(ChatGroupMessageActivity.class, intent).setup();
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
        ext.setValue("metadata", "{\"type\":\"textMessage\",\"body\":\"Hi all\",\"messageId\":\"room-reply-1\"}");
        reply.addExtension(ext);
        muc.sendMessage(reply);

        GroupMessage answer = await(() -> GroupMessageStore.instance().getMessageCopy(room, "room-reply-1"));
        assertEquals("Hi all", answer.getBody());
        assertEquals(other.id, answer.getSenderNickname());
        assertTrue(answer.isBeReceived());
        device.disconnect();
    }

    private JsonObject http(String method, String path, StandInServer.Account as, String json) throws Exception {
        String token = null;
        for (StandInServer.Session session : server.sessions.values()) if (session.account == as) token = session.accessToken;
        HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Authorization", "Bearer " + token);
        c.setRequestProperty("X-member-id", as.id);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return new JsonParser().parse(in.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    private static XMPPTCPConnection login(String id) throws Exception {
        XMPPTCPConnectionConfiguration.Builder b = XMPPTCPConnectionConfiguration.builder();
        b.setServiceName(HehaXMPPConfig.getHost()).setHost(HehaXMPPConfig.getHost());
        b.setUsernameAndPassword(id, password(id)).setResource("test");
        XMPPTCPConnection c = new XMPPTCPConnection(b.build());
        c.connect();
        c.login();
        return c;
    }

    /** The chat account the stand-in server makes when the app asks for it (community/xmpp/me). */
    private static void xmppAccount(String id) throws Exception {
        assertEquals(0, new ProcessBuilder("stubs/xmpp/register.sh", id, password(id), HehaXMPPConfig.getHost())
                .inheritIO().start().waitFor());
    }

    private static String password(String id) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest((id + HehaXMPPConfig.getUserPasswordSalt()).getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
