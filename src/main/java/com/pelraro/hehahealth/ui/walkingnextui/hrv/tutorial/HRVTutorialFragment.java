/*
 * Runs the hands-on step of a wristband HRV measurement: it starts a session, waits for a usable
 * reading, then counts down and hands over to the processing screen. onResume subscribes to the
 * HRV store and starts a session keyed by a fresh timestamp. Each store change is re-read on the
 * main thread and compared with the last accepted state. The first non-lead-off record slides up
 * the ready panel, whose animation end starts a 5.4 s countdown. A lead-off record during the
 * countdown switches to the lead-off screen, and with no good record within 20 s the activity
 * closes.
 */
package com.pelraro.hehahealth.ui.walkingnextui.hrv.tutorial;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cedarsoftware.util.DeepEquals;
import com.crashlytics.android.Crashlytics;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.classes.RealmableQuanotraHRVEKG;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.flux.store.HeartRateVariabilityStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.HRVProcessFragment;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.HRVProcessingActivity;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.processing.HRVProcessingFragment;
import com.pelraro.hehahealth.utility.DialogUtil;
import com.pelraro.libcore.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HRVTutorialFragment extends HRVProcessFragment implements Store.StateChangeListener{

    /**
     * Milliseconds the loading dialog stays up after each non-guest resume.
     */
    private static final int LOADING_DIALOG_DURATION = 3000;
    LinearLayout ready_count_layout;
    TextView count_down_time;
    ImageView anim_hrv;
    Animation slide_up;

    private String screenName = "hrv_instruction";
    /**
     * Last state accepted by onStateChangedFunction; it starts null, so the first state read from
     * the store always counts as a change.
     */
    private JSONObject _state;
    /**
     * Start time of the current session and its key: it selects the records read in
     * getStateFromStore, the records deleted on back or guest switch, and is passed on to the next
     * fragment. startHrvMode replaces it on every start.
     */
    private Long timeStamp;



    TextView count_down_title;


    TextView to_guest;

    TextView relex_instruction;



    /**
     * Bound to the main looper, so store callbacks and showResult touch views on the UI thread
     * whatever thread calls them.
     */
    private android.os.Handler handler_ = new android.os.Handler(Looper.getMainLooper());
//-------------------------------------------
    private boolean isCountDown = false;
    /**
     * timerWaitTouch limits the wait for a good record; timerToMeasure is the visible countdown.
     * Both are cancelled in onPause so neither fires on a hidden fragment.
     */
    private CountDownTimer timerToMeasure = null, timerWaitTouch = null;

    /**
     * Copied from the store on each accepted state change and sent to the processing screen when
     * the countdown ends.
     */
    private int averageHeartRate = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slide_up = AnimationUtils.loadAnimation(getActivity(),R.anim.animation_slide_up);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used when it supplies one; only otherwise is the tutorial layout
        // inflated.
        View contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if(contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_hrv_tutorial, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // my_toolbar is inherited; it must be set before initActionBar adds its navigation
        // listener.
        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        anim_hrv = (ImageView)view.findViewById(R.id.anim_hrv);
        ready_count_layout = (LinearLayout)view.findViewById(R.id.ready_count_layout);
        count_down_time = (TextView)view.findViewById(R.id.count_down_time);

        to_guest =(TextView) view.findViewById(R.id.to_guest);
        count_down_title=(TextView)view.findViewById(R.id.count_down_title);
        relex_instruction =(TextView)view.findViewById(R.id.relex_instruction);



        // Listener is only attached when the layout has the guest link.
        if(null != to_guest) {
            to_guest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initGuestMode();
                }
            });
        }

        // for actionbar
        initStatusBar();

        // for layout
        enableScreenOn();
        initAnimation();
        initViews();
        // Runs last, hiding the ready panel so it only appears through the slide-up in
        // showResultFunction.
        initLayout();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsumed = false;
        int id = item.getItemId();
        // The home item goes to onHomeClick and is reported as consumed; every other item is left
        // to the parent.
        if (id == android.R.id.home) {
            onHomeClick();
            isConsumed = true;
        } else {
            isConsumed = super.onOptionsItemSelected(item);
        }

        return isConsumed;
    }

    //-- init methods --
    //------------------
    /**
     *  init layout
     */
    protected void initLayout(){
        /* ready count down layout*/
        ready_count_layout.setVisibility(View.INVISIBLE);
    }

    /**
     * Restarts measuring as a guest: the countdown is dropped, the running session is stopped and
     * its records deleted, then a new session starts with guest payloads. removeHrvRecord must run
     * before startHrvMode, because startHrvMode replaces timeStamp and the delete would then
     * target the new session. onResume also calls this when guest mode was already on, so every
     * resume as a guest begins a fresh session.
     */
    protected void initGuestMode(){
        setGuestModeLayout();
        isGuestMode = true;

        // The old session's countdown is stopped, so the guest's first good record starts one of
        // its own.
        isCountDown = false;
        if (timerToMeasure != null)
            timerToMeasure.cancel();

        stopHrvMode();
        removeHrvRecord();
        startHrvMode();

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName,"click","guest_mode");
    }

    private void setGuestModeLayout(){
        to_guest.setVisibility(View.GONE);
        relex_instruction.setText(R.string.hrv_hrv_instruction_relax_while_measuring_label);
        setActionBarTitle(R.string.hrv_hrv_signal_disconnected_hrv_analytics_guest_mode_title);
    }

    protected void initViews(){
        // Colours come from the ORANGE theme that getFragmentThemeType returns here.
        count_down_title.setTextColor(getResources().getColor(ThemeManager.getInstance(getFragmentThemeType()).getColorPrimaryResId()));
        count_down_time.setTextColor(getResources().getColor(ThemeManager.getInstance(getFragmentThemeType()).getColorPrimaryResId()));
        to_guest.setTextColor(getResources().getColor(ThemeManager.getInstance(getFragmentThemeType()).getColorPrimaryDark2ResId()));
    }

    /**
     * init animation
     */
    protected void initAnimation(){
        // The image's drawable must be an AnimationDrawable, or this cast throws; each frame fades
        // in and out over 1000 ms.
        AnimationDrawable animationDrawable = (AnimationDrawable) anim_hrv.getDrawable();
        animationDrawable.setEnterFadeDuration(1000);
        animationDrawable.setExitFadeDuration(1000);
        animationDrawable.start();
    }


    @Override
    public void initActionBar() {
        super.initActionBar();
        my_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation stops the session only after a 1000 ms delay, but requests full
                // deletion of this session's records and closes the activity at once.
                if (getHRVProcessingActivity() != null) {
                    // A plain Handler uses the looper of the thread running the click, here the
                    // main thread.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            stopHrvMode();
                        }

                    }, 1000);

                    Action action = new Action(Action.ActionType.REMOVE_HEARTRATE_VARIABILITY_RECORD);
                    action.addPayload(Payload.WristbandSerialNumber, DeviceStore.instance().getLinkedDeviceCopy(Device.DeviceType.QI).getSerialNumber());
                    action.addPayload(Payload.Timestamp, timeStamp);
                    action.addPayload(Payload.CompleteDelete, true);
                    Dispatcher.instance().dispatch(action);

                    getHRVProcessingActivity().finish();

                    GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back");
                }
            }
        });

        // The screen visit is logged each time the action bar is set up.
        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    //-- count down & ready animation --
    //---------------------------------

    /**
     * HRV start
     */
    protected void goHRV(){

        // Runs 5400 ms with 1000 ms ticks. The displayed number is the remaining time divided by
        // 1000 with the fraction dropped: 5400 shows 5 and 4400 shows 4.
        timerToMeasure = new CountDownTimer(5400, 1000) {
            @Override
            public void onFinish() {
                // No fragment change happens when the fragment is no longer in an
                // HRVProcessingActivity.
                if (getHRVProcessingActivity() != null) {
                    HRVProcessingFragment HRVProcessingFragment = new HRVProcessingFragment();

                    Bundle bundle = new Bundle();
                    bundle.putLong("bundle_key_timestamp", timeStamp);
                    bundle.putInt("bundle_key_average_heartrate", averageHeartRate);
                    bundle.putBoolean("bundle_key_is_guest_mode", isGuestMode);

                    HRVProcessingFragment.setArguments(bundle);
                    getHRVProcessingActivity().changeFragment(HRVProcessingFragment);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                count_down_time.setText("" + Math.round(millisUntilFinished / 1000L));
            }
        };
        timerToMeasure.start();
    }


    /**
     *
     * show result
     *
     */
    public void showResult(){
        // Posting moves the animation to the main thread, whichever thread called showResult.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                showResultFunction();
            }
        });
    }
    protected void showResultFunction(){
        if(this != null) {
            Animation anima = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_slide_up);
            // The layout is made visible after the slide-up starts. The countdown begins only when
            // this animation ends, and not after a lead-off, pause or guest mode came first: then
            // the next good record starts it.
            ready_count_layout.startAnimation(anima);
            // The listener is added after startAnimation, which still works because the animation
            // only runs on the next frame.
            anima.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // isResumed keeps a pause during the slide-up from starting the countdown on a
                    // hidden fragment.
                    if (isCountDown && isResumed())
                        goHRV();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            ready_count_layout.setVisibility(View.VISIBLE);
        }
    }






    /**
     * tutorial state
     */
    @Override
    protected JSONObject getStateFromStore() {
        // Extends the parent's state with this session's record list and the store's average heart
        // rate; these two keys are what onStateChangedFunction compares and reads.
        JSONObject state = super.getStateFromStore();
        try {
            String serialNo = DeviceStore.instance().getLinkedDeviceCopy(Device.DeviceType.QI).getSerialNumber();
            Logger.error("serialNo = " + serialNo + " timeStamp = " + timeStamp);


            // Records are looked up by the linked QI wristband's serial number and this session's
            // timeStamp, so records from earlier sessions are not included.
            ArrayList<RealmableQuanotraHRVEKG> list = HeartRateVariabilityStore.instance().getRecordHistoryList(serialNo, timeStamp);
            // When the store returns null the list key is left out, and onStateChangedFunction
            // then ignores the state.
            if (list != null) {
                state.put(Payload.HRVDailyList.key, list);
            }
            state.put(Payload.HRVAvg.key, HeartRateVariabilityStore.instance().getAvgHeartRate());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return state;
    }

    @Override
    public void onStateChanged() {

        super.onStateChanged();

        // The store may call back on any thread; handling is posted to the main thread because it
        // changes views and timers.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                onStateChangedFunction();
            }
        });
    }

    /**
     * Only the newest record is checked. Example: a first record with lead-off false and no
     * countdown sets isCountDown, cancels the 20 s wait and shows the ready panel; a later
     * lead-off record while counting opens the lead-off screen. A lead-off record before the
     * countdown does nothing, so the wait timer keeps running. A state deep-equal to the last
     * accepted one, or one without a list, is skipped.
     */
    public  void onStateChangedFunction(){

        JSONObject currentState = _state;
        JSONObject latestState = getStateFromStore();
        boolean isStateChange = !DeepEquals.deepEquals(currentState, latestState);
        //isStateChange true 可讀數據會更新

        try {
            if (isStateChange && latestState.has(Payload.HRVDailyList.key)) {
                ArrayList<RealmableQuanotraHRVEKG> list = (ArrayList<RealmableQuanotraHRVEKG>) latestState.get(Payload.HRVDailyList.key);

                if (list != null && !list.isEmpty()) {
                    RealmableQuanotraHRVEKG lastRecord = list.get(list.size() - 1);
                    boolean isLeafOff = lastRecord.isLeadoff();
                    Logger.error("isLeafOff:" + isLeafOff);
                    if (!isCountDown && !isLeafOff) {
                        isCountDown = true;
                        
                        if (timerWaitTouch != null)
                            timerWaitTouch.cancel();
                        
                        showResult();
                    } else if (isCountDown && isLeafOff) {
                        showLeadOffWarning();
                    }
                }

                // If the average is missing or not numeric, getInt throws, the exception is logged
                // and _state is not updated, so the same state is treated as new again next time.
                averageHeartRate = latestState.getInt(Payload.HRVAvg.key);
                
                _state = latestState;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribing here and unsubscribing in onPause limits store callbacks to when the
        // fragment is resumed.
        HeartRateVariabilityStore.instance().subscribe(this);
        // Reset so that after any pause the next good record starts a new ready animation and
        // countdown.
        isCountDown = false;
        if(isGuestMode){
            initGuestMode();
        }else{
            startHrvMode();
            // Shows the loading dialog for LOADING_DIALOG_DURATION, then hides it.
            showLoadingDialogAndDisableUI(LOADING_DIALOG_DURATION);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both timers are cancelled so neither the 20 s close nor the countdown's screen change
        // can fire while paused.
        if (timerWaitTouch != null)
            timerWaitTouch.cancel();

        if (timerToMeasure != null)
            timerToMeasure.cancel();

        HeartRateVariabilityStore.instance().unsubscribe(this);
    }


    @Override
    protected ThemeManager.ThemeType getFragmentThemeType() {
        return ThemeManager.ThemeType.ORANGE;
    }










    //--
    //--------------------------------------------------------------------------------------------------------------

    private void startHrvMode() {

        // The previous wait timer is cancelled first so only one 20 s limit is running at a time.
        if (timerWaitTouch != null)
            timerWaitTouch.cancel();

        // give up if no valid touch arrives within the wait period
        timerWaitTouch = new CountDownTimer(20000, 1000) {
            @Override
            public void onFinish() {
                stopHrvMode();
                timerWaitTouch.cancel();
                getActivity().finish();
            }

            @Override
            public void onTick(long millisUntilFinished) {

            }
        };
        timerWaitTouch.start();

        GoogleAnalyticsHandler.instance().visitScreen("hrv_countdown");

        // A new key for each start; it is also stored in the static
        // HRVProcessingActivity.timeStamp field so other code can read the current session.
        timeStamp = Long.valueOf(System.currentTimeMillis());

        HRVProcessingActivity.timeStamp = timeStamp;

        Action action = new Action(Action.ActionType.WRISTBAND_SDK_START_HEARTRATE_VARIABILITY);
        action.addPayload(Payload.DeviceType, Device.DeviceType.QI);
        action.addPayload(Payload.EkgMode, 1);
        action.addPayload(Payload.GuestMode, isGuestMode);

        // Guests are sent a fixed age of 30 instead of the profile's age.
        if(isGuestMode)
            action.addPayload(Payload.EkgAge, 30);
        else
            action.addPayload(Payload.EkgAge, UserProfileStore.instance().getSelfProfileCopy().getAge());

        action.addPayload(Payload.EkgMonitoringTime, 150);
        action.addPayload(Payload.Timestamp, timeStamp);
        Dispatcher.instance().dispatch(action);
    }

    /**
     * Sends only the device type and mode; timers and isCountDown are left to the callers.
     */
    private void stopHrvMode() {
        Action action = new Action(Action.ActionType.WRISTBAND_SDK_STOP_HEARTRATE_VARIABILITY);
        action.addPayload(Payload.DeviceType, Device.DeviceType.QI);
        action.addPayload(Payload.EkgMode, 1);
        Dispatcher.instance().dispatch(action);
    }

    /**
     * Deletes the records under the current timeStamp, so it must run before timeStamp is
     * replaced.
     */
    private void removeHrvRecord() {
        Action action = new Action(Action.ActionType.REMOVE_HEARTRATE_VARIABILITY_RECORD);
        action.addPayload(Payload.WristbandSerialNumber, DeviceStore.instance().getLinkedDeviceCopy(Device.DeviceType.QI).getSerialNumber());
        action.addPayload(Payload.Timestamp, timeStamp);
        action.addPayload(Payload.CompleteDelete, true);
        Dispatcher.instance().dispatch(action);
    }

    /**
     * Stops the wristband and the countdown before switching screens, so the countdown's onFinish
     * cannot open the processing screen after the lead-off screen.
     */
    private void showLeadOffWarning() {

        stopHrvMode();

        isCountDown = false;
        if (timerToMeasure != null)
            timerToMeasure.cancel();

        if (getHRVProcessingActivity() != null) {
            HRVLeadOffFragment HRVLeadOffFragment = new HRVLeadOffFragment();

            Bundle bundle = new Bundle();
            bundle.putLong("bundle_key_timestamp", timeStamp);
            bundle.putBoolean("bundle_key_is_guest_mode", isGuestMode);

            HRVLeadOffFragment.setArguments(bundle);
            getHRVProcessingActivity().changeFragment(HRVLeadOffFragment);
        }
    }


    /**
     * The dialog is shown at once and hidden after duration milliseconds by a main-thread post.
     */
    private void showLoadingDialogAndDisableUI(final long duration) {
        DialogUtil.showLoading(getActivity());
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogUtil.hideLoading(getActivity());
            }
        }, duration);
    }



}
