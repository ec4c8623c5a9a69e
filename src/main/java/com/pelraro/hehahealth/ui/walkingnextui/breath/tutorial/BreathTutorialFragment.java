/*
 * Runs the breathing-training instruction screen that sits between level choice and measurement.
 * The arguments carry the chosen training level, which onResume passes with the user's age to the
 * activity's breath action. The fragment then listens to the breath training store and reads the
 * newest sample of the current record. The first lead-on sample cancels a 20-second holding timer
 * and slides up a ready panel, whose animation end starts a 5.5-second countdown into
 * BreathProcessingFragment. A lead-off after that stops the action and shows BreathErrorFragment,
 * and if no lead-on arrives in time, the holding timer stops the action and finishes the activity.
 */
package com.pelraro.hehahealth.ui.walkingnextui.breath.tutorial;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.breath.BreathProcessFragment;
import com.pelraro.hehahealth.ui.walkingnextui.breath.processing.BreathProcessingFragment;
import com.pelraro.libcore.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BreathTutorialFragment extends BreathProcessFragment implements Store.StateChangeListener
{
    private String screenName = "breath_training_instruction";

    TextView count_down_title;
    TextView count_down_time;
    LinearLayout readyLayout;
    RelativeLayout layout_container;
    ImageView breath_anim;

    /**
     * Set from the arguments in initValue during onViewCreated, which runs before onResume reads
     * it to start the breath action.
     */
    QuanotraCPCEKG.TrainingType trainingType;

    //20s timeout waiting for a lead-on signal before finishing
    long countDown_holdingTime = 20000;

    /**
     * Counts from the ready panel into the processing screen. It is cancelled and nulled on pause
     * and on lead-off, so a stale countdown cannot switch fragments.
     */
    CountDownTimer countDownTimer;
    /**
     * Started once per created view, and cancelled on the first lead-on sample or when the view is
     * destroyed.
     */
    CountDownTimer countDownTimer_holding;

    /**
     * Earlier state that onStateChanged deep-compares against the fresh store state.
     */
    JSONObject jsonObject = null;
    /**
     * Guards the check and update of initBreath, so two store callbacks cannot both see it false
     * and post the countdown page twice.
     */
    private final Object lock = new Object();
    /**
     * True once a lead-on sample has shown the countdown page. It is reset on every resume, so the
     * next lead-on after returning shows the page again.
     */
    private boolean initBreath = false;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_breath_tutorial, container, false);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        breath_anim = (ImageView) view.findViewById(R.id.breath_anim);
        layout_container = (RelativeLayout) view.findViewById(R.id.layout_container);
        count_down_title = (TextView) view.findViewById(R.id.count_down_title);
        readyLayout = (LinearLayout) view.findViewById(R.id.ready_count_layout);
        count_down_time = (TextView) view.findViewById(R.id.count_down_time);

        initStatusBar();

        enableScreenOn();

        // The holding timer starts as soon as the view exists, so the 20-second window counts from
        // here rather than from resume.
        initHoldingTime();

        initAnimation();

        initLayout();

        initValue();

        count_down_time.setTextColor(getResources().getColor(ThemeManager.getInstance(this.getFragmentThemeType()).getColorPrimaryResId()));
        count_down_title.setTextColor(getResources().getColor(ThemeManager.getInstance(this.getFragmentThemeType()).getColorPrimaryResId()));
        my_toolbar.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(this.getFragmentThemeType()).getColorPrimaryResId()));
        view.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(this.getFragmentThemeType()).getColorPrimaryResId()));


        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    @Override
    protected ThemeManager.ThemeType getFragmentThemeType()
    {
        // Fixed blue theme; every colour applied in onViewCreated comes from it.
        return ThemeManager.ThemeType.BLUE;
    }

    @Override
    public void initActionBar()
    {
        super.initActionBar();

        setActionBarTitle(R.string.breathing_training_breathing_training_measuring_breathing_training_title);
    }

    protected void initValue()
    {
        Bundle b = getArguments();

        // The level fragment stores an enum ordinal, and values()[level] turns it back into the
        // same TrainingType, so the number must be a valid ordinal of that enum. Bundle.getInt
        // returns 0 when the key is absent.
        int level = b.getInt(BreathTutorialLevelFragment.LEVEL_REQUEST);

        trainingType = QuanotraCPCEKG.TrainingType.values()[level];
    }

    protected void initAnimation()
    {
        // The drawable must be an AnimationDrawable or the cast fails; a view without a drawable
        // skips the animation.
        AnimationDrawable frameAnimation = (AnimationDrawable) breath_anim.getDrawable();

        if(frameAnimation != null)
        {
            frameAnimation.setEnterFadeDuration(1000);
            frameAnimation.setExitFadeDuration(1000);
            frameAnimation.start();
        }
    }

    protected void initLayout()
    {
        // INVISIBLE rather than GONE, so the ready panel keeps its layout space until
        // showCountDownPage makes it visible as it slides in.
        readyLayout.setVisibility(View.INVISIBLE);
    }

    protected void initHoldingTime()
    {
        countDownTimer_holding = new CountDownTimer(countDown_holdingTime, 1000) {

            public void onTick(long millisUntilFinished) {
                Logger.log("count time " + millisUntilFinished);
            }

            public void onFinish() {
                Logger.warning("20 seconds timeout");

                // The guard covers a fragment that is no longer attached to its activity when the
                // timer fires.
                if(getBreathProcessActivity() != null) {
                    getBreathProcessActivity().stopBreathAction();
                    getBreathProcessActivity().finish();
                }
            }
        }.start();
    }

    protected void goBreathTrainingProcess()
    {
        // Runs 5500 ms with 1000 ms ticks. Integer division drops the remainder before rounding,
        // so 4999 ms left shows 4 and 5499 ms shows 5.
        countDownTimer = new CountDownTimer(5500, 1000) {

            public void onTick(long millisUntilFinished) {
                count_down_time.setText(String.valueOf(Math.round(millisUntilFinished / 1000)));
            }

            public void onFinish() {

                if(getBreathProcessActivity() != null) {
                    BreathProcessingFragment processingFragment = new BreathProcessingFragment();
                    // The same arguments are passed on, so the processing screen also receives the
                    // chosen level.
                    processingFragment.setArguments(getArguments());
                    getBreathProcessActivity().changeFragment(processingFragment);
                }
            }
        }.start();

        GoogleAnalyticsHandler.instance().visitScreen("breath_training_countdown");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = false;
        int id = item.getItemId();

        if(id == android.R.id.home)
        {
            onHomeClick();
            result = true;
        }
        else
        {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onHomeClick()
    {
        Logger.log("on home pressed");

        // Unlike the other breath fragments, home here does not call the parent handler; it stops
        // the running breath action and finishes the whole activity.
        getBreathProcessActivity().stopBreathAction();

        getActivity().finish();

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back");
    }


    protected void showCountDownPage()
    {
        // Posting to the main looper keeps the animation and visibility changes on the UI thread,
        // whichever thread delivers the store change.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                if(this != null) {

                    Animation anima = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_slide_up);
                    Log.d("aimation", "animation");

                    readyLayout.startAnimation(anima);

                    anima.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The countdown starts only when the slide-up animation ends, not when
                            // it is triggered, and not after a lead-off or pause came first: then
                            // the next lead-on after resume starts it.
                            if (initBreath && isResumed())
                                goBreathTrainingProcess();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    readyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    protected void showErrorLayout(){

        // Also posted to the main looper, because it is called from the store callback and swaps
        // fragments through the activity.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                if(getBreathProcessActivity() != null) {

                    getBreathProcessActivity().stopBreathAction();
                    getBreathProcessActivity().popDisconnectFragment(new BreathErrorFragment(),true);
                }
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Reset before subscribing, so a lead-on delivered right after subscription shows the
        // countdown page again.
        initBreath = false;

        // Subscribed only between resume and pause, matching the unsubscribe in onPause, so store
        // callbacks do not reach a paused fragment.
        BreathTrainingStore.instance().subscribe(this);

        //When resume, start the breath action again
        if(getBreathProcessActivity()!=null){

            // The age comes from a copy of the user's own profile. It is sent to the device action
            // together with the level and the activity's session timestamp.
            int age = UserProfileStore.instance().getSelfProfileCopy().getAge();
            getBreathProcessActivity().startBreathAction(trainingType, age, getBreathProcessActivity().timeStamp);
        }

        Logger.log("inital value = "+ initBreath);

        //remove a leftover processing fragment
        Fragment result= getActivity().getSupportFragmentManager().findFragmentByTag(BreathProcessingFragment.class.getSimpleName());
        // The processing fragment is found by its class simple name used as a tag; when none
        // exists, nothing is removed.
        if(result != null)
            getActivity().getSupportFragmentManager().beginTransaction().remove(result).commit();



    }

    @Override
    public void onPause()
    {
        super.onPause();
        BreathTrainingStore.instance().unsubscribe(this);

        // Cancelling the countdown on pause keeps it from switching to the processing screen while
        // this fragment is not visible. The holding timer keeps running until the view is
        // destroyed.
        if (countDownTimer != null)
            countDownTimer.cancel();

        countDownTimer = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelling here stops a timer that would otherwise finish the activity after this view
        // is gone.
        if (countDownTimer_holding != null)
            countDownTimer_holding.cancel();

        countDownTimer_holding = null;

    }

    @Override
    protected JSONObject getStateFromStore()
    {
        JSONObject state = super.getStateFromStore();

        try {

            // The record is keyed by the linked QI device's serial number and the activity's
            // session timestamp.
            String deviceId = DeviceStore.instance().getLinkedDeviceCopy(Device.DeviceType.QI).getSerialNumber();

            BreathTrainingRecord historyRecord = BreathTrainingStore.instance().getRecordHistoryCopy(deviceId, getBreathProcessActivity().timeStamp);
            state.put(Payload.BreathTrainingData.key, historyRecord);


            // All record histories also go under the heart rate variability key, so a change in
            // any record makes the state differ.
            state.put(Payload.HeartRateVariabilityData.key, BreathTrainingStore.instance().getRecordHistoriesCopy());

        } catch (JSONException e) {
            // On a JSON error, the state is returned with whatever was put before the failure.
            e.printStackTrace();
        }


        return state;
    }

    @Override
    public void onStateChanged()
    {
        super.onStateChanged();


        JSONObject old_state = jsonObject;
        JSONObject new_state = getStateFromStore();

        // The sample is examined only when the fresh state differs from the one held in
        // jsonObject.
        boolean isEquals = DeepEquals.deepEquals(old_state, new_state);

        try {

            if(!isEquals) {

                ArrayList<RealmableQuanotraCPCEKG> dataList = null;

                if(new_state.has(Payload.BreathTrainingData.key)) {

                    BreathTrainingRecord breathRecord = (BreathTrainingRecord) new_state.get(Payload.BreathTrainingData.key);
                    dataList = breathRecord.getHistoryRecord();
                }


                synchronized (lock) {

                    if(dataList != null && !dataList.isEmpty()){

                        // Only the newest sample decides. A lead-on before the countdown shows it,
                        // and a lead-off after it shows the error screen. A lead-off before any
                        // lead-on changes nothing, so the holding timer keeps running; a repeated
                        // lead-on also changes nothing.
                        RealmableQuanotraCPCEKG quanotra = dataList.get(dataList.size() - 1);
                        boolean isLeadOff = quanotra.isLeadoff();

                        if (!isLeadOff && !initBreath) {

                            if (countDownTimer_holding != null) {
                                countDownTimer_holding.cancel();
                            }
                            showCountDownPage();
                            // Set under the lock right after posting, so later lead-on samples do
                            // not post the panel again.
                            initBreath = true;

                        } else if (isLeadOff && initBreath) {

                            showErrorLayout();

                            // The countdown is cancelled too, so it cannot move to the processing
                            // screen after a disconnection.
                            if(countDownTimer != null)
                                countDownTimer.cancel();

                            countDownTimer = null;
                        }
                    }
                }
            }

        } catch (JSONException e) {
            // JSON errors are printed and reported to Crashlytics, and that state change is
            // otherwise ignored.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
