/*
 * Shows a signal-disconnected warning during an HRV measurement and either lets the measurement
 * resume or ends it. On a resumable page, a five-second countdown updates the continue label each
 * second. If the countdown runs out, the label is hidden, resuming is turned off, the measurement
 * is stopped and its record removed, and the store listener is dropped. While the fragment is
 * resumed it listens to the HRV store, and each change is handled on the main thread: if the
 * newest state holds an EKG history whose last entry is not a lead-off report, the warning closes
 * and the measurement resumes. Closing reports back to the target fragment with an
 * isBackToInstruction flag, which is true on cancel and false on resume, then pops the back stack.
 */
package com.pelraro.hehahealth.ui.walkingnextui.hrv.processing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cedarsoftware.util.DeepEquals;
import com.crashlytics.android.Crashlytics;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.classes.HeartRateVariabilityRecord;
import com.pelraro.hehahealth.flux.classes.RealmableQuanotraHRVEKG;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.flux.store.HeartRateVariabilityStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.HRVFragment;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.HRVProcessingActivity;
import com.pelraro.libcore.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;


public class HRVDisconnectFragment extends HRVFragment implements Store.StateChangeListener {


    /**
     * RESUMABLE shows the continue label and runs the countdown, while NON_RESUMABLE hides the
     * label and starts no timer.
     */
    public enum PageType {
        RESUMABLE,
        NON_RESUMABLE
    }

    TextView  continue_view;
    Toolbar my_toolbar;
    TextView view_continue;
    /**
     * The countdown lasts 5000 ms in total, and with the 1000 ms interval below, onTick fires
     * about once per second.
     */
    int remainingTime = 5 * 1000;
    int timeInterval = 1000;
    /**
     * Read from the arguments; together with the linked wristband's serial number it picks the HRV
     * record both to read and to delete.
     */
    private Long timeStamp;
    private boolean isGuestMode = false;
    /**
     * Cleared when the countdown finishes or the warning closes, so later store changes cannot
     * close the warning a second time.
     */
    private boolean canResume = true;
    private CountDownTimer timer = null;
    /**
     * Store notifications are posted through this main-looper handler, so onStateChangedFunction
     * runs on the main thread whatever thread notifies.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private PageType mPageType = PageType.RESUMABLE;
    private String screenName = "hrv_disconnection";

    /**
     * Must be called before onViewCreated, because initViews and initCountDownTimer read mPageType
     * only there.
     */
    public void setPageType(PageType pageType) {
        mPageType = pageType;
    }

    public HRVDisconnectFragment() {}

    /*
    ui life cycle functions
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTimeStamp();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // A missing key leaves guest mode false.
            isGuestMode = bundle.getBoolean("bundle_key_is_guest_mode");
        }
        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView_ = super.onCreateView(inflater, container, savedInstanceState);

        // The layout is inflated only when the superclass supplies no view of its own.
        if (contentView_ == null)
            contentView_ = inflater.inflate(R.layout.fragment_hrv_disconnect, container, false);

        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        continue_view = (TextView) view.findViewById(R.id.view_continue);
        // Both fields refer to the same TextView.
        view_continue = continue_view;

        View cancelView = view.findViewById(R.id.view_cancel);
        if (cancelView != null)
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCancelClick();
                }
            });


        initActionBar();
        initStatusBar();

        // Order matters: initViews needs the toolbar and label found above, and disableClickable
        // keeps the label unclickable even for NON_RESUMABLE, where initCountDownTimer does
        // nothing.
        initViews();
        initCountDownTimer();
        disableClickable();
    }
    @Override
    public void initActionBar() {
        super.initActionBar();
        // Guest mode gets its own title; otherwise the restart string is used as the title.
        setActionBarTitle(isGuestMode ? R.string.hrv_hrv_signal_disconnected_hrv_analytics_guest_mode_title :
                        R.string.hrv_hrv_signal_disconnected_restart_button);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean bHandle = false;
        switch (item.getItemId()){
            case android.R.id.home:
                onHomeClick();
                bHandle = true;
                break;
        }
        if ( bHandle )
            return true;
        else
            return super.onOptionsItemSelected(item);
    }


    protected void getTimeStamp() {
        Bundle bundle = this.getArguments();
        if ( bundle != null) {
            // Bundle.getLong returns 0 when the key is absent, so the record lookup then uses
            // timestamp 0.
            timeStamp = bundle.getLong("bundle_key_timestamp");
        }
    }
    protected void initViews(){
        my_toolbar.setBackgroundColor(
                getResources().getColor(ThemeManager.getInstance(getFragmentThemeType()).getColorPrimaryResId()));

        view_continue.setTextColor(
                getResources().getColor(ThemeManager.getInstance(getFragmentThemeType()).getColorPrimaryDark2ResId()));

        if (mPageType == PageType.RESUMABLE) {
            continue_view.setVisibility(View.VISIBLE);
        } else if (mPageType == PageType.NON_RESUMABLE) {
            continue_view.setVisibility(View.GONE);
        }
    }

    protected void disableClickable(){
        continue_view.setClickable(false);
    }


    protected void initCountDownTimer() {
        if (mPageType != PageType.NON_RESUMABLE) {
            continue_view.setClickable(false);
            timer = new CountDownTimer(remainingTime, timeInterval) {
                @Override
                public void onFinish() {

                    // On expiry the measurement cannot be resumed: the label is hidden, the device
                    // is stopped, the record is removed, and store updates are ignored from then
                    // on.
                    continue_view.setVisibility(View.GONE);
                    canResume = false;
                    stopHrvMode();
                    HeartRateVariabilityStore.instance().unsubscribe(HRVDisconnectFragment.this);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // The cast applies before the division, and the division is integer, so 4987
                    // ms becomes 4987 / 1000 = 4 seconds in the label.
                    int remainingTime = (int)millisUntilFinished / 1000;
                    continue_view.setText(getString(R.string.hrv_hrv_signal_disconnected_continue_button,
                            remainingTime));
                }
            }.start();
        }

    }

    @Override
    protected void onHomeClick() {
        Logger.log("onHomeClick");
        stopHrvMode();
        super.onHomeClick();
    }

    /**
     * Cancelling stops the measurement and closes with isBackToInstruction true, which tells the
     * target to go back to the instructions.
     */
    protected void onCancelClick() {
        Logger.log("onCancelClick");
        stopHrvMode();
        hideWarning(true);
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "cancel");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unsubscribes in onPause and in the countdown's onFinish.
        HeartRateVariabilityStore.instance().subscribe(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        if(timer != null){
            // The timer is created only in onViewCreated, so a countdown cancelled here does not
            // restart in onResume.
            timer.cancel();
        }
        HeartRateVariabilityStore.instance().unsubscribe(HRVDisconnectFragment.this);

    }

    /*
     store related functions
    */
    @Override
    protected JSONObject getStateFromStore() {


        JSONObject jsonObject = super.getStateFromStore();

        try {

            // The record is looked up by the linked QI wristband's serial number and this page's
            // timestamp, and is added under the HRV data key only when found.
            String serialNo = DeviceStore.instance().getLinkedDeviceCopy(Device.DeviceType.QI).getSerialNumber();
            HeartRateVariabilityRecord hrvRecord = HeartRateVariabilityStore.instance().getRecordHistoryCopy(serialNo, timeStamp);


            if (hrvRecord != null) {
                jsonObject.put(Payload.HeartRateVariabilityData.key, hrvRecord);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }



        return jsonObject;
    }

    /**
     * Holds the last state handled; it starts null, so the first state read counts as a change.
     */
    JSONObject _state = null;
    @Override
    public void onStateChanged() {
        super.onStateChanged();
        handler_.post(
                new Runnable() {
                    @Override
                    public void run() {
                        onStateChangedFunction();

                    }
                }
        );
    }   // onStateChanged

    public void onStateChangedFunction() {
        JSONObject oldState = _state;
        JSONObject newState = getStateFromStore();


        // Deep comparison avoids acting again when the store notifies without the record having
        // changed.
        boolean equal = DeepEquals.deepEquals(oldState, newState);
        if (equal == false) {
            {
                try {
                    // JSONObject.get throws JSONException when the key is missing, as when no
                    // record was found; that case is logged, and _state is left unchanged.
                    HeartRateVariabilityRecord record = (HeartRateVariabilityRecord) newState.get(Payload.HeartRateVariabilityData.key);
                    if (record != null) {
                        ArrayList<RealmableQuanotraHRVEKG> historyRecord = record.getHistoryRecord();
                        if (historyRecord != null && !historyRecord.isEmpty()) {

                            // Only the last history entry decides whether the signal is back.
                            RealmableQuanotraHRVEKG  lastRecord = historyRecord.get(historyRecord.size() - 1);

                            boolean isLeadoffReport = lastRecord.isLeadoff();

                            // Resuming needs a resumable page, a warning not yet closed or
                            // expired, and a last entry that is not a lead-off report.
                            if ((mPageType == PageType.RESUMABLE) && (canResume) && (!isLeadoffReport)) {
                                hideWarning(false);
                            }
                        }
                    }
                    _state = newState;

                } catch (JSONException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

            }
        }

    }

    private void stopHrvMode() {
        // Two actions are dispatched in order: the first stops HRV mode on the QI wristband with
        // EkgMode 1, and the second fully deletes this measurement's record.
        Action action = new Action(Action.ActionType.WRISTBAND_SDK_STOP_HEARTRATE_VARIABILITY);
        action.addPayload(Payload.DeviceType, Device.DeviceType.QI);
        action.addPayload(Payload.EkgMode, 1);
        Dispatcher.instance().dispatch(action);
        Action action1 = new Action(Action.ActionType.REMOVE_HEARTRATE_VARIABILITY_RECORD);
        action1.addPayload(Payload.WristbandSerialNumber, DeviceStore.instance().getLinkedDeviceCopy(Device.DeviceType.QI).getSerialNumber());
        action1.addPayload(Payload.Timestamp, timeStamp);
        action1.addPayload(Payload.CompleteDelete, true);
        Dispatcher.instance().dispatch(action1);
    }

    /**
     * canResume is cleared and the timer cancelled before the target is notified, so neither a
     * later tick nor a store change acts on the closed page; a target fragment must have been set.
     */
    private void hideWarning(boolean isBackToInstruction) {
        canResume = false;
        if (timer != null){
            timer.cancel();
        }
        Intent intent = new Intent();
        intent.putExtra("isBackToInstruction", isBackToInstruction);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        Fragment fragment = getTargetFragment();
        // If the target is the processing fragment, it re-registers for events before this page
        // pops off the back stack.
        if (fragment instanceof HRVProcessingFragment) {
            ((HRVProcessingFragment) fragment).registerEventBus();
        }
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private HRVProcessingActivity getHRVProcessingActivity() {
        return (HRVProcessingActivity) getActivity();
    }
}
