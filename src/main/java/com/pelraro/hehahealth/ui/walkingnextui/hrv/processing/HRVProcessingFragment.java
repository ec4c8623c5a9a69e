/*
 * Runs the on-screen part of a heart rate variability measurement: a two-minute pausable countdown
 * with a progress bar, a live BPM readout from the HRV store, pulsing circles, and handling for
 * lead-off or a silent wristband. Each store change notification is posted to the main looper,
 * reads the newest EKG entry for the linked QI wristband and this session's timestamp, and then
 * either updates the BPM and advice text or lays a disconnect fragment over the screen. When the
 * countdown ends, it dispatches a stop action and waits up to 2 s for an
 * OnFinalHRVEKGReceivedEvent, then opens the result activity on valid data or shows the
 * non-resumable warning. The isWarning flag is shared by the timer, the store callback and the
 * warning result, and it holds back further warnings and the finish path while a warning is up.
 * Store and event bus subscriptions are made in onResume and dropped in onPause.
 */
package com.pelraro.hehahealth.ui.walkingnextui.hrv.processing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cedarsoftware.util.DeepEquals;
import com.crashlytics.android.Crashlytics;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.QiSDKHandler;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.classes.HeartRateVariabilityRecord;
import com.pelraro.hehahealth.flux.classes.RealmableQuanotraHRVEKG;
import com.pelraro.hehahealth.flux.eventbus.OnFinalHRVEKGReceivedEvent;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.flux.store.HeartRateVariabilityStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.HRVProcessFragment;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.HRVResultActivity;
import com.pelraro.hehahealth.ui.walkingnextview.profileitemview.AutoResizeTextView;
import com.pelraro.hehahealth.utility.DialogUtil;
import com.pelraro.libcore.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class HRVProcessingFragment extends HRVProcessFragment implements Store.StateChangeListener {
    /**
     * Request code passed to the disconnect fragment as its target request code; onActivityResult
     * only handles results carrying this code.
     */
    public static final int DISCONNECT_CODE = 10001;
    /**
     * Intent extra key the disconnect page uses to ask for a return to the instructions instead of
     * a resume.
     */
    public static final String CHECK_BACK_TO_INSTRUCTION = "isBackToInstruction";
    TextView remaining_time;
    TextView bpm_value;
    List<ImageView> image_shadow;
    AutoResizeTextView comment;
    ProgressBar progressBar;
    CountDownTimerWithPause timer;
    private Long timeStamp;
    private int mProgressBarFrame = 3;            // 3 frames per second (1000 / 3)
    /**
     * Scales the progress bar's resolution: its max is 100 times this value, and each tick's
     * progress is computed against the same scale.
     */
    private int mMULTIPLIER = 1;
    /**
     * Length of the measurement in milliseconds (two minutes).
     */
    private int mHRVRecordTime = 120000;
    /**
     * Allowed rise in BPM over the passed-in average before the "high bpm" advice is shown.
     */
    private final int diff = 20;
    /**
     * Milliseconds without a store update before the timer treats the wristband as silent.
     */
    private final int NO_CALLBACK_TIMEOUT = 6000;
    /**
     * Milliseconds to wait after the countdown ends for the final EKG event before treating the
     * run as failed.
     */
    private final int NO_FINAL_HRV_EKG_CALLBACK_TIMEOUT = 2000;
    /**
     * Milliseconds over which the circle animations are spread.
     */
    private final int circlePeriod = 2300;
    /**
     * True while a disconnect warning is shown; it blocks new warnings, the no-callback check and
     * the finish path.
     */
    private boolean isWarning = false;
    private int averageHeartRate = 0;
    private boolean mIsLeafOff = false;

    /**
     * Refreshed on every store update that carries EKG history; the tick handler compares against
     * it to detect silence.
     */
    private long lastCallbackTime = System.currentTimeMillis();

    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Kept separate from handler_ so the final-EKG timeout can be cancelled with
     * removeCallbacksAndMessages without dropping other posted work.
     */
    private Handler onFinalHRVEKGReceivedTimeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only when the countdown finishes normally; onEvent ignores final EKG events until then.
     */
    private boolean hrvDidFinish = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        image_shadow = new ArrayList<>();
        Bundle b = getArguments();
        if (b != null) {
            timeStamp = b.getLong("bundle_key_timestamp");
            // Zero, which is what an absent key yields, turns off the high-heart-rate check in
            // onStateChangedFunction.
            averageHeartRate = b.getInt("bundle_key_average_heartrate");
            isGuestMode = b.getBoolean("bundle_key_is_guest_mode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Uses the superclass view if it supplies one and falls back to this fragment's own layout
        // otherwise.
        View contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_hrv_processing, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list is created in onCreate and outlives the view, so it is cleared here to keep a
        // recreated view from adding its circles twice.
        image_shadow.clear();

        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        remaining_time = (TextView) view.findViewById(R.id.remaining_time);
        bpm_value = (TextView) view.findViewById(R.id.bpm_value);
        comment = (AutoResizeTextView) view.findViewById(R.id.comment);

        // Each circle is added only if the layout has it, so the stagger below divides the period
        // among however many are present.
        ImageView view_1 = (ImageView) view.findViewById(R.id.anim_image_1);
        if (view_1 != null) {
            image_shadow.add(view_1);
        }
        ImageView view_2 = (ImageView) view.findViewById(R.id.anim_image_2);
        if (view_2 != null) {
            image_shadow.add(view_2);
        }
        ImageView view_3 = (ImageView) view.findViewById(R.id.anim_image_3);
        if (view_3 != null) {
            image_shadow.add(view_3);
        }
        ImageView view_4 = (ImageView) view.findViewById(R.id.anim_image_4);
        if (view_4 != null) {
            image_shadow.add(view_4);
        }

        if (bpm_value != null) {
            bpm_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the BPM value toggles pause and resume of the countdown.
                    onImageClick();
                }
            });
        }

        initStatusBar();
        enableScreenOn();
        initTimer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home item goes to onHomeClick; other items fall through to the
            // superclass.
            onHomeClick(); 
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    
    
 /*
  *    Function that need to be overriden
  */

    protected void initTimer() {
        setTimer();
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        
        // Leaving through the navigation icon stops the EKG through the SDK, deletes this
        // session's record for the linked QI device, and finishes the activity.
        my_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getHRVProcessingActivity() != null) {
                    Action action;
                    QiSDKHandler.instance().stopEKG();

                    // remove the HRV record
                    action = new Action(Action.ActionType.REMOVE_HEARTRATE_VARIABILITY_RECORD);
                    action.addPayload(Payload.WristbandSerialNumber, DeviceStore.instance().
                            getLinkedDeviceCopy(Device.DeviceType.QI).getSerialNumber());
                    action.addPayload(Payload.Timestamp, timeStamp);
                    action.addPayload(Payload.CompleteDelete, true);
                    Dispatcher.instance().dispatch(action);

                    getHRVProcessingActivity().finish();
                }
            }
        });
    }

    public void setTimer() {
        // Posted to the main looper so the timer is built and the views are touched on the UI
        // thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                setTimerFunction();
            }
        });
    }

    protected void setTimerFunction() {
        progressBar.setMax(100 * mMULTIPLIER);
        // Ticks every 1000 / 3 = 333 ms over 120000 ms.
        timer = new CountDownTimerWithPause(mHRVRecordTime, 1000 / mProgressBarFrame, true) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Formats the remaining time as m:ss; for example, 75000 ms gives 75 / 60 = 1 and
                // 75 % 60 = 15, shown as "1:15".
                remaining_time.setText(String.format("%d:%02d", millisUntilFinished / 1000 / 60,
                        (millisUntilFinished / 1000) % 60));

                // Elapsed share of the run on a 0 to 100 times multiplier scale; with 30000 ms
                // elapsed, 30000 * 100 * 1 / 120000 = 25.
                int progressed = (int) ((mHRVRecordTime - millisUntilFinished) * 100 * mMULTIPLIER / mHRVRecordTime);
                progressBar.setProgress(progressed);

                // Check no callback for several seconds
                if (!isWarning &&
                        (System.currentTimeMillis() - lastCallbackTime) > NO_CALLBACK_TIMEOUT) {
                    // A silence in the last 5 s is ignored and the countdown is allowed to finish,
                    // which leaves the final EKG check to decide the outcome.
                    if (millisUntilFinished > 5000) {
                        Logger.log("Not receive callback for several seconds");

                        // The timer is cancelled and dropped before the warning is shown, so no
                        // further ticks run and onFinish is never reached.
                        timer.cancel();
                        timer = null;

                        // show leading off warning page
                        showLeadOffWarning(HRVDisconnectFragment.PageType.NON_RESUMABLE);

                        // stop HRV mode
                        stopHrvMode();

                        // remove HRV record
                        removeHRVRecord();

                        // Builds a diagnostic message from the newest stored EKG entry, if there
                        // is one, and sends it to Crashlytics as a log line.
                        String errorMessage = "HRV: no-callback timeout: ";
                        JSONObject state = getStateFromStore();
                        if (state.has(Payload.HeartRateVariabilityData.key)) {
                            try {
                                HeartRateVariabilityRecord mRecord = (HeartRateVariabilityRecord) state.get(Payload.HeartRateVariabilityData.key);
                                if (mRecord != null) {
                                    ArrayList<RealmableQuanotraHRVEKG> mRecords = mRecord.getHistoryRecord();
                                    if (mRecords != null) {
                                        lastCallbackTime = System.currentTimeMillis();
                                        RealmableQuanotraHRVEKG item = mRecords.get(mRecords.size() - 1);
                                        errorMessage += item.toJsonString();
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                            }
                        }

                        // upload crashlytics
                        Crashlytics.log(errorMessage);
                    }
                }
            }

            @Override
            public void onFinish() {
                progressBar.setProgress(progressBar.getMax());

                // Stop hrv
                if (!isWarning) {
                    // The completion steps only run if no warning is showing; otherwise the
                    // warning page owns the outcome.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Marks the run as finished so onEvent starts acting on the final EKG
                            // event.
                            hrvDidFinish = true;

                            DialogUtil.showLoading(getActivity());

                            ((Vibrator) getActivity().getApplication().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000);

                            // If no final EKG event arrives within 2000 ms, the loading dialog is
                            // hidden and the run is failed; onEvent cancels this callback when the
                            // event comes in time.
                            onFinalHRVEKGReceivedTimeoutHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtil.hideLoading(getActivity());
                                    hrvFinishFail();
                                    Logger.error("OnFinalHRVEKGReceivedEvent timeout");
                                }
                            }, NO_FINAL_HRV_EKG_CALLBACK_TIMEOUT);

                            // The stop action is dispatched after the timeout is armed, so any
                            // final event it leads to finds the timeout ready to cancel.
                            stopHrvMode();
                        }
                    });
                }
            }
        };
        timer.create();
    }

    @Subscribe
    public void onEvent(final OnFinalHRVEKGReceivedEvent event) {
        // Event delivery is moved to the UI thread because the dialog and fragment work below
        // touch views.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (hrvDidFinish) {
                    // cancel timeout timer
                    onFinalHRVEKGReceivedTimeoutHandler.removeCallbacksAndMessages(null);
                    DialogUtil.hideLoading(getActivity());

                    // Invalid final data fails the run just as a timeout does.
                    if (!event.isDataValid()) {
                        hrvFinishFail();
                        Logger.error("HRV final ekg data is invalid");
                    } else {
                        hrvFinishSuccess();
                    }
                }
            }
        });
    }

    private void hrvFinishFail() {
        // show leading off warning page and remove HRV record
        showLeadOffWarning(HRVDisconnectFragment.PageType.NON_RESUMABLE);
        removeHRVRecord();
    }

    private void hrvFinishSuccess() {
        // Moves to the result page only while the hosting activity is still available.
        if (getHRVProcessingActivity() != null) {
            toResultPage();
        }
    }

    public void toResultPage() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                toResultPageFunction();
            }
        });
    }

    protected void toResultPageFunction() {
        Intent it = new Intent(getActivity(), HRVResultActivity.class);
        // Passes this fragment's arguments, including the timestamp and average heart rate, on to
        // the result activity.
        it.putExtras(getArguments());
        startActivity(it);
        getActivity().finish();
    }

    protected void onImageClick() {
        if (timer.isPaused()) {
            timer.resume();
        } else {
            timer.pause();
        }
    }

    protected void clearAnimation() {
        for (ImageView i : image_shadow) {
            i.clearAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Subscribes to store changes and to the final EKG event only while the fragment is
        // visible; onPause undoes both.
        HeartRateVariabilityStore.instance().subscribe(this);
        registerEventBus();

        // Disable back button
        getHRVProcessingActivity().setBackButtonEnabled(false);

        // Restarts the circle animation each time the fragment returns to the foreground.
        setCircleAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();

        HeartRateVariabilityStore.instance().unsubscribe(this);
        unregisterEventBus();

        // Enable back button
        getHRVProcessingActivity().setBackButtonEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels the countdown and any pending final-EKG timeout so neither fires against a
        // destroyed view.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        onFinalHRVEKGReceivedTimeoutHandler.removeCallbacksAndMessages(null);
        clearAnimation();
    }

    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    public void setCircleAnimation() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                setCircleAnimationFunction();
            }
        });
    }

    /**
     * Gives each circle the enlarge animation after a staggered delay; with 4 circles the delays
     * are 0, 575, 1150 and 1725 ms.
     */
    protected void setCircleAnimationFunction() {
        int i = 0;
        for (final ImageView view : image_shadow) {
            Handler handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {
                    Animation hrv_animation;
                    hrv_animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_hrv_enlarge);
                    view.setAnimation(hrv_animation);
                }
            };
            // stagger the circles evenly over one period
            handler.postDelayed(r, i * circlePeriod / image_shadow.size());
            i++;
        }
    }

    @Override
    protected JSONObject getStateFromStore() {
        JSONObject state = super.getStateFromStore();

        try {
            String wristbandSerialNumber = DeviceStore.instance().getLinkedDeviceCopy(Device.DeviceType.QI).getSerialNumber();
            state.put(Payload.HeartRateVariabilityData.key, HeartRateVariabilityStore.instance().getRecordHistoryCopy(wristbandSerialNumber, timeStamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return state;
    }

    @Override
    public void onStateChanged() {
        super.onStateChanged();

        // Store notifications are posted to the main looper because the handling updates views.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                onStateChangedFunction();
            }
        });
    }

    public void onStateChangedFunction() {
        // The new state is compared against an empty object before the newest EKG entry is read.
        JSONObject oldState = new JSONObject();
        JSONObject newState = getStateFromStore();

        if (!DeepEquals.deepEquals(oldState, newState)) {
            try {
                if (newState.has(Payload.HeartRateVariabilityData.key)) {
                    HeartRateVariabilityRecord mRecord = (HeartRateVariabilityRecord) newState.get(Payload.HeartRateVariabilityData.key);
                    if (mRecord != null) {
                        ArrayList<RealmableQuanotraHRVEKG> mRecords = mRecord.getHistoryRecord();
                        if (mRecords != null) {
                            // Any update that carries history counts as a callback and resets the
                            // silence timer checked in onTick.
                            lastCallbackTime = System.currentTimeMillis();
                            RealmableQuanotraHRVEKG item = mRecords.get(mRecords.size() - 1);

                            // Check Leaf off
                            Logger.error("isLeafOff:" + item.isLeadoff());
                            mIsLeafOff = item.isLeadoff();
                            // Lead-off shows the resumable warning only when no warning is already
                            // showing and more than 5 s remain; closer to the end, the reading is
                            // ignored.
                            if (item.isLeadoff()) {
                                // Show Disconnect fragment over HRVProcessingFragment
                                if (!isWarning) {
                                    if (timer.timeLeft() > 5000) {
                                        showLeadOffWarning(HRVDisconnectFragment.PageType.RESUMABLE);
                                    }
                                }
                            } else {
                                bpm_value.setText(String.valueOf(item.getHeartRate()));

                                // Check if the HeartRate didn't go too high
                                if (averageHeartRate != 0 && item.getHeartRate() - averageHeartRate > diff) {
                                    comment.setText(R.string.hrv_hrv_measuring_high_bpm_keep_relax_or_stop_label);
                                    GoogleAnalyticsHandler.instance().visitScreen("hrv_measure_bpm_alert");
                                } else {
                                    comment.setText(R.string.hrv_hrv_measuring_keep_relax_label);
                                    GoogleAnalyticsHandler.instance().visitScreen("hrv_measurement");
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    private void stopHrvMode() {
        // Asks the wristband SDK layer to stop HRV capture on the QI device, with EkgMode 1.
        Action action = new Action(Action.ActionType.WRISTBAND_SDK_STOP_HEARTRATE_VARIABILITY);
        action.addPayload(Payload.DeviceType, Device.DeviceType.QI);
        action.addPayload(Payload.EkgMode, 1);
        Dispatcher.instance().dispatch(action);
    }

    private void removeHRVRecord() {
        // Fully deletes the stored HRV record for this device and session timestamp.
        Action action = new Action(Action.ActionType.REMOVE_HEARTRATE_VARIABILITY_RECORD);
        action.addPayload(Payload.WristbandSerialNumber, DeviceStore.instance().
                getLinkedDeviceCopy(Device.DeviceType.QI).getSerialNumber());
        action.addPayload(Payload.Timestamp, timeStamp);
        action.addPayload(Payload.CompleteDelete, true);
        Dispatcher.instance().dispatch(action);
    }

    private void showLeadOffWarning(HRVDisconnectFragment.PageType pageType) {
        // The flag is set and the event bus is dropped before the overlay is added, so a late
        // final EKG event or tick cannot start a second outcome.
        isWarning = true;
        unregisterEventBus();
        HRVDisconnectFragment disconnectFragment = new HRVDisconnectFragment();
        disconnectFragment.setArguments(getArguments());
        // Makes this fragment the target so the disconnect page's result comes back through
        // onActivityResult with DISCONNECT_CODE.
        disconnectFragment.setTargetFragment(HRVProcessingFragment.this, DISCONNECT_CODE);
        disconnectFragment.setPageType(pageType);
        // The warning is added over the current screen and put on the back stack, so popping it
        // shows the measurement again.
        getHRVProcessingActivity().getSupportFragmentManager().beginTransaction()
                .add(getHRVProcessingActivity().getFrame_id(), disconnectFragment)
                .addToBackStack("DisconnectWarning").commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == DISCONNECT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    boolean isBackToInstruction = data.getBooleanExtra(CHECK_BACK_TO_INSTRUCTION, false);
                    // Returning to the instructions deletes the session record and pops the
                    // warning; any other choice only clears isWarning so lead-off and silence
                    // checks start again, and a result without data changes nothing.
                    if (isBackToInstruction) {
                        // remove HRV record
                        Action action = new Action(Action.ActionType.REMOVE_HEARTRATE_VARIABILITY_RECORD);
                        action.addPayload(Payload.WristbandSerialNumber, DeviceStore.instance().
                                getLinkedDeviceCopy(Device.DeviceType.QI).getSerialNumber());
                        action.addPayload(Payload.Timestamp, timeStamp);
                        action.addPayload(Payload.CompleteDelete, true);
                        Dispatcher.instance().dispatch(action);

                        getHRVProcessingActivity().getSupportFragmentManager().popBackStack();
                    } else {
                        isWarning = false;
                    }
                }
            }
        }
    }
}
