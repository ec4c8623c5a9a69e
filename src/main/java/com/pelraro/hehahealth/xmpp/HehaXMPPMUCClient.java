/*
 * Manages the multi-user chat rooms joined over the current connection, one HehaMUCManager per
 * room name. connected() must run with the logged-in connection before join() has any effect. It
 * takes that connection's MultiUserChatManager, records this client's bare JID and subscribes to
 * room invitations, which are forwarded to the message listener. disconnected() detaches every
 * room's message listener and forgets all rooms, so each room must be joined again after
 * reconnecting. Sending to a room with no manager hands the encoded message straight to the
 * message listener, with this user's id as sender.
 */
package com.pelraro.hehahealth.xmpp;

import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.xmpp.message.XMPPMessageEncoder;
import com.pelraro.libcore.Logger;

import java.util.Date;
import java.util.HashMap;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;

public class HehaXMPPMUCClient implements InvitationListener {
    private final HashMap<String, HehaMUCManager> mucList;
    private MultiUserChatManager manager;
    /**
     * Passed to every room manager created here.
     */
    private final String host;
    private HehaXMPPGroupMessageListener messageListener;
    private String clientJID;

    public HehaXMPPMUCClient(String host) {
        mucList = new HashMap<>();
        this.host = host;
    }

    public void connected(XMPPTCPConnection conn) {
        if (conn != null) {
            manager = MultiUserChatManager.getInstanceFor(conn);
            // Keeps only the node@domain part of the connection's user.
            HehaXMPPJID jid = new HehaXMPPJID(conn.getUser());
            clientJID = jid.getBareJid();

            manager.addInvitationListener(this);
        }
    }

    public void disconnected() {
        if (manager != null) {
            manager.removeInvitationListener(this);
        }

        for (HehaMUCManager muc : mucList.values()) {
            muc.removeMessageListener();
        }
        mucList.clear();
        manager = null;
    }

    public void join(String room_name, String nickname, String password, Date since) throws SmackException.NotConnectedException, XMPPException.XMPPErrorException, SmackException.NoResponseException {
        if (manager != null) {
            // An existing room manager is reused and joined again, keeping the nickname, password
            // and history date it was created with.
            HehaMUCManager muc = getMUCByRoomName(room_name);
            if (muc == null) {
                muc = new HehaMUCManager(room_name, nickname, password, manager, host, since, messageListener, clientJID);
                mucList.put(muc.getRoomName(), muc);
            }
            muc.join();
        }
    }

    public void leave(String room_name) throws SmackException.NotConnectedException {
        HehaMUCManager muc = getMUCByRoomName(room_name);
        muc.leave();

    }

    public void sendMessage(String roomName, String messageJSONBody, int version, String custom_id) {
        HehaMUCManager muc = getMUCByRoomName(roomName);
        // Any NullPointerException, including the one raised for a room that has no manager, takes
        // the fallback below.
        try {
            muc.sendMessage(messageJSONBody, version, custom_id);
        } catch (NullPointerException e) {
            Logger.error("try to send message to group that not joined yet");
            Message message = new Message();
            message.setBody(messageJSONBody);

            XMPPMessageEncoder messageEncoder = new XMPPMessageEncoder();

            // The encoder overload depends on whether a custom id was given; the three-argument
            // sendMessage passes null.
            if (custom_id == null) {
                messageEncoder.encodeMessage(message, messageJSONBody, version);
            } else {
                messageEncoder.encodeMessage(message, messageJSONBody, version, custom_id);
            }


            // should not happen
            boolean message_modified = false;
            if (messageListener != null) {
                Date time = new Date();
                // Delivers the unsent message locally, with the current time as both ends of the
                // time range, this user's id as sender and the self flag false.
                messageListener.processGroupMessage(message, roomName, WalkingManager.getInstance().userId, clientJID, false, time, time, message_modified);
            }
        }
    }

    public void sendMessage(String roomName, String messageJSONBody, int version) {
        sendMessage(roomName, messageJSONBody, version, null);
    }

    /**
     * Also updates rooms already created; rooms created later receive the listener at
     * construction.
     */
    public void setMessageListener(HehaXMPPGroupMessageListener messageListener) {
        this.messageListener = messageListener;
        for (HehaMUCManager muc : mucList.values()) {
            muc.setMessageListener(messageListener);
        }
    }

    @Override
    public void invitationReceived(XMPPConnection conn, MultiUserChat room, String inviter, String reason, String password, Message message) {
        messageListener.invitationReceived(conn, room, inviter, reason, password, message);
    }

    private HehaMUCManager getMUCByRoomName(String roomName) {
        return mucList.get(roomName);

    }

    public String getClientJID() {
        return clientJID;
    }
}
