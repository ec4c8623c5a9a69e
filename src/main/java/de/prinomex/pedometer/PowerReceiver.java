/*
 * Registered as a receiver, but onReceive has an empty body, so every broadcast is ignored.
 */
package de.prinomex.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PowerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
