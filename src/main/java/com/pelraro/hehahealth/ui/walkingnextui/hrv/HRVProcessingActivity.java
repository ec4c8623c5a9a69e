package com.pelraro.hehahealth.ui.walkingnextui.hrv;

import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.flux.store.Payload;

/**
 * One HRV measurement, started by HRVAnalysisUtil with "input_hrv" 1: HRVTutorialFragment, then
 * HRVProcessingFragment, which opens HRVResultActivity.
 */
public class HRVProcessingActivity extends HRVActivity {

    /**
     * The session key of the running measurement, set by HRVTutorialFragment on every start.
     */
    public static long timeStamp;

    private boolean backButtonEnabled = true;

    @Override
    protected void initFragment() {
        // Started without the extra (the result screen's "measure again"), it still measures.
        if (!getIntent().hasExtra(INPUT_PORT)) {
            getIntent().putExtra(INPUT_PORT, INIT_ANALYSIS);
        }
        super.initFragment();
    }

    /**
     * HRVProcessingFragment turns back off while it measures.
     */
    public void setBackButtonEnabled(boolean enabled) {
        backButtonEnabled = enabled;
    }

    /**
     * Back never pops fragments here: it stops the measurement, deletes this session's record
     * and closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (!backButtonEnabled) {
            return;
        }
        Action action = new Action(Action.ActionType.WRISTBAND_SDK_STOP_HEARTRATE_VARIABILITY);
        action.addPayload(Payload.DeviceType, Device.DeviceType.QI);
        action.addPayload(Payload.EkgMode, 1);
        Dispatcher.instance().dispatch(action);

        Action remove = new Action(Action.ActionType.REMOVE_HEARTRATE_VARIABILITY_RECORD);
        remove.addPayload(Payload.WristbandSerialNumber, DeviceStore.instance().getLinkedDeviceCopy(Device.DeviceType.QI).getSerialNumber());
        remove.addPayload(Payload.Timestamp, timeStamp);
        remove.addPayload(Payload.CompleteDelete, true);
        Dispatcher.instance().dispatch(remove);
        finish();
    }
}
