/*
 * On any broadcast, opens the shared "pedometer" preferences in multi-process mode, discards them,
 * and then starts the step counting service.
 */
package de.prinomex.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralbero.inappstepsdk.InAppStepService;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Start service to ensure that the pedometer is still running
        context.getSharedPreferences("pedometer", Context.MODE_MULTI_PROCESS);
        final Intent startService = new Intent(context, InAppStepService.class);
        context.startService(startService);
    }
}
