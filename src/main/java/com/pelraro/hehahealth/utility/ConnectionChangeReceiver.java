/*
 * Broadcast receiver that re-checks connectivity on every broadcast it receives and logs the
 * result.
 */
package com.pelraro.hehahealth.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.flux.store.Payload;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnected = NetworkUtils.isConnected(context);
        Log.d("Connection changed", "isConnected: " + isConnected);

        // Until the dispatcher's service has started, the change is only logged and not
        // dispatched, so stores hear nothing about it.
        if (Dispatcher.instance().isServiceStarted()) {
            Action action = new Action(Action.ActionType.UPDATE_CONNECTIVITY_STATUS);
            action.addPayload(Payload.NetworkConnected, isConnected);
            Dispatcher.instance().dispatch(action);
        }
    }
}
