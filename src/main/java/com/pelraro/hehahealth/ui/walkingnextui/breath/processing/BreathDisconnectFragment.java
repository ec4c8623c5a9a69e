/*
 * Shows the wristband-disconnection screen during a breath measurement and decides whether to
 * resume the session or drop it. In resumable mode a 5-second countdown labels the continue view;
 * when it runs out, the session is stopped and its record deleted. While resumed, the fragment
 * listens to BreathTrainingStore. If the newest EKG sample of this session's record is no longer
 * lead-off before the countdown ends, the fragment pops itself once to return to the measurement.
 * Cancel and home both stop the session and pop back to the tutorial entry.
 */
package com.pelraro.hehahealth.ui.walkingnextui.breath.processing;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cedarsoftware.util.DeepEquals;
import com.crashlytics.android.Crashlytics;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.BreathTrainingRecord;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.classes.RealmableQuanotraCPCEKG;
import com.pelraro.hehahealth.flux.store.BreathTrainingStore;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.breath.BreathProcessFragment;
import com.pelraro.hehahealth.ui.walkingnextui.breath.tutorial.BreathTutorialFragment;
import com.pelraro.libcore.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BreathDisconnectFragment extends BreathProcessFragment implements Store.StateChangeListener{

    public enum PageType {
        RESUMABLE,
        NON_RESUMABLE
    }
    private String screenName = "breath_training_disconnection";
    TextView continue_view;
    CountDownTimer timer;
    /**
     * Countdown length and tick interval in milliseconds, read only when the timer is created.
     */
    int remainingTime = 5000;
    int timeInterval = 1000;
    /**
     * Set when the countdown finishes; after that a reconnection no longer pops back.
     */
    private boolean timeout = false;
    /**
     * Makes the reconnection pop happen only once, even if later store updates still show the lead
     * attached.
     */
    private boolean reconnected = false;
    private PageType mPageType = PageType.RESUMABLE;
    /**
     * Call this before the view is created, because initViews and initCountDownTimer read the type
     * only at that point.
     */
    public void setPageType(PageType type) {
        this.mPageType = type;
    }

    /**
     * Last store state seen. It starts as null, so the first onStateChanged always finds a
     * difference and processes the state.
     */
    JSONObject jsonObject = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to the disconnect layout when the parent creates no view.
        if(rootView == null)
            rootView = inflater.inflate(R.layout.activity_breath_disconnect, container, false);
        return rootView ;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        my_toolbar = (Toolbar)view.findViewById(R.id.my_toolbar);
        continue_view = (TextView)view.findViewById(R.id.view_continue);
        View cancelView = view.findViewById(R.id.view_cancel);
        if (cancelView != null){
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCancelClick();
                }
            });
        }
        initStatusBar();
        enableScreenOn();
        // The timer starts before disableClickable, and both leave the continue view not
        // clickable; initViews then shows or hides that view by page type.
        initCountDownTimer();
        disableClickable();
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onHomeClick();
            handled = true;
        }else{
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }


    protected void initViews(){
        continue_view.setTextColor(getResources().getColor(ThemeManager.getInstance(getFragmentThemeType()).getColorPrimaryResId()));
        my_toolbar.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(getFragmentThemeType()).getColorPrimaryResId()));
        if (mPageType == PageType.RESUMABLE) {
            continue_view.setVisibility(View.VISIBLE);
        } else if (mPageType == PageType.NON_RESUMABLE) {
            continue_view.setVisibility(View.GONE);
        }
        GoogleAnalyticsHandler.instance().visitScreen(screenName);

    }

    final private Object lock = new Object();
    /**
     * Make the continue view not clickable
     * */
    protected void disableClickable(){
        continue_view.setClickable(false);
    }

    /**
     *	Start 5 seconds count down timer for disconnection page
     * */
    protected void initCountDownTimer(){
        // Non-resumable pages get no timer, so timer stays null and timeout stays false.
        if(mPageType != PageType.NON_RESUMABLE) {
            continue_view.setClickable(false);
            //set countdown time and time interval
            timer = new CountDownTimer(remainingTime, timeInterval) {
                @Override
                public void onFinish() {
                    // Hides the continue view and stops the session, which also deletes its
                    // record.
                    timeout = true;
                    continue_view.setVisibility(View.GONE);
                    if (getBreathProcessActivity() != null) {
                        getBreathProcessActivity().stopBreathAction();
                    }
                }
                @Override
                public void onTick(long millisUntilFinished) {
                    // The cast happens before the division, so 3980 ms left shows 3 seconds; this
                    // local hides the field of the same name.
                    int remainingTime = (int)millisUntilFinished/1000;
                    continue_view.setText(getString(R.string.breathing_training_breathing_training_disconnection_continue_button,remainingTime));
                }
            }.start();
        }
    }

    /**
     * After the cancel button is clicked, stop the measuring session (regardless
     * of whether it is resumable page or non-resumable page), then pop the fragment
     * back to breath tutorial fragment
     * */
    protected void onCancelClick(){
        // stop breath training and wristband disconnection page
        if(getBreathProcessActivity() != null){
            getBreathProcessActivity().stopBreathAction();
            popBackStack(true);
        }
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "cancel");

    }
    /**
     * Stop measuring when the home button is pressed
     * */
    @Override
    protected void onHomeClick(){
        // stop breath training and wristband disconnection page
        if(getBreathProcessActivity() != null){
            // Home works like cancel but logs no analytics event.
            getBreathProcessActivity().stopBreathAction();
            popBackStack(true);
        }
    }
    @Override
    protected ThemeManager.ThemeType getFragmentThemeType() {
        return ThemeManager.ThemeType.BLUE;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The store is checked right after subscribing, so a reconnection that happened while the
        // fragment was paused is still seen.
        BreathTrainingStore.instance().subscribe(this);
        onStateChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        BreathTrainingStore.instance().unsubscribe(this);
        // A countdown cancelled here never reaches onFinish; a new one starts only when the view
        // is created again.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected JSONObject getStateFromStore() {
        // Adds to the parent's state this session's record, looked up by the linked QI wristband
        // serial and the activity's timeStamp.
        JSONObject jsonObject = super.getStateFromStore();
        try {
            jsonObject.put(Payload.BreathTrainingData.key, BreathTrainingStore.instance()
                    .getRecordHistoryCopy(DeviceStore.instance().getLinkedDeviceCopy(Device.DeviceType.QI).getSerialNumber(), getBreathProcessActivity().timeStamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onStateChanged() {
        super.onStateChanged();
        JSONObject currentState = jsonObject;
        JSONObject latestState = getStateFromStore();

        // Unchanged store state is ignored; only a changed snapshot is stored and examined.
        boolean deepEquals = DeepEquals.deepEquals(currentState, latestState);
        try {
            if (!deepEquals) {
                jsonObject = latestState;
                BreathTrainingRecord record = (BreathTrainingRecord) latestState.get(Payload.BreathTrainingData.key);
                // No record yet for this session means there is nothing to check, but the new
                // snapshot is still kept.
                if (record == null)
                    return;
                ArrayList<RealmableQuanotraCPCEKG> recordList = record.getHistoryRecord();
                synchronized (lock){
                    // Only the newest sample decides. If the last of 40 samples has lead-off
                    // false, the wristband counts as reconnected.
                    if(recordList == null || recordList.isEmpty()) {
                        return;
                    }
                    RealmableQuanotraCPCEKG lastRecord = recordList.get(recordList.size() - 1);
                    boolean currentLeadOff = lastRecord.isLeadoff();

                    if (mPageType == PageType.RESUMABLE && !currentLeadOff && !timeout && !reconnected) {
                        Logger.log("breath reconnect wristband");
                        reconnected = true;
                        // Pops only the top back-stack entry, returning to the measuring screen
                        // below it.
                        popBackStack(false);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
    protected void popBackStack(boolean isDisconnected){
        // true pops back to the entry named with BreathTutorialFragment's simple name and keeps
        // that entry, since the flags are 0; false pops only the top entry.
        if(isDisconnected){
            getActivity().getSupportFragmentManager().popBackStack(BreathTutorialFragment.class.getSimpleName(),0);
        }else{
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }
}
