/*
 * Receives command broadcasts for the step service it was built with: a "history" command saves
 * the current count and, one second later, replies with the stored step history, while a "kill"
 * command stops the service.
 */
package com.ralbero.inappstepsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.pelraro.libcore.Logger;

import de.prinomex.pedometer.Database;

import java.util.ArrayList;

final class CommandReceiver extends BroadcastReceiver {

    final InAppStepService service;

    CommandReceiver(InAppStepService service){
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger.error("commandReceiver - onReceive");
        Logger.log("service data request");
        if ("history".equals(intent.getStringExtra("command"))) {
            service.saveSteps();
            // The handler is bound to the thread running onReceive, so the history is read one
            // second after saveSteps has already returned.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.log("request step history");
                    Database db = Database.getInstance(service.getBaseContext());
                    ArrayList<String> list = db.getStepHistory();
                    Logger.log("records:" + list.size());
                    // The incoming intent is reused, so its original extras, including "command",
                    // travel with the reply; setPackage limits delivery to the service's own app.
                    intent.putStringArrayListExtra("history", list);
                    intent.setAction("com.ralbero.inappstepsdk.InAppStepService.STEP_HISTORY");
                    intent.setPackage(service.getPackageName());
                    Logger.error("InAppSDK: stepServiceCallbackReceiver - send broadcast");
                    service.sendBroadcast(intent);
                    db.close();
                }
            }, 1000);
        }

        if("kill".equals(intent.getStringExtra("command"))){
            service.killMe();
        }
    }
}
