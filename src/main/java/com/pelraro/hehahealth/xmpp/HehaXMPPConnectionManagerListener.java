/*
 * Callbacks fired by the connection manager as it connects, logs in and disconnects.
 */
package com.pelraro.hehahealth.xmpp;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;

public interface HehaXMPPConnectionManagerListener {
    void connecting();
    void connected(XMPPTCPConnection conn);
    void disconnecting();
    void disconnected();
}
