/*
 * Starts the step counting service on any broadcast it receives, whatever the intent's action.
 */
package de.prinomex.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralbero.inappstepsdk.InAppStepService;

public class AppUpdatedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, InAppStepService.class));
    }
}
