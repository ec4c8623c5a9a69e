/*
 * On any broadcast, starts the step service. If the "pedometer" preferences contain a pauseCount
 * key, it also takes the shared database and releases it at once.
 */
package de.prinomex.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralbero.inappstepsdk.InAppStepService;

public class ShutdownRecevier extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        context.startService(new Intent(context, InAppStepService.class));
        if (context.getSharedPreferences("pedometer", Context.MODE_MULTI_PROCESS)
                .contains("pauseCount")) { // counting started
            // getInstance and close are paired, so the open counter ends where it started and the
            // connection closes only if no one else holds it.
            Database db = Database.getInstance(context);
            db.close();
        }
    }
}
