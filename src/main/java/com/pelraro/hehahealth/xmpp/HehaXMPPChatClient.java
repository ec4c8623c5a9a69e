package com.pelraro.hehahealth.xmpp;

import com.pelraro.hehahealth.utility.HehaXmppUtils;
import com.pelraro.hehahealth.xmpp.message.XMPPMessageEncoder;
import com.pelraro.libcore.Logger;

import java.util.Date;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.delay.DelayInformationManager;

/**
 * One-to-one chat. Conversations are keyed by the partner's user id (the node of its JID); the
 * domain is the chat host. Sent messages are handed to the listener as well, since the server
 * does not echo them back.
 */
public class HehaXMPPChatClient implements StanzaListener {
    private XMPPTCPConnection connection;
    private HehaXMPPDirectMessageListener messageListener;
    private String clientJID;

    /**
     * Starts listening to chat and normal messages of the connection and stores the bare JID of
     * the logged-in user. A null connection is ignored.
     */
    public void connected(XMPPTCPConnection conn) {
        if (conn != null) {
            connection = conn;
            clientJID = new HehaXMPPJID(conn.getUser()).getBareJid();
            connection.addSyncStanzaListener(this, MessageTypeFilter.NORMAL_OR_CHAT);
        }
    }

    public void disconnected() {
        if (connection != null) {
            connection.removeSyncStanzaListener(this);
        }
        connection = null;
    }

    public void setMessageListener(HehaXMPPDirectMessageListener messageListener) {
        this.messageListener = messageListener;
    }

    public String getClientJID() {
        return clientJID;
    }

    public void sendMessage(String jid, String messageJSONBody, int version) {
        sendMessage(jid, messageJSONBody, version, null);
    }

    /**
     * Sends to jid@host. Without a connection the message is only handed to the listener, marked
     * as not sent, so it shows with its resend action.
     */
    public void sendMessage(String jid, String messageJSONBody, int version, String custom_id) {
        Message message = new Message(jid + "@" + HehaXMPPConfig.getHost(), Message.Type.chat);
        message.setBody(messageJSONBody);

        XMPPMessageEncoder messageEncoder = new XMPPMessageEncoder();
        if (custom_id == null) {
            messageEncoder.encodeMessage(message, messageJSONBody, version);
        } else {
            messageEncoder.encodeMessage(message, messageJSONBody, version, custom_id);
        }

        boolean sent = false;
        if (connection != null) {
            try {
                connection.sendStanza(message);
                sent = true;
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        } else {
            Logger.error("try to send direct message while not connected");
        }

        if (messageListener != null) {
            Date time = new Date();
            messageListener.processDirectMessage(message, jid, clientJID, false, time, HehaXmppUtils.serverDate(time), sent);
        }
    }

    /**
     * A received message belongs to the conversation with its sender. Its server time is the
     * delay stamp of an offline message, else the estimated server time now.
     */
    @Override
    public void processPacket(Stanza packet) {
        Message message = (Message) packet;
        String from = new HehaXMPPJID(message.getFrom()).getNode();
        if (from != null && messageListener != null) {
            Date time = new Date();
            Date sent = DelayInformationManager.getDelayTimestamp(message);
            messageListener.processDirectMessage(message, from, clientJID, true, time,
                    sent != null ? sent : HehaXmppUtils.serverDate(time), true);
        }
    }
}
