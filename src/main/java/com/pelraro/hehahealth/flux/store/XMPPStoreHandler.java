/*
 * Turns dispatched actions into changes on the XMPPStore singleton. processAction can set the chat
 * server's or the group rooms' connection states, clear the group states, or reset the store, and
 * it returns whether it handles the action type.
 */
package com.pelraro.hehahealth.flux.store;

import com.pelraro.flux.Action;
import com.pelraro.flux.Store.ActionPayload;
import com.pelraro.flux.StoreHandler.StoreHandler;

/**
 * Applies the XMPP connection states of the chat server and of each group room to XMPPStore; it
 * loads nothing, so it always reports ready.
 */
public class XMPPStoreHandler extends StoreHandler {
    /**
     * Created on the first call to instance(), which is synchronized so two threads cannot each
     * build one.
     */
    private static XMPPStoreHandler _instance = null;

    public static synchronized XMPPStoreHandler instance() {
        if (_instance == null) {
            _instance = new XMPPStoreHandler();
        }

        return _instance;
    }

    private XMPPStoreHandler() {

    }

    @Override
    public boolean processAction(Action action, boolean forceUpdate) {
        // Starts true, so each handled case reports an update even when it has no payload or a
        // false reset flag; only the default case sets false.
        boolean updated = true;
        switch (action.actionType()) {
            case UPDATE_XMPP_CONNECTION_STATES: {
                // One action carries the server states, the group states, or both.
                if (action.hasPayload(Payload.XmppServerConnectionStates)) {
                    XMPPStore.instance().updateXmppServerConnectionState(action.getPayload(Payload.XmppServerConnectionStates));
                    // Each part commits on its own, so an action that carries both server and
                    // group states commits twice.
                    XMPPStore.instance().commit();
                }
                if (action.hasPayload(Payload.GroupConnectionStates)) {
                    XMPPStore.instance().updateGroupConnectionState(action.getPayload(Payload.GroupConnectionStates));
                    XMPPStore.instance().commit();
                }
                break;
            }
            case CLEAR_XMPP_GROUP_CONNECTION_STATES: {
                XMPPStore.instance().clearGroupConnectionState();
                XMPPStore.instance().commit();
                break;
            }
            case RESET_STORE: {
                // The store is reset only when the flag is present and true, and no commit follows
                // the reset here.
                if (action.hasPayload(ActionPayload.ResetStore)) {
                    if (action.getPayload(ActionPayload.ResetStore)) {
                        XMPPStore.instance().reset();
                    }
                }
                break;
            }
            default:
                updated = false;
        }
        return updated;
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
