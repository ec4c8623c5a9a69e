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
import com.pelraro.hehahealth.flux.classes.DirectMessage;
import com.pelraro.hehahealth.flux.store.DirectMessageStore;
import com.pelraro.hehahealth.flux.store.FriendListStore;
import com.pelraro.hehahealth.xmpp.HehaXMPPConfig;
import com.pelraro.hehahealth.xmpp.HehaXMPPManager;
import com.pelraro.standin.StandInServer;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Job 23, direct chat: two members who are friends talk through prosody, the chat server. The app
 * is signed in as one of them; the other is a plain XMPP client on another device.
 */
public class ChatDirectMessageActivityTest extends ServerTestBase {
    private static final String NS = "http://xmpp-server.example/xmpp";

    @BeforeClass
    public static void startProsody() throws Exception {
        assertEquals(0, new ProcessBuilder("stubs/xmpp/start.sh").inheritIO().start().waitFor());
    }

    private ActivityController<ChatDirectMessageActivity> screen;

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
    public void textGoesBothWays() throws Exception {
        // two friends with chat accounts; the app stays signed in as the one registered last
        StandInServer.Account friend = register("852", "91230002", "secret1");
        StandInServer.Account me = register("852", "91230001", "secret1");
        me.friends.add(friend.id);
        friend.friends.add(me.id);
        xmppAccount(me.id);
        xmppAccount(friend.id);
        WalkingManager.getInstance().updateUserStatus(RuntimeEnvironment.getApplication());

        // the app loads its friends from the stand-in server and connects to prosody
        await(() -> Dispatcher.instance().isAllStoreReady() ? true : null);
        FriendListStore.instance().getFriendsCopy(me.id, true);
        await(() -> FriendListStore.instance().getByIdCopy(friend.id));
        HehaXMPPManager.instance().connect();
        await(() -> HehaXMPPManager.instance().isConnected() ? true : null);

        XMPPTCPConnection other = login(friend.id);
        final BlockingQueue<Message> received = new LinkedBlockingQueue<>();
        other.addSyncStanzaListener(new StanzaListener() {
            @Override
            public void processPacket(Stanza stanza) {
                received.add((Message) stanza);
            }
        }, MessageTypeFilter.CHAT);

        // the app sends from the chat screen
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDirectMessageActivity.class)
                .putExtra(ChatDirectMessageActivity.REQUEST_KEY_USER_ID, friend.id);
        screen = Robolectric.buildActivity(ChatDirectMessageActivity.class, intent).setup();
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
        ext.setValue("metadata", "{\"type\":\"textMessage\",\"body\":\"Hi back\",\"messageId\":\"reply-1\"}");
        reply.addExtension(ext);
        other.sendStanza(reply);

        DirectMessage answer = await(() -> DirectMessageStore.instance().getMessageCopy(friend.id, "reply-1"));
        assertEquals("Hi back", answer.getBody());
        assertTrue(answer.isReceived());
        other.disconnect();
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
