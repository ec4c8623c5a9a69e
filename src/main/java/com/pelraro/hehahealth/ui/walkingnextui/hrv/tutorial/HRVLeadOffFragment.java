/*
 * Shows the HRV disconnection screen and lets the user leave it. onCreate reads the measurement
 * timestamp and the guest flag from the arguments. onViewCreated wires the optional cancel button,
 * sets the title and hides the continue view. Leaving by cancel or by the toolbar's up button runs
 * stopHrvMode. stopHrvMode dispatches one action that stops the wristband's HRV measurement and
 * another that deletes the record matching the linked serial number and that timestamp.
 */
package com.pelraro.hehahealth.ui.walkingnextui.hrv.tutorial;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.HRVFragment;
import com.pelraro.libcore.Logger;

public class HRVLeadOffFragment extends HRVFragment {

    TextView continue_view;

    /**
     * Picks the record that stopHrvMode deletes; it stays 0 when the fragment has no arguments.
     */
    private long timeStamp;

    private String screenName = "hrv_disconnection";
    private boolean isGuestMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getTimeStamp();
        Bundle bundle = getArguments();
        if(null == bundle) return;
        // Without arguments the guest flag stays false, so the regular title is shown.
        isGuestMode = bundle.getBoolean("bundle_key_is_guest_mode");
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView_ = super.onCreateView(inflater, container, savedInstanceState);

        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_hrv_disconnect, container, false);
        }

        return contentView_;
    }
    
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        continue_view = (TextView) view.findViewById(R.id.view_continue);
        View cancel_view = view.findViewById(R.id.view_cancel);

        // The cancel view may be absent from the layout; in that case only the up button leads
        // through stopHrvMode.
        if (cancel_view != null) {
            cancel_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCancelClick();
                }
            });
        }

        initStatusBar();
        initActionBar();
        init();
    }

    @Override
    public void initActionBar(){
        super.initActionBar();
        // Guest mode shows the instruction title rather than the measuring title.
        setActionBarTitle(
                isGuestMode ? R.string.hrv_hrv_instruction_hrv_analytics_guest_mode_title
                        : R.string.hrv_hrv_measuring_hrv_analytics_title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // Up presses are consumed here so that they always stop the measurement before navigating.
        if (item.getItemId() == android.R.id.home) {
            onHomeClick();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    protected void getTimeStamp(){
        Bundle bundle = getArguments();
        if(null != bundle) {
            timeStamp = bundle.getLong("bundle_key_timestamp");
        }
    }

    @Override
    protected void onHomeClick() {
        Logger.log("onHomeClick");
        // The stop and delete actions are dispatched before the base class handles the navigation.
        stopHrvMode();
        super.onHomeClick();
    }

    protected void onCancelClick() {
        Logger.log("onCancelClick");
        stopHrvMode();
        // Pops the back stack directly instead of going through onHomeClick, and then logs the
        // cancel click.
        getActivity().getSupportFragmentManager().popBackStack();

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click",
                "cancel");
    }

    protected void init(){
        // The continue view is hidden as soon as the view is set up, leaving only cancel and up on
        // screen.
        continue_view.setVisibility(View.GONE);
        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    private void stopHrvMode() {
        // The stop request is dispatched before the record removal; both target the QI wristband
        // type.
        Action action = new Action(Action.ActionType.WRISTBAND_SDK_STOP_HEARTRATE_VARIABILITY);
        action.addPayload(Payload.DeviceType, Device.DeviceType.QI);
        action.addPayload(Payload.EkgMode, 1);
        Dispatcher.instance().dispatch(action);

        Action action1 = new Action(Action.ActionType.REMOVE_HEARTRATE_VARIABILITY_RECORD);
        // The linked-device result is used without a null check, so a QI device must be linked
        // when this runs.
        action1.addPayload(Payload.WristbandSerialNumber, DeviceStore.instance().getLinkedDeviceCopy(Device.DeviceType.QI).getSerialNumber());
        action1.addPayload(Payload.Timestamp, timeStamp);
        // Sets CompleteDelete to true; the record is chosen by the timestamp read in onCreate,
        // which is 0 without arguments.
        action1.addPayload(Payload.CompleteDelete, true);
        Dispatcher.instance().dispatch(action1);
    }
}
