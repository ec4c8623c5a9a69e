package com.pelraro.hehahealth;

import android.content.Context;

import com.pelraro.hehahealth.flux.DaoSDKHandler;
import com.pelraro.hehahealth.flux.InappSDKHandler;

/**
 * Starts what needs the runtime permissions: the wristband SDK (Bluetooth, location) and the
 * phone's step counter, whose device entry takes the phone's id (phone state). The splash screen
 * calls it once they are granted.
 */
public class ServiceInitializer {

    private ServiceInitializer() {
    }

    public static void initServiceWithPermissionGranted(Context context) {
        Context appContext = context.getApplicationContext();

        DaoSDKHandler.instance().setApplicationContext(appContext);
        InappSDKHandler.instance().setApplicationContext(appContext);
    }
}
