/*
 * Puts the InAppStepManager instance behind a command interface: insertAction takes a JSON string,
 * records its process_id, dispatches on AppStepFunc, and appends some of the strings to
 * pendingActions. initWithDevice must run first; it obtains the step manager and installs an
 * adapter that forwards each manager event to the one InAppStepQueueManagerListener, adding
 * onFinishQueueProcess notices tagged with the latest processId. startTimer runs a once-a-second
 * task on a background thread that pauses a polling realtime count while actions are pending and
 * restarts a paused one when none are. The task shares pendingActions, realtimeStepStatus,
 * waitCount and currentFunc with the other methods.
 */
package com.ralbero.inappstepsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ralbero.inappstepsdk.InAppStepEventListener.AppStepStatus;
import com.ralbero.inappstepsdk.InAppStepEventListener.InAppStepError;
import com.ralbero.inappstepsdk.InAppStepManager.userProfile;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.ralbero.inappstepsdk.InAppStepEventListener.AppStepStatus.APPSTEP_STATUS_READY;
import static com.ralbero.inappstepsdk.InAppStepEventListener.InAppStepError.APPSTEP_ERROR_CHAR_DATA_FORMAT;
import static com.ralbero.inappstepsdk.InAppStepQueueManager.AppStepRealtimeStepStatus.APPSTEP_REALTIME_STEP_PAUSE;
import static com.ralbero.inappstepsdk.InAppStepQueueManager.AppStepRealtimeStepStatus.APPSTEP_REALTIME_STEP_POLLING;
import static com.ralbero.inappstepsdk.InAppStepQueueManager.AppStepRealtimeStepStatus.APPSTEP_REALTIME_STEP_STOP;

public class InAppStepQueueManager {

    private static InAppStepQueueManager instance;
    public static Context _context;
    InAppStepQueueManagerListener queueListener;
    private InAppStepManager stepManager;
    /**
     * Holds only the most recent process_id, so finish notices raised by later callbacks carry
     * whichever id insertAction parsed last.
     */
    private String processId;
    private BroadcastReceiver serviceReceiver;

    public enum AppStepFunc {
        APPSTEP_FUNC_START_TIMEWATCH,
        APPSTEP_FUNC_STOP_TIMEWATCH,
        APPSTEP_FUNC_START_REALTIME_STEP_COUNT,
        APPSTEP_FUNC_STOP_REALTIME_STEP_COUNT,
        APPSTEP_FUNC_START_REQUEST_STEP_HISTORY,
        APPSTEP_FUNC_SET_PROFILE
    }

    public enum AppStepRealtimeStepStatus {

        APPSTEP_REALTIME_STEP_STOP,
        APPSTEP_REALTIME_STEP_POLLING,
        APPSTEP_REALTIME_STEP_PAUSE
    }

    /**
     * insertAction appends to it and initWithDevice replaces it; the timer task treats a non-empty
     * list as pending work.
     */
    List<String> pendingActions = new ArrayList<String>();

    private Timer timer;
    /**
     * Counts down once per timer tick while the manager is not READY.
     */
    int waitCount = 0;
    AppStepFunc currentFunc = null;
    /**
     * Starts at STOP; the timer task moves it between POLLING and PAUSE.
     */
    AppStepRealtimeStepStatus realtimeStepStatus = APPSTEP_REALTIME_STEP_STOP;

    public static final String getSDKVersion() {
        return InAppStepManager.getSDKVersion();
    }

    public AppStepStatus getStatus() {
        return stepManager.getStatus();
    }

    /**
     * The application context is stored, so a passed-in Activity is not held by the static field.
     */
    public static InAppStepQueueManager getInstance(Context m_context) {

        _context = m_context.getApplicationContext();

        if (instance == null) {
            instance = new InAppStepQueueManager();
            Handler h = new Handler(m_context.getMainLooper());
        }

        return instance;
    }

    public void addEventListener(InAppStepQueueManagerListener listener) {
        this.queueListener = listener;
    }

    /*
    check processing
     */
    public void startTimer() {
        // TimerTask runs on the Timer's own thread, not the main thread, so everything it touches
        // is also touched by callers on other threads.
        TimerTask task = new TimerTask() {
            public void run() {

                // The task does nothing until initWithDevice has set stepManager.
                if( stepManager == null )
                {
                    Log.e("ble", "BLE manager not ready");
                    return ;
                }

                //inspect app running background mode & realtime step restartable
                if (pendingActions.size() == 0) {
                    //background? start pulling
                    if (realtimeStepStatus == APPSTEP_REALTIME_STEP_PAUSE) {
                         // Restarts realtime counting only if a tick had paused it; the STOP state
                         // is left alone.
                         stepManager.startRealtimeStepCount();
                         realtimeStepStatus = APPSTEP_REALTIME_STEP_POLLING;
                    }
                } else { //there is pending action
                    //re-generate the pedometer if pulling before
                     if (realtimeStepStatus == APPSTEP_REALTIME_STEP_POLLING) {
                         // The state changes before the stop call, so the next tick sees PAUSE
                         // even if the stop only reports an error.
                         realtimeStepStatus = APPSTEP_REALTIME_STEP_PAUSE;

                         stepManager.stopRealtimeStepCount();
                     }
                }

                // While waitCount is above zero and the manager is not READY, ticks only count
                // down; once it reaches zero and the status is READY, currentFunc is cleared.
                if (waitCount > 0 && !stepManager.getStatus().equals(APPSTEP_STATUS_READY)) {
                    waitCount--;

                } else if (waitCount == 0 && stepManager.getStatus().equals(APPSTEP_STATUS_READY) ) {

                    if (stepManager.getStatus().equals(APPSTEP_STATUS_READY) && waitCount == 0) {
                        currentFunc = null;
                    }

                } else if (waitCount == 0) { //not ready
                    getStatus();
                }
            }

        };

        // Cancelling the old timer keeps repeated calls from running two tasks at once.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        long delay = 0;
        long intevalPeriod = 1 * 1000;
        // Starts at once and repeats every 1000 ms at a fixed rate.
        timer.scheduleAtFixedRate(task, delay, intevalPeriod);


    }

    public void pauseTimer() {

    }

    public void resumeTimer() {

    }

    /**
     * Example input: {"process_id":"p1","param":[30,true,170,70.5]} with actionid SET_PROFILE
     * applies that profile and queues the string.
     */
    public boolean insertAction(AppStepFunc actionid, String func_param) {

        try {
            // On malformed JSON, only the stack trace is printed, and processId keeps its previous
            // value.
            JSONObject param = new JSONObject(func_param);
            try {
                int fun = param.getInt("actionid");
                // The optional actionid is read as an ordinal into AppStepFunc; only a
                // JSONException is caught here.
                currentFunc = AppStepFunc.values()[fun];
            } catch (JSONException e) {
                // actionid is optional
            }
            // A missing process_id yields an empty string.
            processId = param.optString("process_id", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        
        switch( actionid )
        {

                // The realtime start and stop cases return true without adding to pendingActions.
                case APPSTEP_FUNC_START_REALTIME_STEP_COUNT:
                    queueListener.onStartQueueProcess(processId, AppStepFunc.APPSTEP_FUNC_START_REALTIME_STEP_COUNT);
                    stepManager.startRealtimeStepCount();

                    return true;

                case APPSTEP_FUNC_STOP_REALTIME_STEP_COUNT:
                    queueListener.onStartQueueProcess(processId, AppStepFunc.APPSTEP_FUNC_STOP_REALTIME_STEP_COUNT);
                    stepManager.stopRealtimeStepCount();

                    return true;

                case APPSTEP_FUNC_START_REQUEST_STEP_HISTORY:
                    queueListener.onStartQueueProcess(processId, AppStepFunc.APPSTEP_FUNC_START_REQUEST_STEP_HISTORY);
                    stepManager.startGet7daysStep();

                    // break falls through to the append below, so history requests are queued.
                    break;

                case APPSTEP_FUNC_SET_PROFILE:
                    try {
                       JSONObject json = new JSONObject(func_param);
                        JSONArray params = json.getJSONArray("param");

                        // The profile needs exactly four values; any other count reports a format
                        // error, a failed profile and a finished process, resets the status to
                        // READY and returns false without queuing.
                        if (json.getJSONArray("param").length() != 4) {
                            queueListener.onError(stepManager.getStatus(), APPSTEP_ERROR_CHAR_DATA_FORMAT);
                            queueListener.onSetProfile(false);
                            queueListener.onFinishQueueProcess(processId, AppStepFunc.APPSTEP_FUNC_SET_PROFILE);
                            stepManager.setStatus(APPSTEP_STATUS_READY);
                            currentFunc = null;
                            return false;
                        }

                        try {
                            queueListener.onStartQueueProcess(processId, AppStepFunc.APPSTEP_FUNC_SET_PROFILE);
                            // The order is age, isMale, height in cm, weight in kg;
                            // initWithProfile also ends with onPedometerReady, which clears
                            // currentFunc through the adapter.
                            stepManager.initWithProfile(new userProfile(params.getInt(0), params.getBoolean(1), params.getInt(2), (float) params.getDouble(3)));
                            queueListener.onFinishQueueProcess(processId, AppStepFunc.APPSTEP_FUNC_SET_PROFILE);
                            queueListener.onSetProfile(true);
                            // Reached only on success, so the string is queued after the profile
                            // is applied.
                            break;

                        } catch (JSONException e) {
                            e.printStackTrace();
                            return false;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        return false;
                    }



                // The timewatch actions have no case and are only queued.
                default:


        }



        // Invalid JSON still reaches this point for the cases that do not parse func_param again,
        // and is appended.
        pendingActions.add(func_param);
        return true;
    }








    public interface ServiceListener
    {

        void onServiceCreated();
        void onServiceStartedCommand();
    }


    /**
     * Each call replaces the previous lifecycle receiver on the application context.
     */
    public void setServiceListener( Context context, ServiceListener listener )
    {

        if( serviceReceiver != null )
        {
            context.getApplicationContext().unregisterReceiver( serviceReceiver );
        }
        {
            serviceReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive( Context context, Intent intent) {
                    if( listener != null ) {
                        // Only the values onCreated and onStartCommand trigger callbacks; an empty
                        // extra or any other value is ignored.
                        String stepLifeCycle = intent.getStringExtra( "lifecycle" );
                        if( !TextUtils.isEmpty( stepLifeCycle ) ){
                            if( stepLifeCycle.equals( "onCreated" ) )
                            {
                               listener.onServiceCreated();
                            }
                            else if( stepLifeCycle.equals( "onStartCommand" ) )
                            {
                                listener.onServiceStartedCommand();
                            }
                        }

                    }

                }
            };
        }

        // Listens for lifecycle broadcasts on the SERVICE_LIFECYCLE_CHANGED action.
        context.getApplicationContext().registerReceiver( serviceReceiver, new IntentFilter(
                "com.ralbero.inappstepsdk.InAppStepService.SERVICE_LIFECYCLE_CHANGED" ) );
    }


    /**
     * Calling this again discards every pending action and installs a new adapter on the same
     * manager instance.
     */
    public void initWithDevice( Context _context ) {

        pendingActions = new ArrayList<>();
        JSONObject queue = new JSONObject();
        // This only creates an unscheduled Timer; startTimer cancels it and schedules the periodic
        // task.
        if (timer == null) {
            timer = new Timer();
        }
        Date startTime = new Date();

        // Passes the given context, which becomes the static context that InAppStepManager uses.
        stepManager = InAppStepManager.getInstance( _context );
        final InAppStepQueueManager manager = this;
        stepManager.addEventListener(new InAppStepEventListener() {

            @Override
            public void onError(AppStepStatus status, InAppStepError err ) {
                // Any manager error also resets the status to READY and clears currentFunc, so the
                // queue does not wait on a failed request.
                manager.queueListener.onError(status, err );
                manager.stepManager.setStatus(AppStepStatus.APPSTEP_STATUS_READY);
                manager.currentFunc = null;
            }

            @Override
            public void onRealtimeStepStart() {

                manager.queueListener.onRealtimeStepStart();
                // The start request counts as finished as soon as the manager reports
                // onRealtimeStepStart, before any reading arrives.
                manager.queueListener.onFinishQueueProcess(processId, AppStepFunc.APPSTEP_FUNC_START_REALTIME_STEP_COUNT);

            }

            @Override
            public void onRealtimeStepStop() {

                manager.queueListener.onRealtimeStepStop();
                manager.queueListener.onFinishQueueProcess(processId, AppStepFunc.APPSTEP_FUNC_STOP_REALTIME_STEP_COUNT);

            }

            @Override
            public void onRealtimeStepReceived(boolean isCPDatasource, StepHistory stepData) {
                manager.queueListener.onRealtimeStepReceived(isCPDatasource, stepData);
            }

            @Override
            public void on7daysStepDataStart() {
                manager.queueListener.on7daysStepDataStart();
            }

            @Override
            public void on7daysStepDataReceived( ArrayList<StepHistory> stepRecords) {

                // A null history is not forwarded, but the request is still reported as finished
                // below.
                if( stepRecords != null )
                {
                    manager.queueListener.on7daysStepDataReceived(stepRecords);
                }
                manager.queueListener.onFinishQueueProcess(processId, AppStepFunc.APPSTEP_FUNC_START_REQUEST_STEP_HISTORY);

            }

            @Override
            public void onSetProfile(boolean isSuccess) {
                manager.queueListener.onSetProfile(isSuccess);
                manager.queueListener.onFinishQueueProcess(processId, AppStepFunc.APPSTEP_FUNC_SET_PROFILE);
            }

            @Override
            public void onPedometerReady() {
                manager.queueListener.onPedometerReady();

                // Readiness after initWithProfile clears the current function.
                currentFunc = null;

            }




        });
    }
}
