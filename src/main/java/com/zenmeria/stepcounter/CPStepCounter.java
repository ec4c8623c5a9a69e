/*
 * Gives the process one shared entry point to a StepDetector bound to the application context.
 * start turns on accelerometer listening and registers two receivers, which relay the detector's
 * internal broadcasts under this class's public action names. stop undoes both. The relayed
 * intents carry no extras, so listeners call getStepCount or isWalking after each one. stop must
 * follow a start, because unregistering a receiver that was never registered throws.
 */
package com.zenmeria.stepcounter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class CPStepCounter {
    public static final String ACTION_STEP_COUNT_UPDATE = "com.zenmeria.stepcounter.stepCountUpdate";
    public static final String ACTION_IS_WALKING_UPDATE = "com.zenmeria.stepcounter.isWalkingUpdate";

    private Context context = null;

    private StepDetector detector;

    private StepReceiver stepReceiver = new StepReceiver();
    private WalkingReceiver walkingReceiver = new WalkingReceiver();

    private static CPStepCounter instance;

    private CPStepCounter(Context context) {
        // Keeping only the application context avoids holding on to a shorter-lived context passed
        // in by the caller.
        this.context = context.getApplicationContext();
        this.detector = new StepDetector(this.context);
    }

    /**
     * Only the first call's application context is kept. Later calls return the same instance and ignore their
     * argument.
     */
    public static CPStepCounter getInstance(Context context) {
        // Locking on the class means concurrent first calls still create only one instance.
        synchronized (CPStepCounter.class) {
            if (instance == null) {
                instance = new CPStepCounter(context);
            }
            return instance;
        }
    }

    public static String getVersion() {
        return "1.1c";
    }

    private final class StepReceiver extends BroadcastReceiver {
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(StepDetector.ACTION_STEP_COUNT_UPDATE)) {
                Intent i = new Intent(CPStepCounter.ACTION_STEP_COUNT_UPDATE);
                context.sendBroadcast(i);
            }
        }
    }

    private final class WalkingReceiver extends BroadcastReceiver {
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(StepDetector.ACTION_IS_WALKING_UPDATE)) {
                Intent i = new Intent(CPStepCounter.ACTION_IS_WALKING_UPDATE);
                context.sendBroadcast(i);
            }
        }
    }

    /**
     * Includes the current burst's steps only once they pass the detector's confirmation
     * threshold.
     */
    public final int getStepCount() {
        return this.detector.getStepCount();
    }

    public final boolean isOn() {
        return this.detector.isActive();
    }

    public final boolean isWalking() {
        return this.detector.isWalking();
    }

    public final void reset() {
        this.detector.reset();
    }

    public final void start() {
        this.detector.startListening();
        this.context.registerReceiver(this.stepReceiver, new IntentFilter(StepDetector.ACTION_STEP_COUNT_UPDATE));
        this.context.registerReceiver(this.walkingReceiver, new IntentFilter(StepDetector.ACTION_IS_WALKING_UPDATE));
    }

    public final void stop() {
        this.detector.stopListening();
        this.context.unregisterReceiver(stepReceiver);
        this.context.unregisterReceiver(walkingReceiver);
    }
}
