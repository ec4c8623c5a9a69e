/*
 * Bridges the phone's built-in step counting SDK to the app's Flux dispatcher by presenting the
 * phone itself as a wristband-like Device. setApplicationContext must run first. It registers this
 * singleton as the SDK's event and service listener and builds the cached _selectedDevice, which
 * most get/set methods read or write before reporting back through an immediate on* call. Commands
 * that need the SDK go through queueAction, a local FIFO that hands only its head to the SDK and
 * advances when onFinishQueueProcess reports that action finished. Realtime step callbacks and the
 * hourly step history become RealTimeStep and StepHourly records, with _latestHistoryRecord shared
 * between the two as the hourly baseline, and every result leaves as a Flux Action.
 */
package com.pelraro.hehahealth.flux;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.format.DateFormat;

import com.crashlytics.android.Crashlytics;
import com.ralbero.inappstepsdk.InAppStepEventListener;
import com.ralbero.inappstepsdk.InAppStepEventListener.AppStepStatus;
import com.ralbero.inappstepsdk.InAppStepEventListener.InAppStepError;
import com.ralbero.inappstepsdk.InAppStepQueueManager;
import com.ralbero.inappstepsdk.InAppStepQueueManager.AppStepFunc;
import com.ralbero.inappstepsdk.InAppStepQueueManagerListener;
import com.ralbero.inappstepsdk.InAppStepService;
import com.ralbero.inappstepsdk.StepHistory;
import com.ralbero.inappstepsdk.libstepcounter.NativeStepCountServiceProvider;
import com.ralbero.mitacsdk.QuanotraManager;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.flux.classes.DailyGoal;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.classes.DeviceProfile;
import com.pelraro.hehahealth.flux.classes.DeviceTime;
import com.pelraro.hehahealth.flux.classes.RealTimeStep;
import com.pelraro.hehahealth.flux.classes.StepHourly;
import com.pelraro.hehahealth.flux.classes.WristbandQueueProcessStatus;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.libcore.Logger;
import com.pelraro.libcore.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InappSDKHandler implements InAppStepQueueManagerListener, InAppStepQueueManager.ServiceListener {

    /**
     * Evaluated once, when the class loads, from the SDK's static getter.
     */
    public static final String SDK_VERSION = InAppStepQueueManager.getSDKVersion();

    /**
     * Minutes after midnight during which realtime samples are dropped. With 5, samples stamped
     * 00:00 through 00:04 are ignored by isRealTimeStepDataIgnorable.
     */
    public static final int RESET_STEP_COUNT_IGNORE_PERIOD_THRESHOLD = 5;

    /**
     * A previous-day realtime sample is kept as the day-end total only when its step count is
     * above this: 1000 steps is not kept, 1001 is.
     */
    public static final int MAX_STEP_COUNT_DURING_IGNORE_PERIOD = 1000;

    /**
     * Created eagerly when the class loads; instance() builds a new one only if this field is
     * null.
     */
    private static InappSDKHandler _instance = new InappSDKHandler();

    /**
     * Assigned only in setApplicationContext. getStatus, insertAction and processActionQueue
     * dereference it, and createStandardFluxAction calls getStatus, so nearly every method needs
     * that call to have happened first.
     */
    private InAppStepQueueManager _inappStepQueueManager;

    /**
     * Stays null until the first setApplicationContext call, and its being non-null is what makes
     * later calls to that method do nothing.
     */
    private Context _context                                        = null;
    /**
     * Stands for the phone itself, with serial number "inapp". The get* methods read from this
     * object instead of asking any hardware.
     */
    private Device _selectedDevice                                  = null;
    /**
     * Held while queueAction appends an action and decides whether to start sending it.
     */
    private final Object _lock                                      = new Object();
    /**
     * Set when queueAction sends the first action of an empty queue, and cleared only by
     * onFinishQueueProcess once the queue is empty. While it is true, new actions are only
     * appended.
     */
    private boolean _sdkRunning                                     = false;
    /**
     * Actions sent through queueAction, in insertion order. Index 0 is the one handed to the SDK
     * and stays there until a finish callback for the same AppStepFunc arrives.
     */
    private ArrayList<SdkAction> _actionQueue                       = new ArrayList<>();
    /**
     * Counter used as the prefix of each process_id. It grows on every createAction call,
     * including insertAction calls whose actions never enter _actionQueue.
     */
    private long _nextRequestNumber                                 = 1;
    /**
     * Flipped before the start or stop action is queued, so it holds the requested state, not an
     * SDK confirmation.
     */
    private boolean realtimeOn                                      = false;
    /**
     * Hourly baseline record. It is set by history processing, or by onRealtimeStepReceived when a
     * realtime sample crosses an hour, and is exposed through getLatestHistoryRecord.
     */
    private StepHourly _latestHistoryRecord;
    /**
     * Last realtime sample that was dispatched. Samples inside the midnight ignore window don't
     * replace it.
     */
    private StepHistory _latestRealTimeRecord;

    /**
     * Synchronized, so two threads calling this at once cannot end up with different instances.
     */
    public static synchronized InappSDKHandler instance() {
        if (_instance == null) {
            _instance = new InappSDKHandler();
        }
        return _instance;
    }

    private InappSDKHandler() {
    }

    /**
     * Only the first call has any effect. getInstance comes first because the listener, init and
     * event-listener calls all use the manager it returns. The cached device gets the Android API
     * level as its firmware string, twelve-hour mode from the system's 24-hour setting, and the
     * enum's text from getDeviceType as its name.
     */
    public void setApplicationContext(Context context) {
        if (_context == null) {
            _context = context;

            _inappStepQueueManager = InAppStepQueueManager.getInstance(_context);
            _inappStepQueueManager.setServiceListener(_context, this);
            _inappStepQueueManager.initWithDevice(_context);
            _inappStepQueueManager.addEventListener(this);

            _selectedDevice = new Device();
            _selectedDevice.setSerialNumber("inapp");
            _selectedDevice.setDeviceType(getDeviceType());
            _selectedDevice.setFirmwareVersion(Integer.toString(Build.VERSION.SDK_INT));
            _selectedDevice.setUuid(Utilities.instance().getDeviceId());
            _selectedDevice.setMacAddress(Utilities.instance().getDeviceMacAddress());

            DeviceTime deviceTime = new DeviceTime();
            deviceTime.setTwelveHrMode(!DateFormat.is24HourFormat(_context));
            _selectedDevice.setDeviceTime(deviceTime);

            _selectedDevice.setBatteryLevel((int) Utilities.instance().getBatteryLevel());
            _selectedDevice.setDeviceName(getDeviceType().toString());
        }
    }

    /**
     * Reads the live SDK status. Each standard Flux action includes it as a string.
     */
    public InAppStepEventListener.AppStepStatus getStatus() {
        return _inappStepQueueManager.getStatus();
    }

    /**
     * Picks ANDROID_INAPP_NATIVE when NativeStepCountServiceProvider reports support, otherwise
     * ANDROID_INAPP_CP. It is asked again on every call, so each payload carries the provider's
     * current answer.
     */
    public Device.DeviceType getDeviceType() {
        return NativeStepCountServiceProvider.instance().isSupported()? Device.DeviceType.ANDROID_INAPP_NATIVE : Device.DeviceType.ANDROID_INAPP_CP;
    }

    /**
     * Sends START_TIMEWATCH straight to the SDK through insertAction with a timeout of 0. It skips
     * _actionQueue, so it neither waits behind queued actions nor holds them up. A JSONException
     * from building the payload is printed and sent to Crashlytics.
     */
    public void startTimeWatch() {
        try {
            insertAction(AppStepFunc.APPSTEP_FUNC_START_TIMEWATCH, 0);
            Logger.log("queue - " + AppStepFunc.APPSTEP_FUNC_START_TIMEWATCH);
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Sends STOP_TIMEWATCH the same way as startTimeWatch: direct to the SDK, with timeout 0 and
     * outside _actionQueue.
     */
    public void stopTimeWatch() {
        try {
            insertAction(AppStepFunc.APPSTEP_FUNC_STOP_TIMEWATCH, 0);
            Logger.log("queue - " + AppStepFunc.APPSTEP_FUNC_STOP_TIMEWATCH);
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * The running-service scan only decides whether to log a warning; startService is called in
     * either case. Android delivers another start command even to a running service, and that path
     * ends in onServiceStartedCommand, then onDeviceFound, then connect.
     */
    public void startScanDevice() {
        Logger.log("queue - startScanDevice");
        ActivityManager manager = (ActivityManager) _context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (InAppStepService.class.getName().equals(service.service.getClassName())) {
                Logger.warning("SERVICE ALREADY START: " + InAppStepService.class.getName());
                break;
            }
        }

        Intent intent = new Intent(_context, InAppStepService.class);
        _context.startService(intent);
    }

    /**
     * Only logs. The step service keeps running until stopInappStepService is called.
     */
    public void stopScanDevice() {
        Logger.log("queue - stopScanDevice");
    }

    /**
     * Stops InAppStepService through the context. It is called from onRealtimeStepStop before the
     * disconnect dispatch.
     */
    public void stopInappStepService() {
        Logger.log("");
        Intent intent = new Intent(_context, InAppStepService.class);
        _context.stopService(intent);
    }

    /**
     * Clears the deleted and mark-deleted flags on the cached device, dispatches
     * UPDATE_FOUND_WRISTBAND, then calls connect, which runs the connecting and connected
     * callbacks straight away.
     */
    public void onDeviceFound() {
        Logger.log("callback - onDeviceFound");

        if (_selectedDevice != null) {
            _selectedDevice.setDeleted(false);
            _selectedDevice.setMarkDeleted(false);
        }

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_FOUND_WRISTBAND);
        Dispatcher.instance().dispatch(action);

        connect();
    }

    /**
     * No link is opened. onConnecting and onConnected run one after the other on the calling
     * thread, so listeners see CONNECTING, then SYNCHRONIZING, then a WRISTBAND_SDK_SYNCHRONIZE
     * request, all within one call. Being synchronized keeps two callers from interleaving these
     * dispatches.
     */
    public synchronized void connect() {
        //connect and synchronize wristband
        Logger.log("action - connect");

        onConnecting();
        onConnected();
    }

    /**
     * Adds the CONNECTING state and the phone's MAC address to the standard payload.
     */
    public void onConnecting() {
        Logger.log("callback - onConnecting");

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_CONNECTION_STATE);
        action.addPayload(Payload.ConnectionState, Device.ConnectionState.CONNECTING);
        action.addPayload(Payload.WristbandMacAddress, Utilities.instance().getDeviceMacAddress());

        Dispatcher.instance().dispatch(action);
    }

    /**
     * SDK error callback. The status and error are sent to Crashlytics joined in one exception
     * message and dispatched as strings in UPDATE_WRISTBAND_SDK_ERROR. Both arguments are
     * dereferenced, so a null status or error throws here.
     */
    @Override
    public void onError(AppStepStatus status, InAppStepError err) {
        Logger.error("onError - status: " + status + " error: " + err);

        Crashlytics.logException(new Exception(status.toString() + " " + err.toString()));
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_SDK_ERROR);
        action.addPayload(Payload.WristbandSDKStatus, status.toString());
        action.addPayload(Payload.WristbandSDKError, err.toString());

        Dispatcher.instance().dispatch(action);
    }

    // Realtime steps within the first minutes after midnight are not dispatched
    private boolean isRealTimeStepDataIgnorable(Date stepTimestamp) {
        // Only hour 0 counts: 00:04:59 gives true, 00:05:00 gives false, and 12:03 gives false.
        // The deprecated Date getters read the hour and minute in the default time zone.
        return stepTimestamp.getHours() == 0 && stepTimestamp.getMinutes() < RESET_STEP_COUNT_IGNORE_PERIOD_THRESHOLD;
    }

    /**
     * Each sample either falls in the midnight window and goes only to reset bookkeeping, or first
     * updates the hourly baseline when its hour differs from the previous sample's and is then
     * dispatched as UPDATE_REALTIME_STEP.
     */
    @Override
    public void onRealtimeStepReceived(boolean reset, StepHistory stepHistory) {

        Logger.log("onRealtimeStepReceived!!! - stepHistory.timestamp: " + stepHistory.timestamp.toLocaleString() + ", stepHistory.step: " + stepHistory.step
                + ", stepHistory.distance: " + stepHistory.distance + ", stepHistory.runtime: " + stepHistory.runtime + ", stepHistory.calories: " + stepHistory.calories);

        // Inside the window the sample is neither stored in _latestRealTimeRecord nor dispatched;
        // the method returns after the bookkeeping below.
        if (isRealTimeStepDataIgnorable(stepHistory.timestamp)) {

            if (_latestRealTimeRecord != null) {
                // The day-end record is captured at most once per window. It needs three things:
                // none is stored yet, the last dispatched sample is from another day, and that
                // sample had more than MAX_STEP_COUNT_DURING_IGNORE_PERIOD steps.
                if (previousDayEndRealtimeRecord == null && !DateUtil.isSameDay(_latestRealTimeRecord.timestamp, stepHistory.timestamp))
                    if (_latestRealTimeRecord.step > MAX_STEP_COUNT_DURING_IGNORE_PERIOD) {
                        previousDayEndRealtimeRecord = _latestRealTimeRecord;
                    }

                if (previousDayEndRealtimeRecord != null) {

                    // A sample below the day-end count shows that the SDK counter has restarted.
                    // The flag limits the log to one line per window: day-end 8400 followed by
                    // samples of 12 and then 30 gives a single log line.
                    if (stepHistory.step < previousDayEndRealtimeRecord.step) {
                        if (!stepCountResetLogged) {
                            stepCountResetLogged = true;
                            Logger.log("step count has been finally reset on " + stepHistory.timestamp.toLocaleString() + " from " + _latestRealTimeRecord.step + " steps!!!");
                        }
                    }
                }
            }
            return;
        } else {
            // Leaving the window clears both fields, so the next midnight starts with no day-end
            // record and logging enabled again.
            previousDayEndRealtimeRecord = null;
            stepCountResetLogged = false;
        }

        // The baseline moves only when a baseline and a previous sample both exist and the two
        // samples differ in hour of day.
        if (_latestHistoryRecord != null) {
            if (_latestRealTimeRecord != null) {
                if (_latestRealTimeRecord.timestamp.getHours() != stepHistory.timestamp.getHours()) {
                    StepHourly latestRecord = new StepHourly();
                    // On the same day, the previous sample's totals become the baseline. A sample
                    // at 10:58 with 2300 steps followed by one at 11:02 gives a baseline of 2300
                    // stamped 10:58.
                    if (DateUtil.isSameDay(_latestRealTimeRecord.timestamp, stepHistory.timestamp)) {
                        latestRecord.setWalkingTime(_latestRealTimeRecord.timestamp.getTime());
                        latestRecord.setCumulativeSteps(_latestRealTimeRecord.step);
                        latestRecord.setCumulativeCalories(_latestRealTimeRecord.calories);
                        latestRecord.setCumulativeDistance(_latestRealTimeRecord.distance);
                        latestRecord.setCumulativeDuration(_latestRealTimeRecord.runtime);

                        _latestHistoryRecord = latestRecord;
                    } else {
                        // When the day has changed, the baseline becomes a zero record at 00:00 of
                        // the new sample's day. Samples before 00:05 are never stored, so the
                        // first stored sample after midnight is the one that normally reaches this
                        // branch.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(stepHistory.timestamp);
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);

                        latestRecord.setWalkingTime(calendar.getTime().getTime());
                        latestRecord.setCumulativeSteps(0);
                        latestRecord.setCumulativeCalories(0);
                        latestRecord.setCumulativeDistance(0);
                        latestRecord.setCumulativeDuration(0);
                        _latestHistoryRecord = latestRecord;
                    }
                }
            }
        } else {
            // With no baseline yet, a zero record is stamped at the start of the previous hour: a
            // sample at 14:37 gives a zero baseline at 13:00.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(stepHistory.timestamp);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.add(Calendar.HOUR, -1);

            StepHistory history = new StepHistory();
            history.step = 0;
            history.distance = 0;
            history.calories = 0;
            history.runtime = 0;
            history.timestamp = calendar.getTime();

            _latestHistoryRecord = new StepHourly(_selectedDevice.getSerialNumber(), history, 0, 0, 0, 0);
        }

        // Stored only after the baseline logic, because that logic compares against the previous
        // sample held here.
        _latestRealTimeRecord = stepHistory;

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_REALTIME_STEP);
        action.addPayload(Payload.RealTimeStep, new RealTimeStep(stepHistory));
        Dispatcher.instance().dispatch(action);
    }

    /**
     * Dispatches UPDATE_SELECTED_DEVICE with SYNCHRONIZING first, then WRISTBAND_SDK_SYNCHRONIZE,
     * so stores see the state change before the sync request.
     */
    public void onConnected() {
        Logger.log("callback - onConnected");
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_SELECTED_DEVICE);
        action.addPayload(Payload.ConnectionState, Device.ConnectionState.SYNCHRONIZING);

        Dispatcher.instance().dispatch(action);

        action = createStandardFluxAction(Action.ActionType.WRISTBAND_SDK_SYNCHRONIZE);
        Dispatcher.instance().dispatch(action);
    }

    /**
     * Nothing is sent to the SDK. This goes straight to onDisconnect, which also calls reset.
     */
    public void disconnect() {
        Logger.log("queue - disconnect");
        onDisconnect();
    }

    /**
     * The MAC address in this payload comes from DeviceStore's linked device of this device type,
     * not from the phone. reset afterwards clears the realtime flag, so the next startRealTimeStep
     * queues a start again.
     */
    public void onDisconnect() {
        Logger.log("callback - onDisconnect");
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_SELECTED_DEVICE);
        action.addPayload(Payload.ConnectionState, Device.ConnectionState.DISCONNECTED);

        Device.DeviceType inAppDeviceType = getDeviceType();
        action.addPayload(Payload.WristbandMacAddress, DeviceStore.instance().getLinkedDeviceCopy(inAppDeviceType).getMacAddress());
        Dispatcher.instance().dispatch(action);

        reset();
    }

    /**
     * Like the other getters here, this reads the cached device and calls its on* callback on the
     * same thread. The firmware value is the API level string set in setApplicationContext.
     */
    public void getFirmwareVersion() {
        Logger.log("queue - getFirmwareVersion");
        onGetFirmwareVersion(_selectedDevice.getFirmwareVersion());
    }

    public void onGetFirmwareVersion(String version) {
        Logger.log("callback - onGetFirmwareVersion " + version);

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_FIRMWARE);
        action.addPayload(Payload.WristbandFirmware, version);
        Dispatcher.instance().dispatch(action);
    }

    public void getUUID() {
        Logger.log("queue - getUUID");
        // Reports the UUID cached from Utilities.getDeviceId in setApplicationContext.
        onGetFactoryUUID(_selectedDevice.getUuid());
    }

    public void onGetFactoryUUID(String deviceId) {
        Logger.log("callback - onGetFactoryUUID " + deviceId);

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_UUID);
        action.addPayload(Payload.WristbandUUID, deviceId);

        Dispatcher.instance().dispatch(action);
    }

    public void getSerialNumber() {
        Logger.log("queue - getSerialNumber");
        // Always reports "inapp", the serial number set in setApplicationContext.
        onGetSerial(_selectedDevice.getSerialNumber());
    }

    public void onGetSerial(String serialNumber) {
        Logger.log("callback - onGetSerial " + serialNumber);

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_SERIAL_NUMBER);
        action.addPayload(Payload.WristbandSerialNumber, serialNumber);

        Dispatcher.instance().dispatch(action);
    }

    public void getMacAddress() {
        Logger.log("queue - getMacAddress");
        // Reports the MAC address cached at setup; it is not read again from Utilities.
        onGetMacAddress(_selectedDevice.getMacAddress());
    }

    public void onGetMacAddress(String strMAC) {
        Logger.log("callback - onGetMacAddress " + strMAC);

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_MAC_ADDRESS);
        action.addPayload(Payload.WristbandMacAddress, strMAC);

        Dispatcher.instance().dispatch(action);
    }


    /**
     * KM and MI map onto DailyGoal units, and any other value leaves the stored unit as it was.
     * The status confirmation is dispatched in every case.
     */
    public void setDistanceUnit(QuanotraManager.DISTANCE_UNIT distanceUnit) {
        Logger.log("queue - setDistanceUnit");

        switch (distanceUnit) {
            case DISTANCE_UNIT_KM:
                _selectedDevice.setDistanceUnit(DailyGoal.DistanceUnit.KM);
                break;
            case DISTANCE_UNIT_MI:
                _selectedDevice.setDistanceUnit(DailyGoal.DistanceUnit.MILE);
                break;
            default:
                break;
        }
        onSetDistanceUnit();
    }

    public void onSetDistanceUnit() {
        Logger.log("callback - onSetDistanceUnit");
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_SDK_STATUS);
        Dispatcher.instance().dispatch(action);
    }

    public void getDistanceUnit() {
        Logger.log("queue - getDistanceUnit");
        // Returns the unit last stored by setDistanceUnit, or whatever the Device holds by
        // default.
        onGetDistanceUnit(_selectedDevice.getDistanceUnit());
    }

    public void onGetDistanceUnit(DailyGoal.DistanceUnit unit) {
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_DISTANCE_UNIT);
        action.addPayload(Payload.DistanceUnit, unit);
        Dispatcher.instance().dispatch(action);
    }

    /**
     * Only stores the time on the cached device. Nothing is sent to the SDK, and success is always
     * reported.
     */
    public void setTime(DeviceTime time) {
        Logger.log("queue - setTime");
        _selectedDevice.setDeviceTime(time);
        onSetTime(true);
    }

    public void onSetTime(boolean isSuccess) {
        Logger.log("callback - onSetTime success: " + isSuccess);
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_SDK_STATUS);
        Dispatcher.instance().dispatch(action);
    }

    public void getTime() {
        Logger.log("queue - getTime");
        // onGetTime calls toString on the value, so a null DeviceTime stored through setTime makes
        // this throw.
        onGetTime(_selectedDevice.getDeviceTime());
    }

    public void onGetTime(DeviceTime time) {
        Logger.log("callback - onGetTime devicetime: " + time.toString());
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_TIME);
        action.addPayload(Payload.WristbandTime, time);
        Dispatcher.instance().dispatch(action);
    }

    public void getSleepMode() {
        Logger.log("queue - getSleepMode");
        // No sleep mode exists for the phone, so this callback always carries false.
        onGetSleepMode(false); // Default value
    }

    public void onGetSleepMode(boolean sleepMode) {
        Logger.log("callback - onGetSleepMode sleepmode: " + sleepMode);
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_SLEEP_MODE);
        action.addPayload(Payload.WristbandSleepMode, sleepMode);
        Dispatcher.instance().dispatch(action);
    }

    /**
     * Reads the battery level and charging state from Utilities again on each call. It passes the
     * inverse of charging as isDischarging, and onGetBatteryLevel inverts it back, so
     * WristbandBatteryCharging equals isBatteryCharging.
     */
    public void getBatteryLevel() {
        Logger.log("queue - getBatteryLevel");
        _selectedDevice.setBatteryLevel((int) Utilities.instance().getBatteryLevel());
        _selectedDevice.setCharging(Utilities.instance().isBatteryCharging());
        onGetBatteryLevel(!_selectedDevice.isCharging(), _selectedDevice.getBatteryLevel());
    }

    public void onGetBatteryLevel(boolean isDischarging, int batterylvl) {
        Logger.log("callback - onGetBatteryLevel isCharging: " + isDischarging + " batteryLevel: " + batterylvl);
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_BATTERY_LEVEL);
        action.addPayload(Payload.WristbandBatteryCharging, !isDischarging);
        action.addPayload(Payload.WristbandBatteryLevel, batterylvl);

        Dispatcher.instance().dispatch(action);
    }

    /**
     * The flag is set before queueing, so repeated calls queue only one start until
     * stopRealTimeStep or reset clears it. If building the JSON fails, the flag stays true anyway.
     */
    public void startRealTimeStep() {

        if (!isRealtimeOn()) {
            setRealtimeOn(true);
            try {
                queueAction(AppStepFunc.APPSTEP_FUNC_START_REALTIME_STEP_COUNT, 0);
                Logger.log("queue - " + AppStepFunc.APPSTEP_FUNC_START_REALTIME_STEP_COUNT);
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * When realtime is already off, the shutdown chain in onRealtimeStepStop runs at once.
     * Otherwise the flag is cleared and a STOP is queued, and the shutdown runs when the SDK calls
     * onRealtimeStepStop.
     */
    public void stopRealTimeStep() {

        if (!isRealtimeOn()) {
            onRealtimeStepStop();
        } else {
            setRealtimeOn(false);
            try {
                queueAction(AppStepFunc.APPSTEP_FUNC_STOP_REALTIME_STEP_COUNT, 0);
                Logger.log("queue - " + AppStepFunc.APPSTEP_FUNC_STOP_REALTIME_STEP_COUNT);
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    public void onRealtimeStepStart() {
        // Only reports a status refresh; realtimeOn was already set by startRealTimeStep.
        Logger.log("callback - onRealtimeStepStart");

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_SDK_STATUS);
        Dispatcher.instance().dispatch(action);
    }

    /**
     * Reached either directly from stopRealTimeStep or from the SDK. It stops the service,
     * dispatches DISCONNECTED through disconnect (which also clears realtimeOn), then dispatches a
     * status update.
     */
    @Override
    public void onRealtimeStepStop() {
        Logger.log("callback - onRealtimeStepStop");
        stopInappStepService();
        disconnect();

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_SDK_STATUS);
        Dispatcher.instance().dispatch(action);
    }

    /**
     * Unpacks the profile and delegates, so "queue - setProfile" is logged twice.
     */
    public void setProfile(DeviceProfile userProfile) {
        Logger.log("queue - setProfile");
        setProfile(userProfile.isMale(), userProfile.getAge(), userProfile.getHeight(), userProfile.getWeight());
    }

    /**
     * Parameter order sent to the SDK is age, sex, height, weight, all as strings, with a 2-second
     * timeout. A 30-year-old male, 175 tall, weight 70.5 gives ["30","true","175","70.5"].
     */
    public void setProfile(boolean isMale, int age, int height, double weight) {
        Logger.log("queue - setProfile");
        try {
            queueAction(AppStepFunc.APPSTEP_FUNC_SET_PROFILE, 2,
                    Integer.toString(age), Boolean.toString(isMale), Integer.toString(height), Double.toString(weight));
            Logger.log("queue - " + AppStepFunc.APPSTEP_FUNC_SET_PROFILE +
                    " isMale: " + isMale + " age: " + age + " height: " + height + " weight: " + weight);
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Calls onFinishQueueProcess with an empty process id. That logs an unknown callback, but the
     * head is still removed when it is SET_PROFILE, and the next queued action is then sent.
     */
    @Override
    public void onSetProfile(boolean isSuccess) {
        Logger.log("callback - onSetProfile");
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_SDK_STATUS);
        Dispatcher.instance().dispatch(action);
        onFinishQueueProcess("", AppStepFunc.APPSTEP_FUNC_SET_PROFILE);
    }

    public void getProfile() {
        Logger.log("queue - getProfile");
        // Reports whatever profile the cached device holds. setProfile sends values to the SDK but
        // does not write them to _selectedDevice.
        onGetProfile(_selectedDevice.getProfile());
    }

    public void onGetProfile(DeviceProfile userProfile) {
        Logger.log("callback - onGetProfile");

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_PROFILE);
        action.addPayload(Payload.DeviceProfile, userProfile);
        Dispatcher.instance().dispatch(action);
    }

    /**
     * Queued with a 10-second timeout. The data arrives in on7daysStepDataReceived, and
     * isDeviceSynchronized recognises the FINISHED status of this action.
     */
    public void startGetStepHistory() {
        try {
            queueAction(AppStepFunc.APPSTEP_FUNC_START_REQUEST_STEP_HISTORY, 10);
            Logger.log("queue - " + AppStepFunc.APPSTEP_FUNC_START_REQUEST_STEP_HISTORY);
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void on7daysStepDataStart() {
        // Only reports a status refresh; the records themselves come in on7daysStepDataReceived.
        Logger.log("callback - on7daysStepDataStart");
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_SDK_STATUS);
        Dispatcher.instance().dispatch(action);
    }

    /**
     * Day-end realtime sample, set and cleared only by onRealtimeStepReceived during and after the
     * midnight window.
     */
    StepHistory previousDayEndRealtimeRecord = null;

    public StepHourly getLatestHistoryRecord() {
        return _latestHistoryRecord;
    }

    /**
     * Limits the counter-reset log line to one per midnight window; cleared once samples leave the
     * window.
     */
    boolean stepCountResetLogged = false;

    /**
     * Builds an ascending, de-duplicated list of StepHourly records with running daily totals and
     * dispatches it as UPDATE_HOURLY_STEP_HISTORY. Raw values are treated as readings that
     * accumulate through the day, so each hour's own value is its difference from the previous
     * entry. The input list is changed in place: timestamps are cut to the hour and distance is
     * scaled.
     */
    @Override
    public void on7daysStepDataReceived(ArrayList<StepHistory> rawStepHourlys) {
        Logger.log("callback - onTodayStepReceived");

        for (int i = 0; i < rawStepHourlys.size(); i++) {
            StepHistory stepRecord = rawStepHourlys.get(i);
            Logger.log("\n [" + i + "] " + stepRecord.toString());
        }

        // Most recent complete hour: at 14:37 this gives 13:00. At 00:20 the hour is 0, so it
        // stays 00:00 instead of going back into the previous day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date recentlyHourlyTime = calendar.getTime();
        if (recentlyHourlyTime.getHours() > 0) {
            recentlyHourlyTime = new Date(recentlyHourlyTime.getTime() - 3600000);
        }

        // Running totals for the day being walked. They are reset whenever the walk crosses into
        // another day or moves back in time.
        long cumulativeSteps = 0, cumulativeDuration = 0;
        float cumulativeDistance = 0;
        long cumulativeCalories = 0;
        Date preTimeStamp = null;
        StepHistory previousRawStepHistory = null;
        ArrayList<StepHourly> processedStepHourly = new ArrayList<StepHourly>();

        boolean recentlyTimeExist = false;

        // Walks from the last index down to index 0. Index 0 is treated as the newest entry, both
        // here and after the loop.
        for (int i = rawStepHourlys.size() - 1; i >= 0; i--) {
            StepHistory rawStepHourly = rawStepHourlys.get(i);

            calendar = Calendar.getInstance();
            calendar.setTime(rawStepHourly.timestamp);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            rawStepHourly.timestamp = calendar.getTime();
            // Scaling happens in the caller's list, and every later distance calculation uses the
            // scaled value.
            rawStepHourly.distance *= 1000;

            // These defaults are the raw values themselves. They are kept for the first entry
            // walked, for entries at 00:00, and for entries from an earlier day.
            long hourly = rawStepHourly.step;
            Date hourlyTimestamp = new Date(rawStepHourly.timestamp.getTime());
            float hourlyDistance = rawStepHourly.distance;
            long hourlyDuration = rawStepHourly.runtime;
            long hourlyCalories = rawStepHourly.calories;

            if (recentlyHourlyTime.getTime() == rawStepHourly.timestamp.getTime()) {
                recentlyTimeExist = true;
            }

            long stepDifference;
            if (preTimeStamp != null) {
                // The totals reset before gap filling, so hours filled on a new day carry zeros.
                if (!DateUtil.isSameDay(rawStepHourly.timestamp, preTimeStamp) || rawStepHourly.timestamp.getTime() < preTimeStamp.getTime()) {
                    cumulativeSteps = 0;
                    cumulativeCalories = 0;
                    cumulativeDistance = 0;
                    cumulativeDuration = 0;
                }

                // Consecutive hours, including 23:00 followed by 00:00, need no filling.
                if ((preTimeStamp.getHours() + 1) % 24 != rawStepHourly.timestamp.getHours()) {
                    //Fill the missing hours with the running totals
                    if (DateUtil.isSameDay(rawStepHourly.timestamp, preTimeStamp) && preTimeStamp.getHours() < rawStepHourly.timestamp.getHours()) {
                        // Fills every hour strictly between the two entries with the totals as
                        // they stood after the earlier one. Previous entry 09:00 and current 13:00
                        // give curTime 12:00, so 10:00, 11:00 and 12:00 are added.
                        Date preTime = new Date(preTimeStamp.getTime());
                        Date curTime = new Date(rawStepHourly.timestamp.getTime());
                        curTime.setHours(curTime.getHours() - 1);
                        for (; preTime.getTime() < curTime.getTime(); ) {
                            preTime.setHours(preTime.getHours() + 1);
                            StepHourly stepHourlyRecord = new StepHourly();
                            stepHourlyRecord.setDeviceType(getDeviceType());
                            stepHourlyRecord.setSerialNumber(_selectedDevice.getSerialNumber());
                            stepHourlyRecord.setWalkingTime(preTime.getTime());
                            stepHourlyRecord.setCumulativeSteps(cumulativeSteps);
                            stepHourlyRecord.setCumulativeCalories(cumulativeCalories);
                            stepHourlyRecord.setCumulativeDistance(cumulativeDistance);
                            stepHourlyRecord.setCumulativeDuration(cumulativeDuration);
                            stepHourlyRecord.setComputed(true);
                            processedStepHourly.add(stepHourlyRecord);
                            Logger.log("Fill data for " + DateUtil.convertDateToISOString(preTime));
                        }
                        // fill the data for the date no data from wristband
                    } else if (DateUtil.isBeforeDay(preTimeStamp, rawStepHourly.timestamp)) {
                        // Fills from 01:00 up to the hour before the current entry with the
                        // just-reset zero totals. A current entry at 05:00 adds 01:00 to 04:00,
                        // and 00:00 itself is never added here.
                        Date startDate = new Date(rawStepHourly.timestamp.getTime());
                        startDate.setHours(0); // set to 0:00
                        Date endDate = new Date(rawStepHourly.timestamp.getTime());
                        endDate.setHours(endDate.getHours() - 1);
                        for (; startDate.getTime() < endDate.getTime(); ) {
                            startDate.setHours(startDate.getHours() + 1);
                            StepHourly stepHourlyRecord = new StepHourly();
                            stepHourlyRecord.setDeviceType(getDeviceType());
                            stepHourlyRecord.setSerialNumber(_selectedDevice.getSerialNumber());
                            stepHourlyRecord.setWalkingTime(startDate.getTime());
                            stepHourlyRecord.setCumulativeSteps(cumulativeSteps);
                            stepHourlyRecord.setCumulativeCalories(cumulativeCalories);
                            stepHourlyRecord.setCumulativeDistance(cumulativeDistance);
                            stepHourlyRecord.setCumulativeDuration(cumulativeDuration);
                            stepHourlyRecord.setComputed(true);
                            processedStepHourly.add(stepHourlyRecord);
                            Logger.log("Fill zero data for " + DateUtil.convertDateToISOString(startDate));
                        }
                    }
                }

                // At 00:00 the raw values stay as the hour's own values, since the day's count
                // starts there.
                if (rawStepHourly.timestamp.getHours() != 0) {
                    if (rawStepHourly.timestamp.getTime() < preTimeStamp.getTime() && !DateUtil.isSameDay(rawStepHourly.timestamp, preTimeStamp)) {
                        Logger.log("going back " + rawStepHourly);
                    } else {
                        // previousRawStepHistory is set in the same iteration as preTimeStamp, so
                        // it is non-null here. A reading of 1200 at 09:00 followed by 1500 at
                        // 10:00 gives 300 for 10:00, and Math.max treats a negative previous
                        // reading as 0.
                        hourly = rawStepHourly.step - Math.max(0, previousRawStepHistory.step);
                        hourlyDistance = rawStepHourly.distance - Math.max(0, previousRawStepHistory.distance);
                        hourlyDuration = rawStepHourly.runtime - Math.max(0, previousRawStepHistory.runtime);
                        hourlyCalories = rawStepHourly.calories - Math.max(0, previousRawStepHistory.calories);
                        // Steps going negative means the counter restarted. A reading of 1500
                        // followed by 200 gives -1300, so all four fields fall back to the current
                        // raw reading, 200 steps.
                        if (hourly < 0) { //same date difference but reset to 0
                            hourly = rawStepHourly.step;
                            hourlyDistance = rawStepHourly.distance;
                            hourlyCalories = rawStepHourly.calories;
                            hourlyDuration = rawStepHourly.runtime;
                        } else { //same date no difference but maybe reset to 0

                            // Steps did not go negative, but each other field that did falls back
                            // to its own raw reading on its own.
                            if (hourlyDistance < 0) {
                                hourlyDistance = rawStepHourly.distance;
                            }
                            if (hourlyDuration < 0) {
                                hourlyDuration = rawStepHourly.runtime;
                            }
                            if (hourlyCalories < 0) {
                                hourlyCalories = rawStepHourly.calories;
                            }
                        }
                    }
                }

                // For an older entry on the same day, the difference is taken against the running
                // total, so cumulativeSteps ends up equal to this hour's value. A total of 1500
                // and an hourly value of 400 give -1100, and the total becomes 400.
                if (rawStepHourly.timestamp.getTime() < preTimeStamp.getTime() && DateUtil.isSameDay(rawStepHourly.timestamp, preTimeStamp))
                    stepDifference = hourly - cumulativeSteps;
                else
                    stepDifference = hourly;
            } else {
                stepDifference = hourly;
            }

            preTimeStamp = rawStepHourly.timestamp;

            cumulativeSteps += stepDifference;

            // Only steps use stepDifference; calories, distance and duration always add the hour's
            // own value.
            cumulativeCalories += hourlyCalories;

            cumulativeDistance += hourlyDistance;

            cumulativeDuration += hourlyDuration;


            // Carries the hour's own values and the timestamp cut to the hour; the totals go to
            // StepHourly separately.
            StepHistory hourlyRecord = new StepHistory();
            hourlyRecord.step = hourly;
            hourlyRecord.distance = hourlyDistance;
            hourlyRecord.calories = hourlyCalories;
            hourlyRecord.runtime = hourlyDuration;
            hourlyRecord.timestamp = hourlyTimestamp;

            StepHourly stepHourlyRecord = new StepHourly(_selectedDevice.getSerialNumber(), hourlyRecord, cumulativeSteps, cumulativeCalories, cumulativeDistance, cumulativeDuration);

            // The first entry walked is emitted only when it falls at 00:00, because otherwise its
            // hourly value is the whole raw reading. Its values still seed the running totals.
            if (i != rawStepHourlys.size() - 1 || rawStepHourly.timestamp.getHours() == 0)
                processedStepHourly.add(stepHourlyRecord);

            // Read again on every pass, so the current-hour test uses the clock at that moment.
            Date newestRealTimeRawRecordTime = new Date();

            //Store latest historical record for realTimeStep calculation
            if (i != 0 || !DateUtil.isSameDay(newestRealTimeRawRecordTime, hourlyRecord.timestamp) || newestRealTimeRawRecordTime.getHours() != hourlyRecord.timestamp.getHours()) {
                _latestHistoryRecord = new StepHourly(_selectedDevice.getSerialNumber(), hourlyRecord, cumulativeSteps, cumulativeCalories, cumulativeDistance, cumulativeDuration);
            } else {
                Logger.log("realtime record " + hourlyRecord.toString());
                processedStepHourly.remove(stepHourlyRecord);
            }

            previousRawStepHistory = rawStepHourly;
        }

        // When the most recent complete hour is missing from the raw data, the gap up to it is
        // filled.
        if (!recentlyTimeExist) {
            StepHistory lastStepHistoryRecord = null;
            // An empty input list leaves this null, which sends control to the zero-fill branch
            // below.
            if (rawStepHourlys.size() > 0)
                lastStepHistoryRecord = rawStepHourlys.get(0);
            // The most recent complete hour was not received: fill the gap
            if (lastStepHistoryRecord != null && DateUtil.isSameDay(lastStepHistoryRecord.timestamp, recentlyHourlyTime)) {
                // Fills from the newest list entry up to and including recentlyHourlyTime with the
                // running totals. With the last entry at 09:00 and recentlyHourlyTime at 13:00,
                // this adds 10:00, 11:00, 12:00 and 13:00.
                Date startDate = new Date(lastStepHistoryRecord.timestamp.getTime());
                Date endDate = new Date(recentlyHourlyTime.getTime());
                for (; startDate.getTime() < endDate.getTime(); ) {
                    startDate.setHours(startDate.getHours() + 1);
                    StepHourly stepHourlyRecord = new StepHourly();
                    stepHourlyRecord.setDeviceType(getDeviceType());
                    stepHourlyRecord.setSerialNumber(_selectedDevice.getSerialNumber());
                    stepHourlyRecord.setWalkingTime(startDate.getTime());
                    stepHourlyRecord.setCumulativeSteps(cumulativeSteps);
                    stepHourlyRecord.setCumulativeCalories(cumulativeCalories);
                    stepHourlyRecord.setCumulativeDistance(cumulativeDistance);
                    stepHourlyRecord.setCumulativeDuration(cumulativeDuration);
                    stepHourlyRecord.setComputed(true);
                    processedStepHourly.add(stepHourlyRecord);
                    Logger.log("Fill data for " + DateUtil.convertDateToISOString(startDate));
                }
                // no data from wristband on this date
            } else {
                // Adds zero records from 01:00 to the hour before recentlyHourlyTime: 13:00 gives
                // 01:00 to 12:00. When recentlyHourlyTime is 00:00, endDate becomes 23:00 of the
                // previous day, so nothing is added.
                Date startDate = new Date(recentlyHourlyTime.getTime());
                startDate.setHours(0); // set to 0:00
                Date endDate = new Date(recentlyHourlyTime.getTime());
                endDate.setHours(endDate.getHours() - 1);
                for (; startDate.getTime() < endDate.getTime(); ) {
                    startDate.setHours(startDate.getHours() + 1);
                    StepHourly stepHourlyRecord = new StepHourly();
                    stepHourlyRecord.setDeviceType(getDeviceType());
                    stepHourlyRecord.setSerialNumber(_selectedDevice.getSerialNumber());
                    stepHourlyRecord.setWalkingTime(startDate.getTime());
                    stepHourlyRecord.setCumulativeSteps(0);
                    stepHourlyRecord.setCumulativeCalories(0);
                    stepHourlyRecord.setCumulativeDistance(0);
                    stepHourlyRecord.setCumulativeDuration(0);
                    stepHourlyRecord.setComputed(true);
                    processedStepHourly.add(stepHourlyRecord);
                    Logger.log("Fill zero data for " + DateUtil.convertDateToISOString(startDate));
                }
            }
        }

        // Keying on walking time sorts the output in ascending order and folds repeats from the
        // fills and the real entries into one record. A later duplicate with steps above 0 adds
        // its hourly fields to the record already kept and marks it computed; a duplicate with 0
        // steps is dropped. The kept record's cumulative fields are not changed.
        TreeMap<Long, StepHourly> summedRecord = new TreeMap<Long, StepHourly>();
        for (StepHourly stepHourly : processedStepHourly) {
            if (summedRecord.containsKey(stepHourly.getWalkingTime())) {
                StepHourly existRecord = summedRecord.get(stepHourly.getWalkingTime());
                if (stepHourly.getSteps() > 0) {
                    Logger.log("same time record found");
                    Logger.log("exist record:" + existRecord.toString());
                    Logger.log("new record:" + stepHourly.toString());
                    existRecord.setSteps(existRecord.getSteps() + stepHourly.getSteps());
                    existRecord.setCalories(existRecord.getCalories() + stepHourly.getCalories());
                    existRecord.setDistance(existRecord.getDistance() + stepHourly.getDistance());
                    existRecord.setDuration(existRecord.getDuration() + stepHourly.getDuration());
                    existRecord.setComputed(true);
                    Logger.log("after merge record:" + existRecord.toString());

                    summedRecord.put(existRecord.getWalkingTime(), existRecord);
                }
            } else {
                summedRecord.put(stepHourly.getWalkingTime(), stepHourly);
            }
        }
        ArrayList<StepHourly> summedStepHourly = new ArrayList<StepHourly>(summedRecord.values());

        Logger.log("processed hourly step data!!!");

        for (int i = 0; i < summedStepHourly.size(); i++) {
            StepHourly stepHourly = summedStepHourly.get(i);
            Logger.log("\n [" + i + "] " + stepHourly.toString());
        }

        // Logs only the newest hour, which is the last entry because of the TreeMap order.
        if (summedStepHourly.size() > 0) {
            StepHourly latestHour = summedStepHourly.get(summedStepHourly.size() - 1);
            Logger.error("latestHour!!! - Raw from SDK - " +
                    "Time: " + new Date(latestHour.getWalkingTime()).toLocaleString() +
                    ", Steps: " + latestHour.getSteps() +
                    ", CumulativeSteps: " + latestHour.getCumulativeSteps() +
                    ", RealTimeCalculatedStep: " + latestHour.getRealTimeCalculatedStep());
        }

        // The list is dispatched even when it is empty.
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_HOURLY_STEP_HISTORY);
        action.addPayload(Payload.HourlyHistory, summedStepHourly);
        Dispatcher.instance().dispatch(action);
    }

    /**
     * Only stores the goal on the cached device and always reports success.
     */
    public void setDailyGoal(DailyGoal goal) {
        Logger.log("queue - setDailyGoal");

        _selectedDevice.setDailyGoal(goal);
        onSetGoal(true);
    }

    public void onSetGoal(boolean isSuccess) {
        Logger.log("callback - onSetGoal");
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_SDK_STATUS);
        Dispatcher.instance().dispatch(action);
    }

    public void getDailyGoal() {
        Logger.log("queue - getDailyGoal");
        // Reports the goal last stored through setDailyGoal.
        onGetGoal(_selectedDevice.getDailyGoal());
    }

    public void onGetGoal(DailyGoal dailyGoal) {
        Logger.log("callback - dailyGoal");
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_DAILY_GOAL);
        action.addPayload(Payload.DailyGoal, dailyGoal);
        Dispatcher.instance().dispatch(action);
    }

    /**
     * Gives true only for a FINISHED status whose getProcess value equals the text of
     * START_REQUEST_STEP_HISTORY. A STARTED status, or any other action, gives false.
     */
    public boolean isDeviceSynchronized(WristbandQueueProcessStatus processStatus) {
        return (processStatus.getState().equals(WristbandQueueProcessStatus.State.FINISHED)) ? AppStepFunc.APPSTEP_FUNC_START_REQUEST_STEP_HISTORY.toString().equals(processStatus.getProcess()) : false;
    }

    @Override
    public void onPedometerReady() {
        // Only logs; no Flux action is dispatched.
        Logger.log("callback - onPedometerReady");
    }

    /**
     * The process id is checked against the head of _actionQueue only for logging. An empty id or
     * an empty queue logs an unknown callback, and actions sent through insertAction have no queue
     * entry to match. A STARTED status is dispatched in every case.
     */
    @Override
    public void onStartQueueProcess(String process_id, AppStepFunc actionid) {
        Logger.log("callback - onStartQueueProcess  processID:" + process_id + " actionID: " + actionid);

        try {
            if (!process_id.isEmpty() && _actionQueue.size() != 0) {
                if (!process_id.equals(_actionQueue.get(0).payload.getString("process_id"))) {
                    Logger.error("SDK call order is different to the insertion order");
                    Logger.error("SDK process id: " + process_id + ", inserted process id: " + _actionQueue.get(0).payload.getString("process_id"));
                } else {
                    Logger.log("Process " + process_id + "\nAction: " + _actionQueue.get(0).action + "\nPayload: " + _actionQueue.get(0).payload.toString());
                }
            } else {
                Logger.log("unknown callback received, process id: " + process_id + " , queue size: " + _actionQueue.size());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_QUEUE_PROCESS_STATUS);
        action.addPayload(Payload.QueueProcessStatus, new WristbandQueueProcessStatus(process_id, actionid.toString(), WristbandQueueProcessStatus.State.STARTED));
        Dispatcher.instance().dispatch(action);
    }

    /**
     * Runs the same head check as onStartQueueProcess, then dispatches FINISHED before advancing
     * the queue, so listeners see the finish before the next action goes to the SDK.
     */
    @Override
    public void onFinishQueueProcess(String process_id, AppStepFunc actionid) {
        Logger.log("callback - onFinishQueueProcess  processID:" + process_id + " actionID: " + actionid);

        try {
            if (!process_id.isEmpty() && _actionQueue.size() != 0) {
                if (!process_id.equals(_actionQueue.get(0).payload.getString("process_id"))) {
                    Logger.error("SDK call order is different to the insertion order");
                    Logger.error("SDK process id: " + process_id + ", inserted process id: " + _actionQueue.get(0).payload.getString("process_id"));
                } else {
                    Logger.log("Process " + process_id + "\nAction: " + _actionQueue.get(0).action + "\nPayload: " + _actionQueue.get(0).payload.toString());
                }
            } else {
                Logger.log("unknown callback received, process id: " + process_id + " , queue size: " + _actionQueue.size());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_QUEUE_PROCESS_STATUS);
        action.addPayload(Payload.QueueProcessStatus, new WristbandQueueProcessStatus(process_id, actionid.toString(), WristbandQueueProcessStatus.State.FINISHED));

        Dispatcher.instance().dispatch(action);

        // The head is removed only when its action matches the finished one. Otherwise the same
        // head stays in flight and is not sent again.
        boolean headRemoved = false;
        // The head is matched on its AppStepFunc by identity, not on process id.
        if (_actionQueue.size() > 0 && _actionQueue.get(0).action == (actionid)) {
            Logger.log("remove action " + _actionQueue.get(0).action + " process_id: " + _actionQueue.get(0).payload.optString("process_id"));
            _actionQueue.remove(0);
            headRemoved = true;
        }

        // If the queue still holds actions but the head was not removed, nothing is sent and
        // _sdkRunning stays true, so queueAction keeps only appending.
        if (_actionQueue.size() > 0) {
            if (headRemoved) {
                processActionQueue();
            }
        } else {
            // Once the queue is empty, the next queueAction call starts sending again.
            _sdkRunning = false;
        }
    }

    /**
     * Sends directly to the SDK with no local bookkeeping, so the finish callback for this action
     * finds no matching head.
     */
    private void insertAction(AppStepFunc action, int timeoutInSec, String... params) throws JSONException {
        _inappStepQueueManager.insertAction(action, createAction(action, timeoutInSec, params).toString());
    }

    /**
     * Appends the action. If nothing is in flight, the head is sent right away; otherwise it waits
     * for onFinishQueueProcess to remove the actions ahead of it.
     */
    private void queueAction(AppStepFunc action, int timeoutInSec, String... params) throws JSONException {
        synchronized (_lock) {
            _actionQueue.add(new SdkAction(action, createAction(action, timeoutInSec, params)));

            if (!_sdkRunning) {
                _sdkRunning = true;
                processActionQueue();
            }
        }
    }

    /**
     * Sends the head without removing it; removal happens only in onFinishQueueProcess.
     */
    private void processActionQueue() {
        _inappStepQueueManager.insertAction(_actionQueue.get(0).action, _actionQueue.get(0).payload.toString());
    }

    /**
     * The third call gives a process_id of "3_" followed by the current time in milliseconds.
     * actionid is the enum's ordinal, so it follows the declaration order of AppStepFunc. The
     * params go into "param" in the order given, and delay is always 2.
     */
    private JSONObject createAction(AppStepFunc action, int timeoutInSec, String... params) throws JSONException {
        String requestId = _nextRequestNumber++ + "_" + System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("process_id", requestId);                             //单次请求的id
        jsonObject.put("actionid", action.ordinal());                        //操作id
        jsonObject.put("timeout", timeoutInSec);                             //单次请求最长超时时间，单位秒
        jsonObject.put("delay", 2);                     //接口请求的间隔时间
        JSONArray parameters = new JSONArray();
        for (String param : params) {
            parameters.put(param);
        }
        jsonObject.put("param", parameters);
        return jsonObject;
    }

    /**
     * Each dispatched action carries these five entries, and callers then add the entries specific
     * to their event. getStatus needs the SDK manager, so this needs setApplicationContext to have
     * run.
     */
    private Action createStandardFluxAction(Action.ActionType actionType) {
        Action action = new Action(actionType);
        action.addPayload(Payload.DeviceType, getDeviceType());
        action.addPayload(Payload.WristbandSDKStatus, getStatus().toString());
        action.addPayload(Payload.WristbandSDKError, "");
        action.addPayload(Payload.Device, _selectedDevice);
        action.addPayload(Payload.WristbandMacAddress, Utilities.instance().getDeviceMacAddress());

        return action;
    }

    /**
     * Keeps the AppStepFunc next to its JSON so the queue callbacks can compare both the process
     * id and the action.
     */
    private class SdkAction {
        AppStepFunc action;
        JSONObject payload;

        public SdkAction(AppStepFunc action, JSONObject payload) {
            this.action = action;
            this.payload = payload;
        }
    }

    /**
     * Gives the requested realtime state, not one confirmed by the SDK.
     */
    public boolean isRealtimeOn() {
        return realtimeOn;
    }

    /**
     * Written by startRealTimeStep, stopRealTimeStep and reset.
     */
    public void setRealtimeOn(boolean realtimeOn) {
        this.realtimeOn = realtimeOn;
    }

    /**
     * Clears only the realtime flag. The action queue, the step baselines and the day-end record
     * stay as they are.
     */
    public void reset() {
        setRealtimeOn(false);

    }

    @Override
    public void onServiceCreated() {
        // Only logs; setup happens in setApplicationContext.
        Logger.error("inapp - onServiceCreated!!!");
    }

    /**
     * Each start command is treated as finding the device, which runs onDeviceFound and so the
     * connect and synchronize dispatches.
     */
    @Override
    public void onServiceStartedCommand() {
        Logger.error("inapp - onServiceStartedCommand!!!");

        onDeviceFound();
    }
}
