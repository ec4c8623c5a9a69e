package com.pelraro.hehahealth.ui.walkingnextui.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ServerTestBase;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.xmpp.HehaXMPPConfig;
import com.pelraro.hehahealth.xmpp.HehaXMPPManager;
import com.pelraro.standin.StandInServer;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.delay.DelayInformationManager;
import org.junit.After;
import org.junit.BeforeClass;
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

/**
 * Base of the chat job tests: prosody, the chat server, runs; the app signs out after each test; other members'
 * devices are plain XMPP clients and call the stand-in server directly.
 */
public abstract class ChatTestBase extends ServerTestBase {
    protected static final String NS = "http://xmpp-server.example/xmpp";

    @BeforeClass
    public static void startProsody() throws Exception {
        assertEquals(0, new ProcessBuilder("stubs/xmpp/start.sh").inheritIO().start().waitFor());
    }

    protected ActivityController<? extends Activity> screen;

    /**
     * Closes the screen, drops the chat connection and signs out; the test base then lets the app's queues finish
     * (the app's singletons outlive the test, and later tests need them idle).
     */
    @After
    public void signOut() throws Exception {
        if (screen != null) screen.pause().stop().destroy();
        HehaXMPPManager.instance().disconnect();
        WalkingManager.getInstance().clearAllStatus(RuntimeEnvironment.getApplication());
        Dispatcher.instance().clearQueue();
    }

    /** Another device of the member; its chat messages (not the offline ones of earlier runs) go to received, if given. */
    protected static XMPPTCPConnection login(String id, final BlockingQueue<Message> received) throws Exception {
        XMPPTCPConnectionConfiguration.Builder b = XMPPTCPConnectionConfiguration.builder();
        b.setServiceName(HehaXMPPConfig.getHost()).setHost(HehaXMPPConfig.getHost());
        byte[] d = MessageDigest.getInstance("MD5").digest((id + HehaXMPPConfig.getUserPasswordSalt()).getBytes(StandardCharsets.UTF_8));
        b.setUsernameAndPassword(id, String.format("%032x", new BigInteger(1, d))).setResource("test");
        XMPPTCPConnection c = new XMPPTCPConnection(b.build());
        if (received != null) {
            c.addSyncStanzaListener(new StanzaListener() {
                @Override
                public void processPacket(Stanza stanza) {
                    if (!DelayInformationManager.isDelayedStanza(stanza)) received.add((Message) stanza);
                }
            }, MessageTypeFilter.CHAT);
        }
        c.connect();
        c.login();
        return c;
    }

    /** A call to the stand-in server as the member; a group's GET answers the group itself. */
    protected JsonObject http(String method, String path, StandInServer.Account as, String json) throws Exception {
        String token = null;
        synchronized (server) { // the server's own lock: the app signs in meanwhile
            for (StandInServer.Session session : server.sessions.values()) if (session.account == as) token = session.accessToken;
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Authorization", "Bearer " + token);
        c.setRequestProperty("X-member-id", as.id);
        if (json != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            JsonObject o = new JsonParser().parse(in.useDelimiter("\\A").next()).getAsJsonObject();
            return method.equals("GET") && path.matches(".*/groups/\\d+") ? o.getAsJsonArray("data").get(0).getAsJsonObject() : o;
        }
    }

    /** Whether the list's shown row of the message has room for its whole text; null while no row shows it. */
    protected static Boolean shownWhole(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.textView);
            if (t != null && t.getText().toString().equals(text)) return t.getWidth() >= t.getPaint().measureText(text);
        }
        return null;
    }

    /** The texts the list's rows show. */
    protected static String texts(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) b.append(texts(list.getAdapter().getView(i, null, list)));
        return b.toString();
    }

    /** The texts the view and its children show, one a line. */
    protected static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }
}
