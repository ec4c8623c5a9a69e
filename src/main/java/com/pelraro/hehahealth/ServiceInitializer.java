package com.pelraro.hehahealth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelraro.hehahealth.flux.DaoSDKHandler;
import com.pelraro.hehahealth.flux.InappSDKHandler;
import com.pelraro.hehahealth.flux.QiSDKHandler;
import com.ralbero.inappstepsdk.libstepcounter.NativeStepCountServiceProvider;

/**
 * Starts what needs the runtime permissions: the wristband SDK (Bluetooth, location) and the
 * phone's step counter, whose device entry takes the phone's id (phone state). The splash screen
 * calls it once they are granted.
 */
public class ServiceInitializer {

    private ServiceInitializer() {
    }

    /**
     * Returns at once: the SDK handlers make Handlers of their own, so they are started on the
     * main thread, while the splash screen calls this from a background task.
     */
    public static void initServiceWithPermissionGranted(Context context) {
        final Context appContext = context.getApplicationContext();

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DaoSDKHandler.instance().setApplicationContext(appContext);
                QiSDKHandler.instance().setApplicationContext(appContext);

                // The in-app handler asks the native step provider whether the phone has a step
                // sensor before the step service (which also hands it the context) has started.
                NativeStepCountServiceProvider.instance().setApplicationContext(appContext);
                InappSDKHandler.instance().setApplicationContext(appContext);
            }
        });
    }
}
