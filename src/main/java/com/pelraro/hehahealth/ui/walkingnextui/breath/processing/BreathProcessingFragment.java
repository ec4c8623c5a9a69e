/*
 * Runs a timed breathing session screen. A 180 s countdown ticks three times a second to update
 * the remaining-time label and progress bar, while inhale and exhale animations loop on a shadow
 * image. From the second inhale on, each inhale grades the latest history record into poor, good
 * or perfect tallies. Store updates arrive through onStateChanged, are posted to the main looper
 * and are compared by deep equality with the last state seen; new records refresh the heart rate,
 * the stall clock and the lead-off state. A stall of over 6 s or a lead-off shows a disconnect
 * page, and after the session ends checkFinalRecord writes the local tallies into the final
 * record, then opens the result screen or a disconnect page.
 */
package com.pelraro.hehahealth.ui.walkingnextui.breath.processing;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cedarsoftware.util.DeepEquals;
import com.crashlytics.android.Crashlytics;
import com.ralbero.mitacsdk.QuanotraCPCEKG;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.BreathTrainingRecord;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.classes.RealmableQuanotraCPCEKG;
import com.pelraro.hehahealth.flux.store.BreathTrainingStore;
import com.pelraro.hehahealth.flux.store.BreathTrainingStoreHandler;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.breath.BreathProcessFragment;
import com.pelraro.hehahealth.ui.walkingnextui.breath.BreathResultActivity;
import com.pelraro.hehahealth.utility.DialogUtil;
import com.pelraro.libcore.Logger;

import java.io.InvalidObjectException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BreathProcessingFragment extends BreathProcessFragment  implements Store.StateChangeListener {

    /**
     * Used as the screen name on the analytics visit and as the category and action of the
     * back-click event.
     */
    private String screenName = "breath_training_measurement";
    ImageView breath_icon, anim_shadow;
    TextView bpm_value, breath, breath_description, remaining_time;
    LinearLayout layout_container;
    ProgressBar progressBar;
    CountDownTimer timer;

    private Animation inhaleAnimation, exhaleAnimation;

    /**
     * The tick interval is 1000 / this in integer math, so 3 gives a tick every 333 ms.
     */
    private int mProgressBarFrame = 3 ; // progress updates per second
    /**
     * Scales the progress range: the bar max becomes 100 * this, so with 1 progress runs from 0 to
     * 100.
     */
    private int mMULTIPLIER     = 1 ;
    /**
     * Session length; 180000 ms shows as "3:00" on the label.
     */
    private int mBreathRecordTime = 180000; // ms
    /**
     * Millis left at the last tick. It starts at the full session so the "more than 5000 ms left"
     * guards pass before the first tick.
     */
    private Long remainingTime = (long)mBreathRecordTime;

    /**
     * Built up by checkCountChange; checkFinalRecord writes them into the final record, replacing
     * the counts it carried.
     */
    private int _poorCount = 0, _goodCount = 0, _perfectCount = 0;

    private final Object lock = new Object();


    /**
     * Last lead-off flag seen in a record; only a change from this value shows the disconnect page
     * or clears the disconnected state.
     */
    private boolean isLeafOff = false;
    /**
     * Set when the countdown starts and on each new state with history records; onTick treats a
     * gap of over 6 s as a stall.
     */
    private long lastCallbackTime;
    /**
     * Updated only when a positive heart rate arrives, unlike lastCallbackTime, which any record
     * refreshes.
     */
    private long lastDataTime; // record last bpm callback time
    private final long training_warning_timeout = 8000; // ms
    /**
     * Counts inhale starts; the first is not graded because no full breath has been done yet.
     */
    private int _inhaleCount = 0;
    /**
     * Set by a stall or a lead-off; while set, the stall check in onTick is skipped so it does not
     * push a second disconnect page.
     */
    private boolean disconnected = false;
    /**
     * One-shot 10 s fallback started when the session ends; cancelled in checkFinalRecord and
     * onDestroyView.
     */
    private Timer _finalRecordTimer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply the view; this layout is inflated only when it returns null.
        View contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if(contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_breath_processing,
                container, false);
        }

        return contentView_;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);

        breath_icon = (ImageView) view.findViewById(R.id.breath_icon);
        layout_container = (LinearLayout) view.findViewById(R.id.layout_container);
        bpm_value = (TextView) view.findViewById(R.id.bpm_value);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        anim_shadow = (ImageView) view.findViewById(R.id.anim_shadow);
        breath = (TextView) view.findViewById(R.id.breath);
        breath_description = (TextView) view.findViewById(R.id.breath_description);
        remaining_time = (TextView) view.findViewById(R.id.remaining_time);

        // initViews needs getView() and my_toolbar, both set by now; initTimer only posts the
        // countdown, so it starts after this method returns; initView reads the LEVEL_REQUEST
        // argument and sets up the animations.
        enableScreenOn();
        initStatusBar();
        initViews();
        initTimer();
        initView();
    }

    protected void initTimer() {
        setTimer();
    }

    protected void initViews() {

        // Page and toolbar both take the primary color of the theme chosen for this fragment's
        // theme type.
        getView().setBackgroundColor(getResources().getColor( ThemeManager.getInstance(getFragmentThemeType()).getColorPrimaryResId()));
        my_toolbar.setBackgroundColor(getResources().getColor( ThemeManager.getInstance(getFragmentThemeType()).getColorPrimaryResId()));
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Cancelling both timers stops onTick, onFinish and the fallback from touching views after
        // they are gone; clearing the animation ends the breathing loop.
        if (timer != null) {
            timer.cancel();
        }
        if (_finalRecordTimer != null) {
            _finalRecordTimer.cancel();
        }

        timer = null;
        anim_shadow.clearAnimation();
    }



    /**
     * Posting to the main-looper handler means the CountDownTimer is built on, and calls back on,
     * the main thread.
     */
    public void setTimer(){
        handler_.post(new Runnable() {
            public void run() {
                setTimerFunction();
            }
        });
    }


    protected void setTimerFunction(){
        progressBar.setMax(100 * (mMULTIPLIER));
        lastCallbackTime = System.currentTimeMillis();
        // With the defaults: 180000 ms in total, a tick every 333 ms.
        timer = new CountDownTimer(mBreathRecordTime, 1000 / mProgressBarFrame) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 125400 ms left is 125 s, shown as "2:05".
                String time_ = String.format(Locale.US, "%d:%02d", millisUntilFinished/1000/60, (millisUntilFinished/1000)%60);
                remaining_time.setText(time_);

                long total_ = (mBreathRecordTime);
                long current_ = total_ - millisUntilFinished;
                // Long math keeps 100 * multiplier * elapsed from overflowing; example: 45000 ms
                // elapsed of 180000 gives 100 * 1 * 45000 / 180000 = 25.
                int progress_ = (int)((100 * (mMULTIPLIER) * current_) / total_);
                remainingTime = millisUntilFinished;
                progressBar.setProgress(progress_);
                // Stall check. lastCallbackTime starts when the countdown starts and is refreshed only in
                // onStateChangedFunction when a history record exists. The check is skipped while
                // already disconnected, while the lead is off, and in the last 5 s of the session.
                if(!disconnected && !isLeafOff && System.currentTimeMillis() - lastCallbackTime > 6 * 1000 && remainingTime > 5000) {
                    Logger.log("Not receive callback for several seconds");
                    String errorMessage = "BreathTraining: no-callback timeout: ";
                    // The latest record only enriches the crash log message; any failure reading
                    // it is logged and the timeout still goes ahead.
                    JSONObject latestState = getStateFromStore();
                    try {
                        BreathTrainingRecord record = (BreathTrainingRecord) latestState.get(Payload.BreathTrainingData.key);
                        ArrayList<RealmableQuanotraCPCEKG> recordList = record.getHistoryRecord();
                        if(recordList != null && !recordList.isEmpty()) {
                            RealmableQuanotraCPCEKG latestRecord = recordList.get(recordList.size() - 1);

                            errorMessage += latestRecord.toJsonString();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                    Crashlytics.log(errorMessage);
                    // Dropping the timer here ends the countdown, so onFinish never runs for this
                    // session.
                    disconnected = true;
                    timer.cancel();
                    timer = null;
                    // If a lead-off disconnect page already fills the container, this only logs,
                    // neither stacking a second page nor stopping the session again.
                    Fragment existingFragment = (getBreathProcessActivity()).getSupportFragmentManager().findFragmentById(R.id.breath_processing_fragment);
                    if(existingFragment != null && existingFragment instanceof  BreathDisconnectFragment) { // reconnect/disconnect fragment already exists
                        Logger.log("Not receive callback -  Already shown disconnect frag");
                    } else {
                        BreathDisconnectFragment breathDisconnectFragment_ = new BreathDisconnectFragment();
                        // Only this stall path marks the page NON_RESUMABLE; the lead-off path
                        // keeps the page's default type.
                        breathDisconnectFragment_.setPageType(BreathDisconnectFragment.PageType.NON_RESUMABLE);
                        (getBreathProcessActivity()).popDisconnectFragment(breathDisconnectFragment_, false);
                        Logger.log("Not receive callback - Show disconnect frag");
                        if((getBreathProcessActivity()) != null) {
                            (getBreathProcessActivity()).stopBreathAction();
                        }
                    }


                }
            }

            @Override
            public void onFinish() {
                // The last tick can land short of the max, so the bar is filled explicitly.
                progressBar.setProgress((progressBar.getMax()));
                // Completion runs only when the activity is still reachable and its ekgStopped
                // flag is not set.
                if((getBreathProcessActivity()) != null && !(getBreathProcessActivity()).ekgStopped) {
                    Logger.log("complete");
                    (getBreathProcessActivity()).completeBreathAction();
                    inhaleAnimation.cancel();
                    exhaleAnimation.cancel();
                    // The loading dialog covers the wait for the final record, which either this
                    // timer or a store update resolves.
                    DialogUtil.showLoading(getContext());
                    // Fallback check 10 s after the session ends. onStateChangedFunction can call
                    // checkFinalRecord sooner. The task hands the check to the main looper.
                    startFinalRecordTimeoutTime();
                }
            }
        }.start();
    }

    /**
     * java.util.Timer runs its task on a background thread, so the check is posted back to
     * handler_ before it touches views or the activity.
     */
    private void startFinalRecordTimeoutTime() {
        _finalRecordTimer = new Timer();
        _finalRecordTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler_.post(new Runnable() {
                    public void run() {
                        checkFinalRecord();
                    }
                });
            }
        }, 10 * 1000);
    }

    /**
     * Reached from the 10 s fallback or from any new store state after the session stops;
     * cancelling first keeps the fallback from running a second check after a store update got
     * here first.
     */
    private void checkFinalRecord() {
        if(_finalRecordTimer != null) {
            _finalRecordTimer.cancel();
        }
        Logger.log("check record");
        Logger.log((getBreathProcessActivity()).timeStamp);
        // The session's history record is looked up by the linked device's serial number and the
        // activity's timestamp; the counts set below go onto this result.
        BreathTrainingRecord result = BreathTrainingStore.instance().getRecordHistory(DeviceStore.instance().getLinkedDeviceCopy(Device.DeviceType.QI).getSerialNumber(), (getBreathProcessActivity()).timeStamp);
        // Without a final record nothing happens here; a later store update or the fallback can
        // try again.
        if(result != null && result.getFinalRecord() != null) {
            RealmableQuanotraCPCEKG finalRecord = result.getFinalRecord();
            // A mismatch is only reported, with both sets of counts as crash keys and a logged
            // exception.
            if(finalRecord.getPoorCount() != _poorCount || finalRecord.getGoodCount() != _goodCount || finalRecord.getPerfectCount() != _perfectCount) {
                // count mismatch
                Crashlytics.setInt("EKG CPC Poor Count", finalRecord.getPoorCount());
                Crashlytics.setInt("EKG CPC Good Count", finalRecord.getGoodCount());
                Crashlytics.setInt("EKG CPC Perfect Count", finalRecord.getPerfectCount());
                Crashlytics.setInt("Calculated Poor Count", _poorCount);
                Crashlytics.setInt("Calculated Good Count", _goodCount);
                Crashlytics.setInt("Calculated Perfect Count", _perfectCount);
                Crashlytics.logException(new InvalidObjectException("Breath Training count are not same from calculation"));
            }
            // override with correct
            result.getFinalRecord().setPoorCount(_poorCount);
            result.getFinalRecord().setGoodCount(_goodCount);
            result.getFinalRecord().setPerfectCount(_perfectCount);

            // A valid record opens the result screen, vibrates for 1 s and finishes this activity;
            // an invalid one removes the result and shows a disconnect page with true.
            if (BreathTrainingStoreHandler.isValidRecord(result)){
                Intent intent = new Intent((getBreathProcessActivity()), BreathResultActivity.class);
                Bundle bundle = new Bundle();

                // The result screen finds the session by this timestamp; READ_ONLY_REQUEST false
                // is passed with it.
                bundle.putLong("TIMESTAMP_REQUEST", (getBreathProcessActivity()).timeStamp);
                bundle.putBoolean("READ_ONLY_REQUEST", false);
                intent.putExtras(bundle);
                (getBreathProcessActivity()).startActivity(intent);
                Vibrator v = (Vibrator) (getBreathProcessActivity()).getSystemService(getContext().VIBRATOR_SERVICE);
                v.vibrate(1000);//milliseconds
                getActivity().finish();
            } else {
                Logger.log("invalid record");
                (getBreathProcessActivity()).removeResult();
                BreathDisconnectFragment breathDisconnectFragment_ = new BreathDisconnectFragment();
                (getBreathProcessActivity()).popDisconnectFragment(breathDisconnectFragment_, true);
            }
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow takes the same path as onHomeClick.
        if (item.getItemId() == android.R.id.home) {
            onHomeClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onHomeClick() {
        // The activity is finished first; stopBreathAction runs only when the process activity is
        // still reachable.
        getActivity().finish();
        if((getBreathProcessActivity()) != null) {
            (getBreathProcessActivity()).stopBreathAction();
        }

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back");
    }

    /**
     * Levels 6, 7 and 8 map to the high, medium and low slide-down animations; any other type
     * falls back to high.
     */
    protected Animation getExhaleAnimation(QuanotraCPCEKG.TrainingType trainingType) {
        Animation exhaleAnimation_
                = null;

        switch(trainingType) {
            case TRAINING_LEVEL_6:
                exhaleAnimation_ = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_breath_slide_down_high);
                break;
            case TRAINING_LEVEL_7:
                exhaleAnimation_ = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_breath_slide_down_medium);
                break;
            case TRAINING_LEVEL_8:
                exhaleAnimation_ = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_breath_slide_down_low);
                break;
            default:
                exhaleAnimation_ = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_breath_slide_down_high);
                break;
        }
        return exhaleAnimation_;
    }

    /**
     * Mirrors getExhaleAnimation with the slide-up set: 6 high, 7 medium, 8 low, others high.
     */
    protected Animation getInhaleAnimation(QuanotraCPCEKG.TrainingType trainingType) {
        Animation inhaleAnimation_
                = null;

        switch(trainingType) {
            case TRAINING_LEVEL_6:
                inhaleAnimation_ = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_breath_slide_up_high);
                break;
            case TRAINING_LEVEL_7:
                inhaleAnimation_ = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_breath_slide_up_medium);
                break;
            case TRAINING_LEVEL_8:
                inhaleAnimation_ = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_breath_slide_up_low);
                break;
            default:
                inhaleAnimation_ = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_breath_slide_up_high);
                break;
        }
        return inhaleAnimation_;
    }

    protected void initView() {

        anim_shadow.setVisibility(View.VISIBLE);

        // LEVEL_REQUEST is an ordinal into TrainingType; Bundle.getInt returns 0 when the key is
        // absent, which picks the first constant, and an index past the end throws
        // ArrayIndexOutOfBoundsException.
        QuanotraCPCEKG.TrainingType trainingType = QuanotraCPCEKG.TrainingType.values()[getArguments().getInt("LEVEL_REQUEST")];

        inhaleAnimation = getInhaleAnimation(trainingType);
        exhaleAnimation = getExhaleAnimation(trainingType);



        //set animation listener
        inhaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Each inhale end starts the exhale, and each exhale end starts the next inhale,
                // forming the breathing loop.
                anim_shadow.clearAnimation();
                anim_shadow.startAnimation(exhaleAnimation);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {
                breath.setText(R.string.breathing_training_breathing_training_measuring_breathe_in_label);
                // Post-increment: the first start sees 0 and skips grading; each later start
                // grades the newest history record, which covers the breath just finished.
                if(_inhaleCount++ > 0) {
                    JSONObject latestState = getStateFromStore();
                    try {
                        BreathTrainingRecord record = (BreathTrainingRecord) latestState.get(Payload.BreathTrainingData.key);
                        if(record != null && !record.getHistoryRecord().isEmpty()) {
                            RealmableQuanotraCPCEKG lastCPCRecord = record.getHistoryRecord().get(record.getHistoryRecord().size() - 1);
                            try {
                                checkCountChange(lastCPCRecord);
                            } catch (IllegalStateException e) {
                                // ignored
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        // Exhale hides the grade icon and text; checkCountChange shows them again on the next
        // graded inhale.
        exhaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {

                anim_shadow.clearAnimation();
                // The next breath starts only while the session runs: a stall, a lost lead or the
                // end stops it while this view stays under the page shown next.
                if (!getBreathProcessActivity().ekgStopped) {
                    anim_shadow.startAnimation(inhaleAnimation);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {
                breath.setText(R.string.breathing_training_breathing_training_measuring_breathe_out_label);
                breath_description.setVisibility(View.INVISIBLE);
                breath_icon.setVisibility(View.INVISIBLE);

            }
        });
        //Place the shadow animation in the view
        anim_shadow.setAnimation(inhaleAnimation);

        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Subscribing and then pulling the state at once applies any change that arrived while
        // paused.
        BreathTrainingStore.instance().subscribe((BreathProcessingFragment.this));
        this.onStateChanged();


    }

    @Override
    public void onPause() {
        super.onPause();
        // Updates are not received while paused; onResume's refresh picks them up.
        BreathTrainingStore.instance().unsubscribe(this);

    }

    @Override
    protected JSONObject getStateFromStore() {
        // The base state gets the session's history record under the BreathTrainingData key,
        // looked up by the linked device's serial and the activity timestamp.
        JSONObject jsonObject = super.getStateFromStore();

        try {
            Logger.log((getBreathProcessActivity()).timeStamp);
            jsonObject.put(Payload.BreathTrainingData.key, BreathTrainingStore.instance().getRecordHistoryCopy(DeviceStore.instance().getLinkedDeviceCopy(Device.DeviceType.QI).getSerialNumber(), (getBreathProcessActivity()).timeStamp));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return  jsonObject;
    }
    /**
     * Grade shown after each breath; checkCountChange maps catch-up 1, 2 and 3 to POOR, GOOD and
     * PERFECT.
     */
    public enum BreathResult {
        PERFECT,
        GOOD,
        POOR,
    }
    /**
     * Last state applied; null at first, so the first real state always counts as a change.
     */
    private JSONObject jsonObject = null;
    // state change callback
    @Override
    public void onStateChanged() {
        super.onStateChanged();

        // The store may notify from any thread, so the handling runs on the main looper.
        handler_.post(new Runnable() {
            public void run() {
                onStateChangedFunction();
            }
        });
    }
    /**
     * One main-looper handler for the countdown setup, grade text, state updates and the
     * final-record fallback.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    public void onStateChangedFunction() {
        JSONObject currentState = jsonObject;
        JSONObject latestState = getStateFromStore();

        // An unchanged state is ignored, so repeated notifications do not refresh the stall clock.
        if( !DeepEquals.deepEquals(currentState, latestState) ) {
            jsonObject = latestState;
            // state changed
            if(!getBreathProcessActivity().ekgStopped) {
                try {
                    BreathTrainingRecord record = (BreathTrainingRecord) latestState.get(Payload.BreathTrainingData.key);
                    ArrayList<RealmableQuanotraCPCEKG> recordList = record.getHistoryRecord();
                    synchronized (lock) {
                        if (recordList != null && !recordList.isEmpty()) {
                            RealmableQuanotraCPCEKG latestRecord = recordList.get(recordList.size() - 1);

                            // Any new record counts as a callback, even one with zero heart rate,
                            // so it resets the stall clock.
                            lastCallbackTime = System.currentTimeMillis();

                            // Only a positive rate is shown; a zero leaves the last value on
                            // screen.
                            if(latestRecord.getHeartRate() > 0) {
                                bpm_value.setText(String.valueOf(latestRecord.getHeartRate()));
                                lastDataTime = System.currentTimeMillis();
                            } else if(System.currentTimeMillis() - lastDataTime > training_warning_timeout && remainingTime > 5000) {
                                // bpm = 0 without HR for some while
                            }
                            boolean currentLeadOff = latestRecord.isLeadoff();
                            // Acts only on transitions. Lead-off with over 5 s left shows a
                            // disconnect page and sets disconnected; lead-off in the last 5 s
                            // shows no page. A lead coming back clears disconnected so the stall
                            // check runs again.
                            if (currentLeadOff != isLeafOff) {
                                // lead off status changed
                                if (currentLeadOff && remainingTime > 5000) { // render disconnect-lost connection page
                                    BreathDisconnectFragment breathDisconnectFragment_ = new BreathDisconnectFragment();
                                    (getBreathProcessActivity()).popDisconnectFragment(breathDisconnectFragment_, false);
                                    disconnected = true;
                                } else {
                                    disconnected = false;

                                }
                                if (!currentLeadOff) {
                                    Logger.log("breath reconnect wristband in processing");

                                }
                                isLeafOff = currentLeadOff;


                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            } else {
                Logger.log("check from onStateChanged");
                checkFinalRecord();
            }
        }

    }

    /**
     * Posting lets this be called from any thread while the view updates run on the main thread.
     */
    public void setCommentText(final BreathResult result){
        handler_.post(new Runnable() {
            public void run() {
                setCommentTextFunction(result);
            }
        });

    }

    protected void setCommentTextFunction(BreathResult result){

        switch (result){
            case PERFECT:
                breath_icon.setImageResource(R.drawable.hrv_breath_smile_white_1);
                breath_description.setText(R.string.breathing_training_breathing_training_measuring_performance_3_label);
                break;
            case GOOD:
                breath_icon.setImageResource(R.drawable.hrv_breath_smile_white_2);
                breath_description.setText(R.string.breathing_training_breathing_training_measuring_performance_2_label);
                break;
            case POOR:
                breath_icon.setImageResource(R.drawable.hrv_breath_smile_white_3);
                breath_description.setText(R.string.breathing_training_breathing_training_measuring_performance_1_label);
                break;
        }
    }

    /**
     * A catch-up value of 0 marks a failed breath: nothing is counted, and the icon and text stay
     * hidden from the exhale.
     */
    private boolean isFailureCheck(RealmableQuanotraCPCEKG record) {
        return record.getCatchUp() == 0;
    }

    /**
     * Example: catch-up 2 adds one to the good count and shows the second smile icon with the
     * performance_2 text. A non-zero value outside 1 to 3 shows the views without changing the
     * counts or text.
     */
    protected void checkCountChange(RealmableQuanotraCPCEKG latestRecord) {

        if(!isFailureCheck(latestRecord)) {


            breath_description.setVisibility(View.VISIBLE);
            breath_icon.setVisibility(View.VISIBLE);
            switch (latestRecord.getCatchUp()) {
                case 1: // poor
                    _poorCount++;
                    setCommentText(BreathResult.POOR);

                    break;

                case 2: // good
                    _goodCount++;
                    setCommentText(BreathResult.GOOD);
                    break;

                case 3: // perfect
                    _perfectCount++;
                    setCommentText(BreathResult.PERFECT);
                    break;
            }
        }

    }
}
