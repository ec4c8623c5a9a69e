/*
 * Keeps the last known XMPP connection state per server host name and per group id in two maps.
 * Updates merge the incoming entries into the maps, and lookups of unknown keys report
 * DISCONNECTED.
 */
package com.pelraro.hehahealth.flux.store;

import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.xmpp.XMPPConnectionState;

import java.util.HashMap;

public class XMPPStore extends Store {
    private HashMap<String, XMPPConnectionState> xmppServerConnectionStates;
    private HashMap<String, XMPPConnectionState> groupConnectionStates;

    private static XMPPStore _instance;

    private XMPPStore() {
        reset();
    }

    public static synchronized XMPPStore instance() {
        if (_instance == null) {
            _instance = new XMPPStore();
        }

        return _instance;
    }

    @Override
    public String getStoreName() {
        return XMPPStore.class.getSimpleName();
    }

    @Override
    public void reset() {
        xmppServerConnectionStates = new HashMap<>();
        groupConnectionStates = new HashMap<>();
    }

    void updateXmppServerConnectionState(HashMap<String, XMPPConnectionState> connectionStateHashMap) {
        // putAll overwrites matching keys and keeps every host missing from the incoming map.
        xmppServerConnectionStates.putAll(connectionStateHashMap);
    }
    public XMPPConnectionState getXmppServerConnectionState(String hostName) {
        // An absent host, or one mapped to null, reads as DISCONNECTED.
        return xmppServerConnectionStates.get(hostName) == null ? XMPPConnectionState.DISCONNECTED : xmppServerConnectionStates.get(hostName);
    }

    void updateGroupConnectionState(HashMap<String, XMPPConnectionState> connectionStateHashMap) {
        groupConnectionStates.putAll(connectionStateHashMap);
    }
    public XMPPConnectionState getGroupConnectionState(String groupId) {
        return groupConnectionStates.get(groupId) == null ? XMPPConnectionState.DISCONNECTED : groupConnectionStates.get(groupId);
    }

    void clearGroupConnectionState() {
        // Only group states are dropped; server states are kept until reset.
        groupConnectionStates = new HashMap<>();
    }
}
