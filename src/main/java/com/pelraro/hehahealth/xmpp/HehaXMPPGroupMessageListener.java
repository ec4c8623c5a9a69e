/*
 * Callbacks for multi-user chat traffic. processGroupMessage receives one room message with its
 * room name, sender, own jid, self flag, time range and modified flag. invitationReceived receives
 * a room invitation as HehaXMPPMUCClient forwards it. That client also calls processGroupMessage
 * itself for a message sent to a room it never joined.
 */
package com.pelraro.hehahealth.xmpp;

import java.util.Date;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;

public interface HehaXMPPGroupMessageListener {

    public void processGroupMessage(Message message,
                                    String roomName,
                                    String from,
                                    String user_jid,
                                    boolean is_message_from_self,
                                    Date time_from,
                                    Date time_to,
                                    boolean message_modified);

    public void invitationReceived(XMPPConnection conn,
                                   MultiUserChat room,
                                   String inviter,
                                   String reason,
                                   String password,
                                   Message message);
}
