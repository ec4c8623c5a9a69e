/*
 * Serialises commands for a BLE wristband. Callers pass insertAction a WristbandFunc and a JSON
 * payload string. Some commands run at once (scan control, disconnect, EKG stop, realtime step
 * control); the rest are checked and appended to a FIFO list. popQueue takes the head, stores its
 * actionid, process_id and timeout in shared fields, reports onStartQueueProcess and schedules the
 * matching QuanotraManager call after the payload's delay. The callbacks registered in
 * initWithDevice forward each result to the QuanotraQueueManagerListener, report
 * onFinishQueueProcess, then call resetCurID and popQueue so the next payload starts. The periodic
 * tick counts down the current timeout, frees a stalled slot, and pauses realtime step polling
 * while payloads are waiting.
 */
package com.ralbero.mitacsdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that serialises wristband commands. Callers queue JSON payload strings, a one-second
 * tick on a single-thread scheduler starts them one at a time, and QuanotraManager callbacks finish
 * the current action and start the next one. initWithDevice must succeed before any method that
 * uses selectedManager, and addEventListener must be called before insertAction, because both
 * fields are used without null checks.
 */
public class QuanotraQueueManager {
    /**
     * Created on the first getInstance call and shared by every later caller, so the queue,
     * current action and listener are global to the process.
     */
    private static QuanotraQueueManager instance = null;
    /**
     * Each getInstance call overwrites this with the context passed in. The manager itself is
     * obtained from the context given to initWithDevice, not from this field.
     */
    public static Context _context;
    /**
     * POLLING means the device is streaming realtime steps. PAUSE means the tick or insertAction
     * stopped polling so queued payloads can run; the tick restarts polling once the queue is
     * empty. STOP follows an explicit STOP_REALTIME_STEP_COUNT, and the tick never resumes from
     * it.
     */
    public enum QiRealtimeStepStatus {
        QI_REALTIME_STEP_STOP,
        QI_REALTIME_STEP_POLLING,
        QI_REALTIME_STEP_PAUSE
    }

    /**
     * Ordinals are the wire format. popQueue and the realtime branch of insertAction turn a
     * payload's "actionid" integer into a constant with values()[n], so {"actionid":0} is
     * WRISTBANDFUNC_DISCONNECT and {"actionid":2} is WRISTBANDFUNC_STOP_TIMEWATCH. Inserting or
     * reordering constants changes the meaning of every payload. An index outside 0..36 throws
     * ArrayIndexOutOfBoundsException, which the JSONException handlers do not catch.
     */
    public enum WristbandFunc {
        WRISTBANDFUNC_DISCONNECT,
        WRISTBANDFUNC_START_TIMEWATCH,
        WRISTBANDFUNC_STOP_TIMEWATCH,
        WRISTBANDFUNC_START_SCAN,
        WRISTBANDFUNC_STOP_SCAN,
        WRISTBANDFUNC_START_REALTIME_STEP_COUNT,
        WRISTBANDFUNC_STOP_REALTIME_STEP_COUNT,
        WRISTBANDFUNC_START_REQUEST_STEP_HISTORY,
        WRISTBANDFUNC_STOP_REQUEST_STEP_HISTORY,
        WRISTBANDFUNC_START_REQUEST_SLEEP_HISTORY,
        WRISTBANDFUNC_STOP_REQUEST_SLEEP_HISTORY,
        WRISTBANDFUNC_START_EKG,
        /**
         * START_CPC and START_HRV never appear as switch cases here. popQueue reports them only as
         * labels, for a START_EKG payload whose param[0] is 2 (CPC) or 1 (HRV).
         */
        WRISTBANDFUNC_START_CPC,
        WRISTBANDFUNC_START_HRV,
        WRISTBANDFUNC_STOP_EKG,
        WRISTBANDFUNC_GET_OTA_MODE,
        WRISTBANDFUNC_START_SLEEP_MODE,
        WRISTBANDFUNC_ERASE_HISTORY_DATA,
        WRISTBANDFUNC_GET_SLEEP_MODE,
        WRISTBANDFUNC_GET_FACTORY_UUID,
        WRISTBANDFUNC_GET_MAC_ADDRESS,
        WRISTBANDFUNC_GET_FIRMWARE_VERSION,
        WRISTBANDFUNC_GET_DISTANCE_UNIT,
        WRISTBANDFUNC_SET_DISTANCE_UNIT,
        WRISTBANDFUNC_SET_PROFILE,
        WRISTBANDFUNC_GET_PROFILE,
        WRISTBANDFUNC_GET_BATTERY_LEVEL,
        WRISTBANDFUNC_GET_ALARM,
        WRISTBANDFUNC_SET_ALARM,
        WRISTBANDFUNC_SET_GOAL,
        WRISTBANDFUNC_GET_GOAL,
        WRISTBANDFUNC_GET_SERIAL_NO,
        WRISTBANDFUNC_SET_TIME,
        WRISTBANDFUNC_GET_TIME,
        WRISTBANDFUNC_START_OTA,
        WRISTBANDFUNC_GET_STEP_MEASURE_MODE,
        WRISTBANDFUNC_SET_STEP_MEASURE_MODE
    }


    /**
     * Compares the running API level against 18; any lower level returns false.
     */
    public static boolean isOsSupport() {
        return Build.VERSION.SDK_INT >= 18;
    }

    public static final String getSDKVersion(){
        return QuanotraManager.getSDKVersion();
    }



    /**
     * Does nothing, and reports nothing, when either the manager or the device is null; otherwise
     * only the device's address string is handed on.
     */
    public void connect(BluetoothDevice device){
        if(selectedManager!=null && device!=null){
            selectedManager.connect(device.getAddress());
        }
    }
    /**
     * Goes straight to the manager and bypasses the queue. The timeout is passed through
     * unchanged, and insertAction's START_SCAN case always passes 0.
     */
    public void startScan(int timeout){
        selectedManager.startScan(timeout);
    }
    /**
     * Read live from the manager on each call. The tick and insertAction base every scheduling
     * decision on this same value.
     */
    public QuanotraEventListener.QiStatus getStatus(){
        return selectedManager.getStatus();
    }
    /**
     * Payload strings in arrival order. insertAction appends at the end, and popQueue removes
     * index 0 before parsing it. initWithDevice replaces the list, so any payloads still waiting
     * are dropped on re-initialisation.
     */
    List<String> queue = new ArrayList<>();

    /**
     * insertAction accepts a payload only while queue.size() < count. With the default 100, an
     * insert at size 99 succeeds and one at size 100 is refused. A limit of 0 or less refuses
     * everything, including the commands that would have run immediately.
     */
    public void setQueueLimit(int count){
        queueLimit = count;
    }
    int queueLimit = 100;


    JSONObject payloadOBJ;
    /**
     * Remaining seconds (tick counts) before the current action is treated as stalled. popQueue
     * sets it from the payload's "timeout", and a missing or zero timeout becomes 100. resetCurID
     * sets it back to 0.
     */
    int pendingTime = 0;
    /**
     * Null means no action is in flight, and the next tick then pops the queue. Callbacks and
     * timeouts set it back to null through resetCurID.
     */
    WristbandFunc curActionID = null;
    /**
     * The caller's "process_id", echoed in onStartQueueProcess and onFinishQueueProcess. It is ""
     * when absent. resetCurID leaves it untouched, so it keeps the last popped id until the next
     * pop.
     */
    String curProcessID;
    QiRealtimeStepStatus realtime_step_status = QiRealtimeStepStatus.QI_REALTIME_STEP_STOP;

    public void stopScan(){
        selectedManager.stopScan();
    }
    /**
     * The single listener; a later addEventListener call replaces it. Most paths call it without a
     * null check.
     */
    QuanotraQueueManagerListener m_listener;
    private QuanotraManager selectedManager;
    /**
     * The manager that already carries this class's event listener. initWithDevice compares
     * against it so a manager is never given a second listener.
     */
    private QuanotraManager listenedManager;


    Timer actionTimer;


    /**
     * The context argument is stored even when the instance already exists; only the first call
     * constructs the object.
     */
    public static QuanotraQueueManager getInstance(Context context) {
        _context = context;
        if (instance == null) {
            instance = new QuanotraQueueManager();
        }
        return instance;
    }
    public void addEventListener(QuanotraQueueManagerListener listener){
        m_listener = listener;
    }
    /**
     * Delegates to the manager with the hex string untouched and returns its result. The queue and
     * the current action are not involved.
     */
    public boolean initFirmwareUpdate(String hex){
        return selectedManager.initFirmwareUpdate(hex);
    }
    /**
     * True only for STOP_SCAN and DISCONNECT; START_SCAN and every other value return false. A
     * null argument throws NullPointerException, because switching on a null enum does.
     */
    public boolean isInterruptTask(WristbandFunc actionid){
        boolean isRealtime = false;
        switch (actionid) {
            case WRISTBANDFUNC_START_SCAN:
                break;
            case WRISTBANDFUNC_STOP_SCAN:
            case WRISTBANDFUNC_DISCONNECT:
                isRealtime = true;
                break;
        }
       return isRealtime;
    }
    /**
     * True only for START_REALTIME_STEP_COUNT, and false for null. The tick uses it to freeze the
     * timeout countdown, and insertAction uses it to decide whether to restore the previous
     * action.
     */
    public boolean isRealtimeTask(WristbandFunc actionid){
        boolean isRealtime = false;
        if(actionid!=null) {
            switch (actionid) {
                case WRISTBANDFUNC_START_REALTIME_STEP_COUNT:
                    isRealtime = true;
                    break;
            }
        }
        return isRealtime;
    }
    /**
     * Connects by address string without checking that initWithDevice has set the manager.
     */
    public void connectDevice(String macaddress){
        selectedManager.connect(macaddress);
    }
    public boolean isDataStreamTask(WristbandFunc actionid){
        return false;
    }
    /**
     * One thread runs both the periodic tick and every delayed device command. As a result, those
     * tasks never overlap each other, although callbacks arriving from QuanotraManager are not
     * covered by this.
     */
    private final static ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Handle to the current periodic tick, kept only so a later startTimer call can cancel it.
     */
    private ScheduledFuture<?> tickFuture;
    /**
     * First tick after 2 s, then one tick every 1 s. Each call cancels the periodic task of the
     * previous call, so only one tick runs.
     */
    public void startTimer(){
        // cancel(false) lets a tick that is already running finish. It only prevents the next run
        // of the old schedule.
        if (tickFuture != null) {
            tickFuture.cancel(false);
        }
        tickFuture = scheduler.scheduleAtFixedRate
                (new Runnable() {
                    @Override
                    public void run() {
                      // Uses the same monitor as the synchronized insertAction, resetCurID and
                      // popQueue, so a tick never interleaves with them. Listener callbacks hold
                      // this lock only inside resetCurID and popQueue.
                      synchronized (QuanotraQueueManager.this) {
                        // The tick keeps firing while the manager is missing; each run just logs
                        // and returns.
                        if (selectedManager == null) {
                            final String err_msg = "BLE manager not ready";
                            Log.e("ble", err_msg);
                            return;
                        }
                        // Runs before the handshake check, so a waiting payload can be dispatched
                        // even while the link is still handshaking.
                        if(curActionID == null){
                            popQueue();
                        }
                        // During a handshake the realtime switching and the timeout countdown
                        // below are skipped for this tick.
                        if(selectedManager.getStatus().equals(QuanotraEventListener.QiStatus.QI_STATUS_ONHANDSHAKE)){
                            Log.w("ble","still handshaking");
                            return;
                        }
                        // The empty-queue check runs after the pop above, so a tick that just took
                        // the last payload already resumes polling if it was paused.
                        if(queue.size() == 0 ) {
                            if (realtime_step_status == QiRealtimeStepStatus.QI_REALTIME_STEP_PAUSE) {
                                selectedManager.startRealtimeStepCount();
                                realtime_step_status = QiRealtimeStepStatus.QI_REALTIME_STEP_POLLING;

                            }
                        }else{
                            // Stopping polling and recording PAUSE lets the queued payloads use
                            // the link. A later tick that finds the queue empty restarts polling.
                            if(realtime_step_status == QiRealtimeStepStatus.QI_REALTIME_STEP_POLLING) {
                                realtime_step_status = QiRealtimeStepStatus.QI_REALTIME_STEP_PAUSE;
                                selectedManager.stopRealtimeStepCount();
                            }
                        }
                        // Example: a payload with "timeout":3 sets pendingTime to 3. While the
                        // status stays non-READY, the ticks take it to 2, 1 and 0, and the fourth
                        // tick takes the third branch. A realtime action freezes the count. If the
                        // status is READY while pendingTime is still above 0, no branch runs on
                        // that tick.
                        if (pendingTime > 0 && !selectedManager.getStatus().equals(QuanotraEventListener.QiStatus.QI_STATUS_READY)  && !isRealtimeTask(curActionID) ) {
                            pendingTime--;
                        } else if (pendingTime == 0 && selectedManager.getStatus().equals(QuanotraEventListener.QiStatus.QI_STATUS_READY) && queue.size()>0 ) {
                            resetCurID();
                            popQueue();
                        } else if (pendingTime == 0 && !selectedManager.getStatus().equals(QuanotraEventListener.QiStatus.QI_STATUS_READY)) {
                            // An EKG session keeps its status so its raw samples keep flowing. The
                            // next payload is still popped while that session runs.
                            if (!selectedManager.getStatus().equals(QuanotraEventListener.QiStatus.QI_STATUS_START_CPC_EKG)
                                    && !selectedManager.getStatus().equals(QuanotraEventListener.QiStatus.QI_STATUS_START_HRV_EKG)) {
                                selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                            }
                            popQueue();
                        }
                      }
                    }
                }, 2000, 1000, TimeUnit.MILLISECONDS);
    }
    public void pauseTimer(){
    }
    public void resumeTimer(){

    }
    /**
     * Returns false when there is no manager or when a parameter check rejects the payload. It
     * returns true otherwise, including when the queue is full, which is reported only through
     * onError with MITACERROR_EXCEED_QUEUE_LIMIT.
     */
    public synchronized boolean insertAction(WristbandFunc actionid,String payload){
        // The listener is called without a null check, so addEventListener must already have run.
        if (selectedManager == null) {
            // no manager yet, so there is no status to report
            m_listener.onError(null,QuanotraEventListener.QuanotraError.MITACERROR_BLUETOOTH_NOTCONNECTED);
            return false;
        }
        // Any non-realtime command ends realtime polling first, so the device is free for it.
        if (actionid != WristbandFunc.WRISTBANDFUNC_START_REALTIME_STEP_COUNT &&
                actionid != WristbandFunc.WRISTBANDFUNC_STOP_REALTIME_STEP_COUNT
        ){
            //not realtime steps event
            if (curActionID == WristbandFunc.WRISTBANDFUNC_STOP_REALTIME_STEP_COUNT){
                //stopped realtime step count
                m_listener.onFinishQueueProcess("",curActionID);
            }
            // realtime_step_status stays POLLING here. The next tick that sees a non-empty queue
            // therefore sets PAUSE and calls stopRealtimeStepCount again, and polling resumes once
            // the queue drains.
            if (realtime_step_status == QiRealtimeStepStatus.QI_REALTIME_STEP_POLLING) {
                selectedManager.stopRealtimeStepCount();
            }
        }

        // The limit also applies to the immediate commands in the switch. With a full queue even
        // STOP_SCAN and DISCONNECT only produce the queue-limit error.
        if(queue.size() < queueLimit) {
            JSONArray arr;
            switch (actionid) {
                // Ends with break rather than return, so after disconnect() the payload is
                // appended as well. When popped, popQueue has no case for it and only sets
                // curActionID and the timeout. Its finish is reported by the onDisconnect
                // callback.
                case WRISTBANDFUNC_DISCONNECT:
                    m_listener.onStartQueueProcess("", WristbandFunc.WRISTBANDFUNC_DISCONNECT);
                    selectedManager.disconnect();
                    break;
                // Runs synchronously and reports start and finish together; nothing is queued and
                // the current action is untouched.
                case WRISTBANDFUNC_STOP_SCAN:
                    selectedManager.stopScan();
                    m_listener.onStartQueueProcess("", WristbandFunc.WRISTBANDFUNC_STOP_SCAN);
                    m_listener.onFinishQueueProcess("", WristbandFunc.WRISTBANDFUNC_STOP_SCAN);
                    return true;
                case WRISTBANDFUNC_START_SCAN:
                    selectedManager.startScan(0);
                    m_listener.onStartQueueProcess("", WristbandFunc.WRISTBANDFUNC_START_SCAN);
                    m_listener.onFinishQueueProcess("", WristbandFunc.WRISTBANDFUNC_START_SCAN);
                    return true;
                // Finish is reported under curProcessID, which belongs to whatever action is
                // current, not to the payload. STOP keeps the tick from resuming polling.
                // resetCurID also clears any other action in flight before the next payload is
                // popped.
                case WRISTBANDFUNC_STOP_REALTIME_STEP_COUNT:
                    selectedManager.stopRealtimeStepCount();
                    m_listener.onStartQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_STOP_REALTIME_STEP_COUNT);
                    m_listener.onFinishQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_STOP_REALTIME_STEP_COUNT);
                    realtime_step_status = QiRealtimeStepStatus.QI_REALTIME_STEP_STOP;
                    resumeTimer();
                    resetCurID();
                    popQueue();
                    return true;
                // Never queued. curActionID stays set to the realtime action, unless another
                // action is in flight, and isRealtimeTask keeps the tick from timing it out.
                case WRISTBANDFUNC_START_REALTIME_STEP_COUNT:
                    JSONObject objRealtime;
                    // Snapshot of the action in flight, so the realtime request can be answered
                    // without taking over its slot.
                    WristbandFunc prevActionID = curActionID;
                    String prevProcessID = curProcessID;
                    try {
                        objRealtime = new JSONObject(payload);
                        // The payload's own "actionid" replaces curActionID while no other action
                        // is in flight. A payload that is not JSON, or lacks "actionid", falls back
                        // to START_REALTIME_STEP_COUNT with an empty process id.
                        curActionID = WristbandFunc.values()[objRealtime.getInt("actionid")];

                        try {
                            curProcessID = objRealtime.getString("process_id");
                        } catch (JSONException e){
                            curProcessID = "";
                        }

                    }catch(JSONException ex){
                        curProcessID = "";
                        curActionID = WristbandFunc.WRISTBANDFUNC_START_REALTIME_STEP_COUNT;
                    }
                    // Captured before any restore below, so the listener events for this request
                    // carry the realtime payload's own process id even when curProcessID reverts
                    // to the earlier action's id.
                    String realtimeProcessID = curProcessID;
                    if (prevActionID != null && !isRealtimeTask(prevActionID)) {
                        curActionID = prevActionID;
                        curProcessID = prevProcessID;
                    }

                    // Polling starts only when nothing is waiting and the manager is READY.
                    // Example: with two payloads queued, the listener instead gets start and
                    // finish for STOP_REALTIME_STEP_COUNT, the state becomes PAUSE, and the tick
                    // starts polling once both payloads are done.
                    if(queue.size() == 0 && (selectedManager.getStatus() == QuanotraEventListener.QiStatus.QI_STATUS_READY)) {
                        selectedManager.startRealtimeStepCount();
                        m_listener.onStartQueueProcess(realtimeProcessID, WristbandFunc.WRISTBANDFUNC_START_REALTIME_STEP_COUNT);
                        m_listener.onFinishQueueProcess(realtimeProcessID, WristbandFunc.WRISTBANDFUNC_START_REALTIME_STEP_COUNT);
                        realtime_step_status = QiRealtimeStepStatus.QI_REALTIME_STEP_POLLING;
                    }else{
                        selectedManager.stopRealtimeStepCount();
                        m_listener.onStartQueueProcess(realtimeProcessID, WristbandFunc.WRISTBANDFUNC_STOP_REALTIME_STEP_COUNT);
                        m_listener.onFinishQueueProcess(realtimeProcessID, WristbandFunc.WRISTBANDFUNC_STOP_REALTIME_STEP_COUNT);
                        realtime_step_status = QiRealtimeStepStatus.QI_REALTIME_STEP_PAUSE;
                    }
                    return true;
                // Parameter-count failures report onError, and most force READY and call resetCurID. That
                // clears whichever action is currently in flight, not just the rejected payload,
                // and then the next payload is popped.
                case WRISTBANDFUNC_START_EKG:
                    // Requires exactly three params. On rejection curActionID is cleared directly
                    // rather than through resetCurID, so pendingTime keeps its value; the status
                    // is still forced to READY and the next payload is popped.
                    try {
                        JSONObject ekgStartOBJ = new JSONObject(payload);
                        arr = ekgStartOBJ.getJSONArray("param");
                        if(arr.length()!=3){
                            m_listener.onError(QuanotraEventListener.QiStatus.QI_STATUS_START_EKG_MEASURE,QuanotraEventListener.QuanotraError.MITACERROR_CHAR_DATA_FORMAT);
                            selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                            curActionID = null;
                            popQueue();
                            return false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        m_listener.onError(QuanotraEventListener.QiStatus.QI_STATUS_START_EKG_MEASURE,QuanotraEventListener.QuanotraError.MITACERROR_CHAR_DATA_FORMAT);
                        selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                        curActionID = null;
                        popQueue();
                        return false;
                    }
                    break;
                // Runs at once and is never queued. Both events carry curProcessID, which is
                // normally the process id of the START_EKG payload that began the session.
                case WRISTBANDFUNC_STOP_EKG:
                    m_listener.onStartQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_STOP_EKG);
                    selectedManager.stopEKG();
                    m_listener.onFinishQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_STOP_EKG);
                    selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                    resumeTimer();
                    resetCurID();
                    popQueue();
                    return true;
                // Requires exactly one param. A wrong count reports onError but leaves the current
                // action and queue alone. A payload that does not parse returns false without
                // calling the listener.
                case WRISTBANDFUNC_SET_DISTANCE_UNIT:
                    try {
                        JSONObject setdistanceunitOBJ = new JSONObject(payload);
                        arr = setdistanceunitOBJ.getJSONArray("param");
                        if (arr.length() != 1) {
                            m_listener.onError(QuanotraEventListener.QiStatus.QI_STATUS_SET_DISTANCE_UNIT,QuanotraEventListener.QuanotraError.MITACERROR_CHAR_DATA_FORMAT);
                            return false;
                        }
                    }catch(JSONException e) {
                        e.printStackTrace();
                        return false;
                    }
                    break;
                // Requires exactly four params. A payload that does not parse also frees the slot
                // and pops the next payload, but without an onError.
                case WRISTBANDFUNC_SET_PROFILE:
                    try {
                        JSONObject setProfileOBJ = new JSONObject(payload);
                        arr = setProfileOBJ.getJSONArray("param");
                        if (arr.length() != 4) {
                            m_listener.onError(QuanotraEventListener.QiStatus.QI_STATUS_SET_PROFILE,QuanotraEventListener.QuanotraError.MITACERROR_CHAR_DATA_FORMAT);
                            selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                            resetCurID();
                            popQueue();
                            return false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                        resetCurID();
                        popQueue();
                        return false;
                    }
                    break;
                // Requires exactly one param, which popQueue later passes to getAlarm as its
                // boolean argument.
                case WRISTBANDFUNC_GET_ALARM:
                    try {
                        JSONObject getAlarmOBJ = new JSONObject(payload);
                        arr = getAlarmOBJ.getJSONArray("param");
                        if (arr.length() != 1) {
                            m_listener.onError(QuanotraEventListener.QiStatus.QI_STATUS_GET_ALARM,QuanotraEventListener.QuanotraError.MITACERROR_CHAR_DATA_FORMAT);
                            selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                            resetCurID();
                            popQueue();
                            return false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                        resetCurID();
                        popQueue();
                        return false;
                    }
                    break;
                // Requires exactly thirteen params. A wrong count frees the slot and reports
                // onError; a payload that does not parse only returns false.
                case WRISTBANDFUNC_SET_ALARM:
                    try {
                        JSONObject setAlarmOBJ = new JSONObject(payload);
                        arr = setAlarmOBJ.getJSONArray("param");
                        if (arr.length() != 13) {
                            m_listener.onError(QuanotraEventListener.QiStatus.QI_STATUS_SET_ALARM,QuanotraEventListener.QuanotraError.MITACERROR_CHAR_DATA_FORMAT);
                            selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                            resetCurID();
                            popQueue();
                            return false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return false;
                    }
                    break;
                // Requires exactly four params: activity time, steps, distance and calories, in
                // that order.
                case WRISTBANDFUNC_SET_GOAL:
                    try {
                        JSONObject setGoalOBJ = new JSONObject(payload);
                        arr = setGoalOBJ.getJSONArray("param");
                        if (arr.length() != 4) {
                            m_listener.onError(QuanotraEventListener.QiStatus.QI_STATUS_SET_GOAL,QuanotraEventListener.QuanotraError.MITACERROR_CHAR_DATA_FORMAT);
                            selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                            resetCurID();
                            popQueue();
                            return false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return false;
                    }
                    break;
                // Requires exactly three params: a date string and two booleans. The date string
                // is parsed only later, in popQueue.
                case WRISTBANDFUNC_SET_TIME:
                    try {
                        JSONObject setTimeOBJ = new JSONObject(payload);
                        arr = setTimeOBJ.getJSONArray("param");
                        if (arr.length() != 3) {
                            m_listener.onError(QuanotraEventListener.QiStatus.QI_STATUS_SET_DATE,QuanotraEventListener.QuanotraError.MITACERROR_CHAR_DATA_FORMAT);
                            selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                            resetCurID();
                            popQueue();
                            return false;
                        }
                        break;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                        resetCurID();
                        popQueue();
                        return false;
                    }
                // Reports MITACERROR_SET_STEP_MEASURE_MODE rather than the generic data-format
                // error used by the other checks.
                case WRISTBANDFUNC_SET_STEP_MEASURE_MODE:
                    try {
                        JSONObject setStepMeasureModeOBJ = new JSONObject(payload);
                        arr = setStepMeasureModeOBJ.getJSONArray("param");
                        if (arr.length() != 1) {
                            m_listener.onError(QuanotraEventListener.QiStatus.QI_STATUS_SET_STEP_MEASURE_MODE,QuanotraEventListener.QuanotraError.MITACERROR_SET_STEP_MEASURE_MODE);
                            selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                            resetCurID();
                            popQueue();
                            return false;
                        }
                        break;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                        resetCurID();
                        popQueue();
                        return false;
                    }
            }
            // Only cases that end in break reach this point, along with every action without a
            // case, such as the GET_ queries, which are queued without any check. popQueue later
            // dispatches on the payload's own "actionid", not on this method's actionid argument.
            queue.add(payload);
        }else{
            // Nothing is queued and the caller still receives true; this listener call is the only
            // sign of the rejection.
            m_listener.onError(selectedManager.getStatus(),QuanotraEventListener.QuanotraError.MITACERROR_EXCEED_QUEUE_LIMIT);
        }
        return true;
    }
    /**
     * Frees the slot: a zero timeout plus READY lets the tick's second branch pop the next
     * payload. curProcessID is kept.
     */
    private synchronized void resetCurID(){
        pendingTime = 0;
        curActionID = null;
        selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
    }
    /**
     * Bypasses the queue and fires no listener events here. Completion is reported by the
     * onDisconnect callback.
     */
    public void disconnect(){
        selectedManager.disconnect();
    }
    /**
     * Returns false on every path, so callers cannot tell from the result whether a payload was
     * started. Failure paths call resetCurID and then recurse, so a run of N bad payloads nests N
     * calls deep.
     */
    private synchronized boolean popQueue(){
        JSONObject obj;
        int delay;
        // With an empty queue curActionID is left as it was; a callback that already ran
        // resetCurID leaves the slot free for the tick.
        if(queue.size() == 0){
            return false;
        }
        // Removed before parsing, so a malformed payload is dropped for good and never retried.
        String payload = queue.get(0);
        queue.remove(0);
        try {
            obj = new JSONObject(payload);
            try{
                // Counted in ticks of about one second. {"timeout":5} gives 5; a missing or zero
                // timeout falls back to 100.
                pendingTime = obj.getInt("timeout");
            }catch (JSONException e){
                pendingTime = 100;
            }
            if (pendingTime == 0){
                pendingTime = 100;
            }
            // The only required key. If it is missing, the outer catch frees the slot and pops the
            // next payload.
            curActionID = WristbandFunc.values()[obj.getInt("actionid")];
            try{
                // Seconds in the payload, milliseconds here: {"delay":2} gives 2000 ms. A missing
                // key gives 100 ms, and an explicit 0 gives no delay.
                delay = obj.getInt("delay") * 1000;
            }catch (JSONException e){
                delay = 100;
            }


            try {
                curProcessID = obj.getString("process_id");
            } catch (JSONException e){
                curProcessID = "";
            }
            // Three patterns: local actions (timewatch, sleep mode) finish at once and pop the
            // next payload. Device commands report onStartQueueProcess and schedule the manager
            // call on the scheduler thread after delay. Their completion comes from a manager
            // callback, or from the tick once pendingTime runs out.
            switch (curActionID) {
                // Resets without popping, so the next payload waits for the following tick.
                case WRISTBANDFUNC_STOP_SCAN:
                    selectedManager.stopScan();
                    resetCurID();
                    break;
                // Pure bookkeeping with no device traffic. The recursive pop starts the next
                // payload within the same call.
                case WRISTBANDFUNC_START_TIMEWATCH:
                    startWatchTime = new Date();
                    resetCurID();
                    popQueue();
                    break;
                // Logs elapsed seconds since START_TIMEWATCH, or since initWithDevice if no watch
                // was started. Example: start at 10.0 s and now at 12.5 s logs "Total
                // runtime:2.5".
                case WRISTBANDFUNC_STOP_TIMEWATCH:
                    Date curTime = new Date();
                    double curTimestamp = curTime.getTime() / 1000.0;
                    double startTimestamp = startWatchTime.getTime() / 1000.0;

                    Log.i("ble", "Total runtime:" + (curTimestamp - startTimestamp));
                    resetCurID();
                    popQueue();
                    break;
                // Delays below 2000 ms are raised to 2000. A payload delay of 1 (1000 ms) waits
                // 2000 ms, and 3 waits 3000 ms. The slot stays busy until on7daysStepDataReceived
                // or on7daysStepDataStop.
                case WRISTBANDFUNC_START_REQUEST_STEP_HISTORY:
                    m_listener.onStartQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_START_REQUEST_STEP_HISTORY);
                    pauseTimer();
                    if (delay < 2000)
                        delay = 2000;
                    scheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            selectedManager.startGet7daysStep();
                            resumeTimer();
                        }
                    }, delay, TimeUnit.MILLISECONDS);
                    break;
                // Start and finish are reported before the stop command is even sent. The slot
                // stays occupied until on7daysStepDataStop or the timeout.
                case WRISTBANDFUNC_STOP_REQUEST_STEP_HISTORY:
                    m_listener.onStartQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_STOP_REQUEST_STEP_HISTORY);
                    m_listener.onFinishQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_STOP_REQUEST_STEP_HISTORY);
                    scheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            selectedManager.stopGet7daysStep();
                            resumeTimer();
                        }
                    }, delay, TimeUnit.MILLISECONDS);
                    break;
                // Same 2000 ms minimum as the step history request. Completion comes from
                // onSleepDataReceived or onSleepDataStop.
                case WRISTBANDFUNC_START_REQUEST_SLEEP_HISTORY:
                    if (delay < 2000)
                        delay = 2000;
                    pauseTimer();
                    m_listener.onStartQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_START_REQUEST_SLEEP_HISTORY);
                    scheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            selectedManager.startSleepData();
                            resumeTimer();
                        }
                    }, delay, TimeUnit.MILLISECONDS);
                    break;
                // Finish is reported before stopSleepData is sent; onSleepDataStop frees the slot.
                case WRISTBANDFUNC_STOP_REQUEST_SLEEP_HISTORY:
                    m_listener.onStartQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_STOP_REQUEST_SLEEP_HISTORY);
                    m_listener.onFinishQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_STOP_REQUEST_SLEEP_HISTORY);
                    scheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            selectedManager.stopSleepData();
                            resumeTimer();
                        }
                    }, delay, TimeUnit.MILLISECONDS);
                    break;
                // Unlike other payloads, "timeout" is required here. It is multiplied by 1000 for
                // the device, so "timeout":30 gives the tick 30 counts and gives startCPCEkg or
                // startHRVEkg 30000. A missing key goes to the catch, which frees the slot.
                case WRISTBANDFUNC_START_EKG:
                    try {
                        JSONObject ekgStartOBJ = new JSONObject(payload);
                        final JSONArray arr = ekgStartOBJ.getJSONArray("param");
                        final int timeout = ekgStartOBJ.getInt("timeout") * 1000;
                        if (arr.length() != 3) {
                            selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                            resetCurID();
                            popQueue();
                            break;
                        }
                        // Re-armed per session, so only the first raw sample reports the START_CPC
                        // or START_HRV finish.
                        ekgStartReported = false;
                        // param[0] selects the mode: 2 is CPC, where param[1] and the TrainingType
                        // ordinal in param[2] are passed on, and 1 is HRV, where only param[1] is.
                        // Any other value sends nothing and reports nothing, and the slot stays
                        // taken until the timeout.
                        if (arr.getInt(0) == 2) {
                            //CPC
                            m_listener.onStartQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_START_CPC);
                            // Set before scheduling, so the tick's timeout branch will not force
                            // READY on this session.
                            selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_START_CPC_EKG);
                            scheduler.schedule(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // A TrainingType index outside the enum's range throws
                                        // ArrayIndexOutOfBoundsException on the scheduler thread.
                                        // A JSONException is only printed, and the slot then waits
                                        // for the timeout.
                                        selectedManager.startCPCEkg(arr.getInt(1), QuanotraCPCEKG.TrainingType.values()[arr.getInt(2)], timeout);
                                        resumeTimer();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, delay, TimeUnit.MILLISECONDS);
                        } else if (arr.getInt(0) == 1) {
                            //HRV
                            m_listener.onStartQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_START_HRV);
                            selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_START_HRV_EKG);

                            scheduler.schedule(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        selectedManager.startHRVEkg(arr.getInt(1), timeout);
                                        resumeTimer();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, delay, TimeUnit.MILLISECONDS);

                        }
                        break;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                        resetCurID();
                        popQueue();
                        break;
                    }
                // The answer arrives in onGetOTAMode, which reports this finish only if this
                // action is still current.
                case WRISTBANDFUNC_GET_OTA_MODE:
                    m_listener.onStartQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_GET_OTA_MODE);
                    scheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            selectedManager.getOTAMode();
                            resumeTimer();
                        }
                    }, delay, TimeUnit.MILLISECONDS);
                    break;
                // Makes no device call: the slot is cleared and the next payload is popped within
                // the same call.
                case WRISTBANDFUNC_START_SLEEP_MODE:
                    selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                    resetCurID();
                    popQueue();
                    break;
                // onFlashDataErased reports the finish with whatever curActionID holds at that
                // moment.
                case WRISTBANDFUNC_ERASE_HISTORY_DATA:
                    m_listener.onStartQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_ERASE_HISTORY_DATA);
                    scheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            selectedManager.emptyFlashData();
                            resumeTimer();
                        }
                    }, delay, TimeUnit.MILLISECONDS);
                    break;
                case WRISTBANDFUNC_GET_SLEEP_MODE:
                    m_listener.onStartQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_GET_SLEEP_MODE);
                    scheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            selectedManager.getSleepStatus();
                            resumeTimer();
                        }
                    }, delay, TimeUnit.MILLISECONDS);
                    break;
                // Sent immediately rather than after delay, and the slot is freed before any
                // answer. onGetFactoryUUID later reports with the curProcessID current at that
                // moment, which may belong to a later payload.
                case WRISTBANDFUNC_GET_FACTORY_UUID:
                    m_listener.onStartQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_GET_FACTORY_UUID);
                    selectedManager.getFactoryUUID();
                    resetCurID();
                    popQueue();
                    break;
                case WRISTBANDFUNC_GET_MAC_ADDRESS:
                    m_listener.onStartQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_GET_MAC_ADDRESS);
                    scheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            selectedManager.getMacAddress();
                            resumeTimer();
                        }
                    }, delay, TimeUnit.MILLISECONDS);
                    break;
                case WRISTBANDFUNC_GET_FIRMWARE_VERSION:
                    m_listener.onStartQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_GET_FIRMWARE_VERSION);
                    scheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            selectedManager.getFirmwareVersion();
                            resumeTimer();
                        }
                    }, delay, TimeUnit.MILLISECONDS);
                    break;
                case WRISTBANDFUNC_GET_DISTANCE_UNIT:
                    m_listener.onStartQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_GET_DISTANCE_UNIT);
                    scheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            selectedManager.getDistanceUnit();
                            resumeTimer();
                        }
                    }, delay, TimeUnit.MILLISECONDS);
                    break;
                // The param count is checked again here because popQueue is also reached by
                // payloads that were never checked under this actionid in insertAction.
                case WRISTBANDFUNC_SET_DISTANCE_UNIT:
                    try {
                            JSONObject obj2 = new JSONObject(payload);
                            if (obj2.getJSONArray("param").length() != 1) {
                                selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                                resetCurID();
                                popQueue();
                                break;
                            }
                            m_listener.onStartQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_SET_DISTANCE_UNIT);
                            scheduler.schedule(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // param[0] is an ordinal into QuanotraManager.DISTANCE_UNIT.
                                        selectedManager.SetDistanceUnit(QuanotraManager.DISTANCE_UNIT.values()[obj2.getJSONArray("param").getInt(0)]);
                                    }
                                    catch(JSONException e){
                                        selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                                        resetCurID();
                                        popQueue();
                                    }
                                    resumeTimer();
                                }
                            }, delay, TimeUnit.MILLISECONDS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        break;
                    }
                    break;
                // Param order is [isMale, age, height, weight]. For example [true, 30, 175, 68.5]
                // builds a male profile with weight 68.5f. A false result from setProfile reports
                // onError and frees the slot.
                case WRISTBANDFUNC_SET_PROFILE:

                    try {
                        final JSONArray arr = new JSONObject(payload).getJSONArray("param");
                        if (arr.length() != 4) {
                            selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                            resetCurID();
                            popQueue();
                            break;
                        }
                        m_listener.onStartQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_SET_PROFILE);
                        scheduler.schedule(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    QuanotraManager.userProfile profile = new QuanotraManager.userProfile();
                                    profile.isMale = arr.getBoolean(0);
                                    profile.age = arr.getInt(1);
                                    profile.height = arr.getInt(2);
                                    profile.weight = (float) arr.getDouble(3);
                                    if (selectedManager.setProfile(profile) != true) {
                                        m_listener.onError(QuanotraEventListener.QiStatus.QI_STATUS_SET_PROFILE, QuanotraEventListener.QuanotraError.MITACERROR_CHAR_DATA_FORMAT);
                                        selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                                        curActionID = null;
                                        selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                                        resetCurID();
                                        popQueue();
                                    }
                                }catch(JSONException e){
                                    e.printStackTrace();
                                    selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                                    resetCurID();
                                    popQueue();
                                }
                                resumeTimer();
                            }
                        }, delay, TimeUnit.MILLISECONDS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        break;
                    }
                    break;
                case WRISTBANDFUNC_GET_PROFILE:
                    m_listener.onStartQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_GET_PROFILE);
                    scheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            selectedManager.getProfile();
                            resumeTimer();
                        }
                    }, delay, TimeUnit.MILLISECONDS);
                    break;
                case WRISTBANDFUNC_GET_BATTERY_LEVEL:
                    m_listener.onStartQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_GET_BATTERY_LEVEL);
                    scheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            selectedManager.getBatteryLevel();
                            resumeTimer();
                        }
                    }, delay, TimeUnit.MILLISECONDS);
                    break;
                // The count is logged before the slot is freed, since a wrong count here is
                // otherwise silent.
                case WRISTBANDFUNC_GET_ALARM:
                    try {
                        JSONObject obj2 = new JSONObject(payload);
                        if (obj2.getJSONArray("param").length() != 1) {
                            Log.i("ble", "param:" + obj2.getJSONArray("param").length());
                            selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                            resetCurID();
                            popQueue();
                            break;
                        }
                        m_listener.onStartQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_GET_ALARM);
                        scheduler.schedule(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    selectedManager.getAlarm(obj2.getJSONArray("param").getBoolean(0));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                                    resetCurID();
                                    popQueue();
                                }
                                resumeTimer();
                            }
                        }, delay, TimeUnit.MILLISECONDS);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        break;
                    }
                    break;
                // Index 0 is the wakeup-alarm flag. Indices 1 to 12 are four groups of enabled,
                // hour and minute: weekday nap, weekday, weekend nap, weekend. For example,
                // indices 4 to 6 set to [true, 7, 30] enable the weekday alarm at 7:30.
                case WRISTBANDFUNC_SET_ALARM:
                    try {

                        final JSONArray arr = new JSONObject(payload).getJSONArray("param");
                        if (arr.length() != 13) {
                            selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                            resetCurID();
                            popQueue();
                            break;
                        }
                        m_listener.onStartQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_SET_ALARM);
                        scheduler.schedule(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    boolean isWakeupAlarm = arr.getBoolean(0);
                                    QuanotraManager.AlarmSetting setting = new QuanotraManager.AlarmSetting();
                                    setting.weekdayNapAlarmEnabled = arr.getBoolean(1);
                                    setting.weekdayNapAlarmHour = arr.getInt(2);
                                    setting.weekdayNapAlarmMinute = arr.getInt(3);
                                    setting.weekdayAlarmEnabled = arr.getBoolean(4);
                                    setting.weekdayAlarmHour = arr.getInt(5);
                                    setting.weekdayAlarmMinute = arr.getInt(6);
                                    setting.weekendNapAlarmEnabled = arr.getBoolean(7);
                                    setting.weekendNapAlarmHour = arr.getInt(8);
                                    setting.weekendNapAlarmMinute = arr.getInt(9);
                                    setting.weekendAlarmEnabled = arr.getBoolean(10);
                                    setting.weekendAlarmHour = arr.getInt(11);
                                    setting.weekendAlarmMinute = arr.getInt(12);
                                    if (selectedManager.setAlarm(isWakeupAlarm, setting) != true) {
                                        m_listener.onError(QuanotraEventListener.QiStatus.QI_STATUS_SET_ALARM, QuanotraEventListener.QuanotraError.MITACERROR_CHAR_DATA_FORMAT);
                                        selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                                        resetCurID();
                                        popQueue();
                                    }
                                } catch (JSONException e) {
                                    m_listener.onError(QuanotraEventListener.QiStatus.QI_STATUS_SET_ALARM, QuanotraEventListener.QuanotraError.MITACERROR_CHAR_DATA_FORMAT);
                                    selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                                    resetCurID();
                                    popQueue();
                                }
                            }
                        }, delay, TimeUnit.MILLISECONDS);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                        resetCurID();
                        popQueue();
                        break;
                    }
                    break;
                // Values go to setGoal in the order activity time, steps, distance, calories.
                // onGetGoal reports them in a different order: steps, calories, distance, runtime.
                case WRISTBANDFUNC_SET_GOAL:
                    try {
                        final JSONArray arr = new JSONObject(payload).getJSONArray("param");
                        if (arr.length() != 4) {
                            selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                            resetCurID();
                            popQueue();
                            break;
                        }
                        m_listener.onStartQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_SET_GOAL);
                        scheduler.schedule(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int ActivityTime = arr.getInt(0);
                                    int Steps = arr.getInt(1);
                                    int Distance = arr.getInt(2);
                                    int Calories = arr.getInt(3);
                                    // Clears curActionID directly rather than through resetCurID,
                                    // so pendingTime is not zeroed before the next payload is
                                    // popped.
                                    if (selectedManager.setGoal(ActivityTime, Steps, Distance, Calories) != true) {
                                        m_listener.onError(QuanotraEventListener.QiStatus.QI_STATUS_SET_GOAL, QuanotraEventListener.QuanotraError.MITACERROR_CHAR_DATA_FORMAT);
                                        selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                                        curActionID = null;
                                        popQueue();
                                    }
                                } catch (JSONException e) {
                                    selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                                    resetCurID();
                                    popQueue();
                                }
                                resumeTimer();
                            }
                        }, delay, TimeUnit.MILLISECONDS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                        resetCurID();
                        popQueue();
                        break;
                    }
                    break;
                case WRISTBANDFUNC_GET_GOAL:
                    m_listener.onStartQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_GET_GOAL);
                    scheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            selectedManager.getGoal();
                            resumeTimer();
                        }
                    }, delay, TimeUnit.MILLISECONDS);
                    break;
                case WRISTBANDFUNC_GET_SERIAL_NO:
                    m_listener.onStartQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_GET_SERIAL_NO);
                    scheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            selectedManager.getSerial();
                            resumeTimer();
                        }
                    }, delay, TimeUnit.MILLISECONDS);
                    break;
                // param[0] must match "yyyy-MM-dd HH:mm:ss" and is read in the device's default
                // time zone, which is also what setDate receives. SimpleDateFormat is lenient by
                // default, so a month of 13 rolls into the next year instead of failing. The two
                // booleans go to setDate as its third and fourth arguments.
                case WRISTBANDFUNC_SET_TIME:
                    try {
                        final JSONArray arr = new JSONObject(payload).getJSONArray("param");
                        if (arr.length() != 3) {
                            selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                            resetCurID();
                            popQueue();
                            break;
                        }
                        String datestr = arr.getString(0);
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = null;
                        try {
                            date = format.parse(datestr);

                        } catch (ParseException e1) {
                            e1.printStackTrace();
                            Log.e("ble", "set time format error");
                            selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                            resetCurID();
                            popQueue();
                            // This break leaves the switch after the slot is freed, so nothing is
                            // scheduled for an unparseable date.
                            break;
                        }
                        final Date date2 = date;
                        m_listener.onStartQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_SET_TIME);
                        scheduler.schedule(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (selectedManager.setDate(date2, TimeZone.getDefault(), arr.getBoolean(1), arr.getBoolean(2)) != true) {
                                        m_listener.onError(QuanotraEventListener.QiStatus.QI_STATUS_SET_DATE, QuanotraEventListener.QuanotraError.MITACERROR_CHAR_DATA_FORMAT);
                                        selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                                        resetCurID();
                                        popQueue();
                                    }
                                }catch(JSONException e){
                                    selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                                    resetCurID();
                                    popQueue();
                                }
                                resumeTimer();
                            }
                        }, delay, TimeUnit.MILLISECONDS);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                        resetCurID();
                        popQueue();
                        break;
                    }
                    break;
                case WRISTBANDFUNC_GET_TIME:
                    m_listener.onStartQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_GET_TIME);
                    scheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            selectedManager.getDate();
                            resumeTimer();
                        }
                    }, delay, TimeUnit.MILLISECONDS);
                    break;
                // Finish is reported as soon as switchOTAMode returns. onOTAUpdateEnd later
                // reports START_OTA finished again and frees the slot.
                case WRISTBANDFUNC_START_OTA:
                    m_listener.onStartQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_START_OTA);
                    scheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            selectedManager.switchOTAMode();
                            m_listener.onFinishQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_START_OTA);
                            resumeTimer();
                        }
                    }, delay, TimeUnit.MILLISECONDS);
                    break;
                case WRISTBANDFUNC_GET_STEP_MEASURE_MODE:
                    m_listener.onStartQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_GET_STEP_MEASURE_MODE);
                    scheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            selectedManager.getStepMeasureMode();
                            resumeTimer();
                        }
                    }, delay, TimeUnit.MILLISECONDS);
                    break;
                // param[0] must be a boolean; it becomes the single argument of
                // setStepMeasureMode.
                case WRISTBANDFUNC_SET_STEP_MEASURE_MODE:
                    try {
                        final JSONObject obj2 = new JSONObject(payload);
                        if (obj2.getJSONArray("param").length() != 1) {
                            selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                            resetCurID();
                            popQueue();
                            break;
                        }
                        m_listener.onStartQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_SET_STEP_MEASURE_MODE);
                        scheduler.schedule(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    selectedManager.setStepMeasureMode(obj2.getJSONArray("param").getBoolean(0));

                                } catch (JSONException e) {
                                    selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                                    resetCurID();
                                    popQueue();
                                }
                                resumeTimer();
                            }
                        }, delay, TimeUnit.MILLISECONDS);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                        resetCurID();
                        popQueue();
                        break;
                    }
                    break;
            }
        } catch (JSONException e) {
            // Reached for text that is not JSON or has no "actionid". The payload is already
            // removed, and the slot is freed before the next one is tried.
            e.printStackTrace();
            selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
            resetCurID();
            popQueue();
        }
      return false;
    }
    /**
     * Set by initWithDevice and by START_TIMEWATCH, and read by STOP_TIMEWATCH, so it is never
     * null after initialisation.
     */
    Date startWatchTime;
    /**
     * Ensures that the START_CPC or START_HRV finish fires once per EKG session, on the first raw
     * sample rather than on every one.
     */
    private boolean ekgStartReported = false;
    /**
     * Can be called more than once. Each call drops waiting payloads and restarts the tick, but
     * adds the event listener only for a manager not seen before. If getInstance returns null, the
     * tick is not started and selectedManager stays null.
     */
    public void initWithDevice(Context mContext){
        queue = new ArrayList<String>();

        payloadOBJ = new JSONObject();
        actionTimer = new Timer();
        startWatchTime = new Date();

        selectedManager = QuanotraManager.getInstance(mContext);
        if (selectedManager == null) {
            Log.e("ble","ble fail");
            return;
        }
        // Runs before the listener check, so a second initialisation with the same manager still
        // restarts the tick, with its first run 2 s later.
        startTimer();
        // The event listener is registered only once per manager instance.
        if (selectedManager == listenedManager) {
            return;
        }
        listenedManager = selectedManager;
        // Most result callbacks follow one sequence: forward the value, report
        // onFinishQueueProcess with curProcessID, then resetCurID and popQueue to start the next
        // payload. They run on whichever thread QuanotraManager uses and take the instance lock
        // only inside the last two calls.
        selectedManager.addEventListener(new QuanotraEventListener() {
            @Override
            public void onConnected() {
                // First step of the connection chain: onConnected starts service discovery,
                // onQuanotraServiceDiscovered then calls ScanForServices, and onHandShaked finally
                // releases the queue.
                selectedManager.stopScan();
                selectedManager.startServiceDiscovery();
            }

            @Override
            public void onDisconnect() {
                Log.i("ble", "on disconnected");

                // Reported for every disconnect, requested or not. The queue and the current
                // action are left untouched.
                m_listener.onFinishQueueProcess("", WristbandFunc.WRISTBANDFUNC_DISCONNECT);
                m_listener.onDisconnect();
            }

            @Override
            public void onGetOTAMode(Boolean isOTAMode) {
                m_listener.onGetOTAMode(isOTAMode);
                // The result is always forwarded and the slot always freed, even when OTA mode was
                // not the action in flight.
                if (curActionID == WristbandFunc.WRISTBANDFUNC_GET_OTA_MODE) {
                    m_listener.onFinishQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_GET_OTA_MODE);
                }
                resetCurID();
                popQueue();
            }

            @Override
            public void onConnecting() {
                m_listener.onConnecting();
            }

            @Override
            public void onDeviceFound(BluetoothDevice device, int rssi, String localname) {
                m_listener.onDeviceFound(device,rssi,localname);
            }

            @Override
            public void onGetAlarm(boolean isWakeupAlarm, QuanotraManager.AlarmSetting setting) {
                m_listener.onGetAlarm(isWakeupAlarm,setting);
                m_listener.onFinishQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_GET_ALARM);
                resetCurID();
                popQueue();
            }

            @Override
            public void onGetBatteryLevel(boolean isDischarging, QuanotraManager.BATTERY_LEVEL batterylvl) {
                m_listener.onGetBatteryLevel(isDischarging,batterylvl);
                m_listener.onFinishQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_GET_BATTERY_LEVEL);
                resetCurID();
                popQueue();
            }

            // Frees the slot without calling the listener.
            @Override
            public void onRealtimeStepStop(){
                resetCurID();
                popQueue();
            }
            @Override
            public void onGetStepMeasureMode(Boolean isBeltMode) {
                m_listener.onGetStepMeasureMode(isBeltMode);
                m_listener.onFinishQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_GET_STEP_MEASURE_MODE);
                resetCurID();
                popQueue();
            }

            @Override
            public void onSetStepMeasureMode(Boolean isBeltMode) {
                m_listener.onSetStepMeasureMode(isBeltMode);
                m_listener.onFinishQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_SET_STEP_MEASURE_MODE);
                resetCurID();
                popQueue();
            }

            @Override
            public void onGetFirmwareVersion(String strVersion) {
                m_listener.onGetFirmwareVersion(strVersion);
                m_listener.onFinishQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_GET_FIRMWARE_VERSION);
                resetCurID();
                popQueue();
            }

            @Override
            public void onGetGoal(int steps, int calories, int distance, int runtime) {
                m_listener.onGetGoal(steps,calories,distance,runtime);
                m_listener.onFinishQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_GET_GOAL);
                resetCurID();
                popQueue();
            }

            @Override
            public void onGetMacAddress(String strMAC) {
                m_listener.onGetMacAddress(strMAC);
                m_listener.onFinishQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_GET_MAC_ADDRESS);
                resetCurID();
                popQueue();
            }

            @Override
            public void onGetProfile(QuanotraManager.userProfile profile) {
                m_listener.onGetProfile(profile);
                m_listener.onFinishQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_GET_PROFILE);
                resetCurID();
                popQueue();
            }

            @Override
            public void onGetTime(Date date, TimeZone timezone, boolean bIs12hrMode) {
                m_listener.onGetTime(date,timezone,bIs12hrMode);
                m_listener.onFinishQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_GET_TIME);
                resetCurID();
                popQueue();
            }

            @Override
            public void onSetAlarm(boolean isWakeupAlarm,boolean isSuccess) {
                m_listener.onSetAlarm(isWakeupAlarm,isSuccess);
                m_listener.onFinishQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_SET_ALARM);
                resetCurID();
                popQueue();
            }

            @Override
            public void onSetGoal(boolean isSuccess) {
                m_listener.onSetGoal(isSuccess);
                m_listener.onFinishQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_SET_GOAL);
                resetCurID();
                popQueue();
            }

            @Override
            public void onSetProfile(boolean isSuccess) {
                m_listener.onSetProfile(isSuccess);
                m_listener.onFinishQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_SET_PROFILE);
                resetCurID();
                popQueue();
            }

            @Override
            public void onGetSerial(String serial) {
                m_listener.onGetSerial(serial);
                m_listener.onFinishQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_GET_SERIAL_NO);
                resetCurID();
                popQueue();
            }

            @Override
            public void onSetDistanceUnit() {
                m_listener.onSetDistanceUnit();
                m_listener.onFinishQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_SET_DISTANCE_UNIT);
                resetCurID();
                popQueue();
            }

            @Override
            public void onSetSerial(boolean isSuccess) {
                m_listener.onSetSerial(isSuccess);
                // No WristbandFunc value names a serial write, so the finish is reported for
                // whatever action is current, which may be null.
                m_listener.onFinishQueueProcess(curProcessID,curActionID);
                resetCurID();
                popQueue();
            }

            @Override
            public void onFlashDataErased(boolean isSuccess) {
                m_listener.onFlashDataErased(isSuccess);
                // Reports under curActionID, which is ERASE_HISTORY_DATA only if nothing freed the
                // slot first.
                m_listener.onFinishQueueProcess(curProcessID,curActionID);
                resetCurID();
                popQueue();
            }

            @Override
            public void onGetDistanceUnit(QuanotraManager.DISTANCE_UNIT unit) {
                m_listener.onGetDistanceUnit(unit);
                m_listener.onFinishQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_GET_DISTANCE_UNIT);
                resetCurID();
                popQueue();
            }

            @Override
            public void onGetRamSize(QuanotraManager.RAMSIZE ramsize) {
                m_listener.onGetRamSize(ramsize);
                // Same pattern: reported under whatever action is current, which may be null.
                m_listener.onFinishQueueProcess(curProcessID,curActionID);
                resetCurID();
                popQueue();
            }

            @Override
            public void onGetSleepMode(boolean isSleepMode) {
                m_listener.onGetSleepMode(isSleepMode);
                m_listener.onFinishQueueProcess(curProcessID,curActionID);
                resetCurID();
                popQueue();
            }

            @Override
            public void onSetTime(boolean isSuccess,boolean setTimeResetCountReceived) {
                m_listener.onSetTime(isSuccess,setTimeResetCountReceived);
                m_listener.onFinishQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_SET_TIME);
                resetCurID();
                popQueue();
            }

            @Override
            public void on7daysStepDataStart() {
                // Only forwarded. The step history request keeps its slot until the records arrive
                // or the stop callback fires.
                m_listener.on7daysStepDataStart();
            }

            @Override
            public void on7daysStepDataReceived(ArrayList<StepHistory> stepRecords) {
                // Receipt of the records completes START_REQUEST_STEP_HISTORY and frees the slot.
                m_listener.on7daysStepDataReceived(stepRecords);
                m_listener.onFinishQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_START_REQUEST_STEP_HISTORY);
                resetCurID();
                popQueue();
            }

            @Override
            public void onSleepDataReceived(ArrayList<SleepHistory> sleepRecords) {
                m_listener.onSleepDataReceived(sleepRecords);
                m_listener.onFinishQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_START_REQUEST_SLEEP_HISTORY);
                resetCurID();
                popQueue();
            }

            @Override
            public void onSleepDataStop() {
                // Frees the slot without reporting a finish; STOP_REQUEST_SLEEP_HISTORY already
                // reported its own finish when it was popped.
                m_listener.onSleepDataStop();
                resetCurID();
                popQueue();
            }
            @Override
            public void on7daysStepDataStop() {
                m_listener.on7daysStepDataStop();
                resetCurID();
                popQueue();
            }
            @Override
            public void onHistoryFeatureDiscovered() {
                // The discovery and subscription callbacks from here on are forwarded only; they
                // do not touch the queue.
                m_listener.onHistoryFeatureDiscovered();
            }

            @Override
            public void onHistoryFeatureSubscribed() {
                m_listener.onHistoryFeatureSubscribed();
            }

            @Override
            public void on7DaysStepFeatureDiscovered() {
                m_listener.on7DaysStepFeatureDiscovered();
            }

            @Override
            public void on7DaysStepFeatureSubscribed() {
                m_listener.on7DaysStepFeatureSubscribed();
            }

            @Override
            public void onHandShaked() {
                // The first queued payload starts right after the handshake instead of waiting for
                // the next tick.
                m_listener.onHandShaked();
                resetCurID();
                popQueue();
            }

            @Override
            public void onEKGFeatureDiscovered() {
                m_listener.onEKGFeatureDiscovered();
            }


            @Override
            public void onEKGFeatureSubscribed() {
                m_listener.onEKGFeatureSubscribed();
            }

            @Override
            public void onCommandPointFeatureDiscovered() {
                m_listener.onCommandPointFeatureDiscovered();
            }

            @Override
            public void onCommandPointFeatureSubscribed() {
                m_listener.onCommandPointFeatureSubscribed();
            }

            @Override
            public void onDeviceFound(BluetoothDevice device, int mRSSI) {

                m_listener.onDeviceFound(device,mRSSI);
            }

            @Override
            public void onOTADetected() {
                // Scanning stops as soon as a device in OTA mode is seen; the queue is untouched.
                m_listener.onOTADetected();
                selectedManager.stopScan();
                Log.d("ble","OTA Mode Detected");
            }

            @Override
            public void onOTAUpdateEnd() {
                m_listener.onOTAUpdateEnd();
                m_listener.onFinishQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_START_OTA);
                // Frees the slot without popping, so the tick's second branch starts the next
                // payload.
                resetCurID();

            }

            @Override
            public void onOTAUpdateProgress(int progress) {
                m_listener.onOTAUpdateProgress(progress);

            }

            @Override
            public void onEKGStop() {
                // The next payload is popped before the listener hears onEKGStop, so that action
                // may already be running when the listener runs.
                resetCurID();
                popQueue();
                m_listener.onEKGStop();
            }

            @Override
            public void onRawCPCEKGReceived(QuanotraCPCEKG cpcekg) {

                // Reasserted on every sample, so the status stays in EKG mode and the tick's
                // timeout branch will not force READY during the session.
                selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_START_CPC_EKG);
                if(!ekgStartReported){
                    ekgStartReported = true;
                    m_listener.onFinishQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_START_CPC);
                }
                m_listener.onRawCPCEKGReceived(cpcekg);
            }

            @Override
            public void onFinalCPCEKGReceived(QuanotraCPCEKG cpcekg) {
                // Reported as STOP_EKG whether or not a STOP_EKG was requested, since the final
                // result ends the session.
                m_listener.onFinalCPCEKGReceived(cpcekg);
                m_listener.onFinishQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_STOP_EKG);
                selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                resumeTimer();
                resetCurID();
                popQueue();

            }

            @Override
            public void onRawHRVEKGReceived(QuanotraHRVEKG hrvekg) {
                // Same handling as the CPC raw samples, for HRV sessions.
                selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_START_HRV_EKG);
                if(!ekgStartReported){
                    ekgStartReported = true;
                    m_listener.onFinishQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_START_HRV);
                }
                m_listener.onRawHRVEKGReceived(hrvekg);
            }

            @Override
            public void onFinalHRVEKGReceived(QuanotraHRVEKG hrvekg) {
                // Ends an HRV session the same way the final CPC result ends a CPC one.
                m_listener.onFinalHRVEKGReceived(hrvekg);
                m_listener.onFinishQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_STOP_EKG);
                selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                resumeTimer();
                resetCurID();
                popQueue();
            }

            @Override
            public void onGetFactoryUUID(String strFactoryUUID) {
                // START_EKG and the other scheduled commands free their slot in a callback;
                // GET_FACTORY_UUID has already freed its slot by the time this arrives.
                m_listener.onGetFactoryUUID(strFactoryUUID);
                m_listener.onFinishQueueProcess(curProcessID, WristbandFunc.WRISTBANDFUNC_GET_FACTORY_UUID);
                resetCurID();
                popQueue();
            }

            @Override
            public void onQuanotraServiceDiscovered() {
                // Continues the connection chain; the handshake that follows ends in onHandShaked.
                m_listener.onQuanotraServiceDiscovered();
                selectedManager.ScanForServices();
            }

            @Override
            public void onRealtimeStepFeatureDiscovered() {
                m_listener.onRealtimeStepFeatureDiscovered();
            }

            @Override
            public void onRealtimeStepEventSubscribed() {
                m_listener.onRealtimeStepEventSubscribed();
            }

            @Override
            public void onGetRealtimeStep(StepHistory stepHistory) {
                // Forwarded without touching the queue, so realtime samples keep arriving while
                // other payloads are in flight.
                m_listener.onGetRealtimeStep(stepHistory);
            }

            @Override
            public void onError(QuanotraEventListener.QiStatus status, QuanotraEventListener.QuanotraError err) {
                // The two EKG errors keep the current action in flight;
                // MITACERROR_EKG_ERROR_RESULT also stops the EKG, and MITACERROR_EKG_DEVICE_FAIL
                // does nothing further. Every other error frees the slot and pops the next
                // payload. A null err throws NullPointerException at the equals call.
                m_listener.onError(status,err);
                if(err.equals(QuanotraEventListener.QuanotraError.MITACERROR_EKG_DEVICE_FAIL) || err.equals(QuanotraEventListener.QuanotraError.MITACERROR_EKG_ERROR_RESULT)) {
                    if(err.equals(QuanotraEventListener.QuanotraError.MITACERROR_EKG_ERROR_RESULT))
                        selectedManager.stopEKG();
                }else {
                    selectedManager.setStatus(QuanotraEventListener.QiStatus.QI_STATUS_READY);
                    resetCurID();
                    popQueue();
                }
            }
        });
    }

}
