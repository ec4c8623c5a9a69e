package com.pelraro.hehahealth.xmpp;

import com.pelraro.hehahealth.utility.HehaXmppUtils;
import com.pelraro.hehahealth.xmpp.message.XMPPMessageEncoder;

import java.util.Date;

import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.delay.DelayInformationManager;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;

/**
 * One group room, "roomName@conference.host". Joining asks for the room history since the given
 * date; the room sends every message back to all occupants, the sender included, so messages
 * reach the listener only from the room.
 */
public class HehaMUCManager implements MessageListener {
    private final String roomName;
    private final String nickname;
    private final String password;
    private final Date since;
    private final String clientJID;
    private final MultiUserChat muc;
    private HehaXMPPGroupMessageListener messageListener;

    public HehaMUCManager(String roomName, String nickname, String password, MultiUserChatManager manager,
                          String host, Date since, HehaXMPPGroupMessageListener messageListener, String clientJID) {
        this.roomName = roomName;
        this.nickname = nickname;
        this.password = password;
        this.since = since;
        this.messageListener = messageListener;
        this.clientJID = clientJID;

        muc = manager.getMultiUserChat(roomName + "@conference." + host);
        muc.addMessageListener(this);
    }

    public String getRoomName() {
        return roomName;
    }

    /**
     * Does nothing while already in the room.
     */
    public void join() throws SmackException.NotConnectedException, XMPPException.XMPPErrorException, SmackException.NoResponseException {
        if (!muc.isJoined()) {
            DiscussionHistory history = new DiscussionHistory();
            if (since != null) {
                history.setSince(since);
            }
            muc.join(nickname, password, history, HehaXMPPConnectionManager.PACKET_REPLY_TIMEOUT);
        }
    }

    public void leave() throws SmackException.NotConnectedException {
        muc.leave();
    }

    /**
     * A null custom_id gets a new UUID. Without a connection the message is handed to the
     * listener marked as not sent, so it shows with its resend action.
     */
    public void sendMessage(String messageJSONBody, int version, String custom_id) {
        Message message = muc.createMessage();
        message.setBody(messageJSONBody);

        XMPPMessageEncoder messageEncoder = new XMPPMessageEncoder();
        if (custom_id == null) {
            messageEncoder.encodeMessage(message, messageJSONBody, version);
        } else {
            messageEncoder.encodeMessage(message, messageJSONBody, version, custom_id);
        }

        try {
            muc.sendMessage(message);
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
            if (messageListener != null) {
                Date time = new Date();
                messageListener.processGroupMessage(message, roomName, nickname, clientJID, false, time, HehaXmppUtils.serverDate(time), false);
            }
        }
    }

    public void setMessageListener(HehaXMPPGroupMessageListener messageListener) {
        this.messageListener = messageListener;
    }

    public void removeMessageListener() {
        muc.removeMessageListener(this);
    }

    /**
     * The sender is the occupant's nickname, the user id. A message from the room's history
     * carries its delay stamp as server time.
     */
    @Override
    public void processMessage(Message message) {
        String sender = new HehaXMPPJID(message.getFrom()).getResource();
        if (messageListener != null) {
            Date time = new Date();
            Date sent = DelayInformationManager.getDelayTimestamp(message);
            messageListener.processGroupMessage(message, roomName, sender, clientJID, !nickname.equals(sender), time,
                    sent != null ? sent : HehaXmppUtils.serverDate(time), true);
        }
    }
}
