/*
 * Routes connectivity updates and reset requests to NetworkStore; isReady always returns true.
 */
package com.pelraro.hehahealth.flux.store;

import com.pelraro.flux.Action;
import com.pelraro.flux.Store.ActionPayload;
import com.pelraro.flux.StoreHandler.StoreHandler;

public class NetworkStoreHandler extends StoreHandler {
    private static NetworkStoreHandler _instance = null;
    public static synchronized NetworkStoreHandler instance() {
        if(_instance == null) {
            _instance = new NetworkStoreHandler();
        }

        return _instance;
    }

    private NetworkStoreHandler() {

    }

    @Override
    public boolean processAction(Action action, boolean forceUpdate) {
        // Only unrecognised action types return false; recognised ones count as handled even when
        // their payload is missing.
        boolean updated = true;
        switch(action.actionType()) {
            case UPDATE_CONNECTIVITY_STATUS: {
                if (action.hasPayload(Payload.NetworkConnected)) {
                    boolean isConnected = action.getPayload(Payload.NetworkConnected);
                    // setConnected already commits when the value changes, and the commit on the
                    // next line then runs whether the value changed or not.
                    NetworkStore.instance().setConnected(isConnected);
                    NetworkStore.instance().commit();
                }
                break;
            }
            case RESET_STORE: {
                // Reset happens only when the ResetStore payload is present and true, and it
                // re-reads connectivity through NetworkUtils without a commit.
                if(action.hasPayload(ActionPayload.ResetStore)) {
                    if(action.getPayload(ActionPayload.ResetStore)) {
                        NetworkStore.instance().reset();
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
