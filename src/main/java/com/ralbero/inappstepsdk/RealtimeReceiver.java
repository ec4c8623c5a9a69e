/*
 * Answers a realtime request by broadcasting the service's current total, stepCount plus
 * stepOffset, under REALTIME_STEP, the same action the step listener uses, so one receiver can
 * handle both.
 */
package com.ralbero.inappstepsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelraro.libcore.Logger;

final class RealtimeReceiver extends BroadcastReceiver {

    private InAppStepService service;

    RealtimeReceiver(InAppStepService service){
        this.service = service;
    }
    @Override
    public final void onReceive(Context context, Intent extra) {
        Logger.error("inAppManagerStartRealtimeReceiver - onReceive");
        // The contents of the request intent are ignored; only the service fields are read.
        int sum = service.stepCount + InAppStepService.stepOffset;
        Logger.log("InApp SDK: - cumulative: " + sum + ", daily_step: " + service.stepCount + ", steps: " + InAppStepService.stepOffset);
        Intent intent = new Intent();
        intent.putExtra("steps", service.stepCount + InAppStepService.stepOffset);
        intent.setAction("com.ralbero.inappstepsdk.InAppStepService.REALTIME_STEP");
        service.sendBroadcast(intent);
    }
}
