/*
 * Starts a breathing-training session only when three checks pass in order: the user is not a
 * guest, DeviceStatusUtils reports the QI device connected, and the linked QI device copy's state
 * is CONNECTED. On success it dispatches an action that stops real-time step data from that
 * device, then opens the breathing screen and returns true; if any check fails it returns false.
 */
package com.pelraro.hehahealth.utility.breath;

import android.content.Context;
import android.content.Intent;

import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.walkingnextui.breath.BreathProcessActivity;
import com.pelraro.hehahealth.utility.DeviceStatusUtils;
import com.pelraro.hehahealth.utility.UserAccessUtil;

public class BreatheTrainingUtil {

    /**
     * Check if the user is a member and the QI device is connected, then start breathe training
     */
    public static boolean startBreatheTraining(Context context) {
        if(!UserAccessUtil.isAccessible(context)) {
            return false;
        }
        if (!DeviceStatusUtils.isDeviceConnected(context, Device.DeviceType.QI)) {
            return false;
        }

        Device device = DeviceStore.instance().getLinkedDeviceCopy(Device.DeviceType.QI);
        Device.ConnectionState connectionState = device.getConnectionState();
        // Any state other than CONNECTED returns false without dispatching anything or opening a
        // screen.
        if (connectionState == Device.ConnectionState.CONNECTED) {
            Action action = new Action(Action.ActionType.WRISTBAND_SDK_STOP_REAL_TIME_STEP);
            action.addPayload(Payload.DeviceType, Device.DeviceType.QI);
            Dispatcher.instance().dispatch(action);

            Intent intent = new Intent(context, BreathProcessActivity.class);
            context.startActivity(intent);

            return true;
        }
        return false;
    }
}
