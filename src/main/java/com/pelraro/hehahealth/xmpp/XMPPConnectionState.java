/*
 * Lifecycle states of the XMPP connection that are published to the stores.
 */
package com.pelraro.hehahealth.xmpp;

public  enum  XMPPConnectionState{
    CONNECTED,
    DISCONNECTED,
    CONNECTING,
    DISCONNECTING
}
