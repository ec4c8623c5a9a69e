/*
 * Stand-in for the backend's side of the chat server (prosody, stubs/xmpp), for tests and the local start; not
 * part of the app. Makes members' chat accounts with stubs/xmpp/register.sh and sends the backend's system messages
 * (friend 1, group 2, battle 3, unfriend/kicked 4):
 * <custom xmlns="http://xmpp-server.example/xmpp"><content>BASE64(JSON)</content></custom>.
 * Into a group's room through the bot system@<host> (password "system"). To a member in the conversation with the
 * member it is about, as the app keys direct system messages by their sender (FriendListStoreHandler drops the sender
 * as a friend on an unfriend message, DirectMessageStoreHandler reloads that chat's battle): sent from that member's
 * own account, in a session without presence.
 */
package com.pelraro.standin;

import com.google.gson.JsonObject;

import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class ChatBot {
    /** The app's placeholder salts (HehaXMPPConfig): account password md5(id + USER_SALT), one room password. */
    static final String USER_SALT = "XMPP_USER_PASSWORD_SALT_PLACEHOLDER";
    static final String MUC_PASSWORD = "XMPP_MUC_PASSWORD_SALT_PLACEHOLDER";
    static final String HOST = "127.0.0.1";

    private final ExecutorService queue = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "stand-in-chat-bot");
        t.setDaemon(true);
        return t;
    });
    /** Sessions by account: "system" (the bot) and the members direct system messages are sent from. */
    private final Map<String, XMPPTCPConnection> sessions = new HashMap<>();
    /** A resource of its own: servers of parallel tests log in as the same bot and members. */
    private final String resource = "stand-in-" + UUID.randomUUID();

    static String password(String id) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest((id + USER_SALT).getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    /** Makes (or resets) the member's chat account; waits for prosodyctl. */
    static void createAccount(String id) {
        try {
            new ProcessBuilder("stubs/xmpp/register.sh", id, password(id), HOST).inheritIO().start().waitFor();
        } catch (Exception e) {
            System.err.println("[stand-in] chat account " + id + ": " + e);
        }
    }

    /**
     * Sends a system message of the type to a member (room == null) from the member it is about (from; the bot when
     * null), or into a group's room from the bot, in the background.
     */
    void send(int type, String from, String to, String room, String description, JsonObject properties) {
        JsonObject text = StandInServer.obj("en", description, "zh-Hant", description, "zh-Hans", description);
        JsonObject msg = StandInServer.obj("message_id", UUID.randomUUID().toString(), "message_type", type,
                "title", StandInServer.obj("description", Collections.singletonList(text)), "properties", properties,
                "content", StandInServer.obj("description", Collections.singletonList(text)));
        queue.execute(() -> {
            try {
                String sender = room != null || from == null ? "system" : from;
                XMPPTCPConnection bot = sessions.get(sender);
                if (bot == null || !bot.isAuthenticated()) {
                    bot = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setServiceName(HOST).setHost(HOST)
                            .setUsernameAndPassword(sender, sender.equals("system") ? "system" : password(sender))
                            .setResource(resource).setSendPresence(sender.equals("system")).build());
                    bot.connect();
                    bot.login();
                    sessions.put(sender, bot);
                }
                Message m = new Message(to + "@" + HOST, Message.Type.chat);
                MultiUserChat muc = null;
                if (room != null) {
                    muc = MultiUserChatManager.getInstanceFor(bot).getMultiUserChat(room + "@conference." + HOST);
                    if (!muc.isJoined()) {
                        DiscussionHistory none = new DiscussionHistory();
                        none.setMaxStanzas(0);
                        muc.join("system", MUC_PASSWORD, none, 10000);
                    }
                    m = muc.createMessage();
                }
                m.setBody("");
                DefaultExtensionElement ext = new DefaultExtensionElement("custom", "http://xmpp-server.example/xmpp");
                ext.setValue("content", Base64.getEncoder().encodeToString(msg.toString().getBytes(StandardCharsets.UTF_8)));
                m.addExtension(ext);
                if (muc != null) muc.sendMessage(m);
                else bot.sendStanza(m);
            } catch (Exception e) {
                System.err.println("[stand-in] system message to " + (room != null ? room : to) + ": " + e);
            }
        });
    }
}
