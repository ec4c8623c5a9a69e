package com.pelraro.hehahealth.flux.store;

import com.pelraro.flux.Action;
import com.pelraro.flux.Store.ActionPayload;
import com.pelraro.flux.StoreHandler.StoreHandler;

public class FriendRequestStoreHandler extends StoreHandler {
    private static FriendRequestStoreHandler _instance = null;

    public static synchronized FriendRequestStoreHandler instance() {
        if(_instance == null)
            _instance = new FriendRequestStoreHandler();

        return _instance;
    }

    @Override
    public boolean processAction(Action action, boolean forceUpdate) {
        boolean handled = true;
        switch(action.actionType()) {
            case ADD_FRIEND_MEMBER_SUCCESS:
                if(action.hasPayload(Payload.AddFriendRequestId)) {
                    FriendRequestStore.instance().addRequestId(action.getPayload(Payload.AddFriendRequestId));
                    FriendRequestStore.instance().commit();
                }
                break;

            case RESET_STORE:
                if(action.hasPayload(ActionPayload.ResetStore) && action.getPayload(ActionPayload.ResetStore))
                    FriendRequestStore.instance().reset();
                break;

            default:
                handled = false;
                break;
        }

        return  handled;
    }

    @Override
    public boolean isReady() {
        return  true;
    }


}
