/*
 * Starts HRV analysis on the linked QI device. It proceeds only when the user has access, the QI
 * is reported connected and its linked copy is in the CONNECTED state.
 */
package com.pelraro.hehahealth.utility.hrv;

import android.content.Context;
import android.content.Intent;

import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.HRVProcessingActivity;
import com.pelraro.hehahealth.utility.DeviceStatusUtils;
import com.pelraro.hehahealth.utility.UserAccessUtil;

public class HRVAnalysisUtil {

    /**
     * start to analyze HRV of QI
     * @param context
     * @return true if success to analyze; false if cannot be analyzed
     */
    public static boolean startAnalyzeHRV(Context context) {
        boolean startAnalyzeHRV = false;
        // do/while(false) lets each failed check break to the single return, leaving the result
        // false.
        do {
            if (!UserAccessUtil.isAccessible(context)) {
                break;
            }
            if (!DeviceStatusUtils.isDeviceConnected(context, Device.DeviceType.QI)) {
                break;
            }
            Device linkedQI = DeviceStore.instance().getLinkedDeviceCopy(
                    Device.DeviceType.QI);
            // This is a second check on the stored copy's state, made after the DeviceStatusUtils
            // test passes.
            Device.ConnectionState qiState = linkedQI.getConnectionState();
            if (qiState != Device.ConnectionState.CONNECTED) {
                break;
            }
            //stop real time step of qi before hrv
            Action realTimeStepAction = new Action(Action.ActionType.WRISTBAND_SDK_STOP_REAL_TIME_STEP);
            realTimeStepAction.addPayload(Payload.DeviceType, Device.DeviceType.QI);
            // The stop action is dispatched before the activity starts, so real-time step
            // streaming is already requested off when HRV processing begins.
            Dispatcher.instance().dispatch(realTimeStepAction);

            Intent hrvIntent = new Intent(context, HRVProcessingActivity.class);
            hrvIntent.putExtra("input_hrv", 1);
            context.startActivity(hrvIntent);
            // true only means the activity was started, not that the analysis finished.
            startAnalyzeHRV = true;
        } while (false);
        return startAnalyzeHRV;
    }
}
