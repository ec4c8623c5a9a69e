/*
 * Callback for one direct message with its sender, own jid, self flag, time range and modified
 * flag.
 */
package com.pelraro.hehahealth.xmpp;

import java.util.Date;

import org.jivesoftware.smack.packet.Message;

public interface HehaXMPPDirectMessageListener {
    public void processDirectMessage(Message message, String user_jid, String from, boolean is_message_from_self, Date time_from, Date time_to, boolean message_modified);
}
