/*
 * Bridges the app's flux layer and the Quanotra wristband SDK through one shared instance. On a
 * real device, setApplicationContext must run first: it creates the queue manager and registers
 * this object as its listener, and until then every command is dropped and getStatus returns null.
 * Commands go through queueAction, which wraps each one in a JSON string with a numbered process
 * id, a timeout, a delay and its parameters. SDK callbacks are turned into flux actions by
 * createStandardFluxAction and sent to the Dispatcher. The selected BluetoothDevice, the serial
 * number, the real-time step flag, the pending alarm halves and the EKG context live in fields
 * that several callbacks read and reset() clears.
 */
package com.pelraro.hehahealth.flux;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.ralbero.mitacsdk.QuanotraCPCEKG;
import com.ralbero.mitacsdk.QuanotraEventListener.QiStatus;
import com.ralbero.mitacsdk.QuanotraEventListener.QuanotraError;
import com.ralbero.mitacsdk.QuanotraHRVEKG;
import com.ralbero.mitacsdk.QuanotraManager;
import com.ralbero.mitacsdk.QuanotraQueueManager;
import com.ralbero.mitacsdk.QuanotraQueueManager.WristbandFunc;
import com.ralbero.mitacsdk.QuanotraQueueManagerListener;
import com.ralbero.mitacsdk.SleepHistory;
import com.ralbero.mitacsdk.StepHistory;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.flux.classes.AlarmSetting;
import com.pelraro.hehahealth.flux.classes.BreathTrainingRecord;
import com.pelraro.hehahealth.flux.classes.DailyAlarm;
import com.pelraro.hehahealth.flux.classes.DailyGoal;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.classes.DeviceProfile;
import com.pelraro.hehahealth.flux.classes.DeviceTime;
import com.pelraro.hehahealth.flux.classes.FoundBluetoothDevice;
import com.pelraro.hehahealth.flux.classes.RealTimeStep;
import com.pelraro.hehahealth.flux.classes.RealmableQuanotraCPCEKG;
import com.pelraro.hehahealth.flux.classes.RealmableQuanotraHRVEKG;
import com.pelraro.hehahealth.flux.classes.StepHourly;
import com.pelraro.hehahealth.flux.classes.WristbandQueueProcessStatus;
import com.pelraro.hehahealth.flux.eventbus.OnFinalHRVEKGReceivedEvent;
import com.pelraro.hehahealth.flux.store.DashboardStore;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.libcore.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App side of the "Qi" ECG wristband, shaped like DaoSDKHandler: commands go to the
 * QuanotraQueueManager as JSON payloads, and its callbacks come back as flux actions. The queue
 * manager keeps the command queue and its timeouts itself, so every command is handed over at once.
 */
public class QiSDKHandler implements QuanotraQueueManagerListener {

    /**
     * Read once, when the class is loaded, from the SDK's static getter, so it does not need
     * setApplicationContext.
     */
    public static final String SDK_VERSION = QuanotraQueueManager.getSDKVersion();

    /**
     * Timeouts in seconds, sent with each queued command.
     */
    private static final int TIME_OUT_WRISTBANDFUNC_DEFAULT = 2;
    /**
     * The same real-time step timeout is used for both the start and the stop command.
     */
    private static final int TIME_OUT_WRISTBANDFUNC_START_REALTIME_STEP_COUNT = 5;
    /**
     * These longer timeouts give the step history, sleep history and firmware transfers time to
     * finish. The EKG command instead uses its monitoring time as its timeout.
     */
    private static final int TIME_OUT_WRISTBANDFUNC_START_REQUEST_STEP_HISTORY = 120;
    private static final int TIME_OUT_WRISTBANDFUNC_START_REQUEST_SLEEP_HISTORY = 180;
    private static final int TIME_OUT_WRISTBANDFUNC_START_OTA = 180;
    /**
     * Sent as the "delay" field of every queued command; no caller can change it.
     */
    private static final int DELAY_WRISTBANDFUNC_DEFAULT = 3;
    /**
     * EkgMode values of the EKG actions.
     */
    public static final int EKG_MODE_HRV = 1;
    /**
     * Callers pass these as startEKG's mode, which goes to the band as its decimal string, "1" or
     * "2".
     */
    public static final int EKG_MODE_CPC = 2;

    /**
     * Created lazily by instance(). There is never more than one instance, so all fields below are
     * shared by every caller.
     */
    private static QiSDKHandler _instance = null;
    /**
     * Null until setApplicationContext succeeds, and it stays null on emulators and systems
     * without BLE. queueAction, connect, getStatus and startOTA each check it.
     */
    private QuanotraQueueManager _queueManager;
    private Context _context = null;

    /**
     * Set by connect and cleared by reset. While it is set, further connect calls are refused, and
     * its MAC address picks the linked Device attached to every action.
     */
    private BluetoothDevice _selectedDevice = null;
    /**
     * Filled by onGetSerial and copied into every alarm, step and sleep record built afterwards.
     * Records built before the serial arrives, or after reset, carry null.
     */
    private String _selectedDeviceSerialNumber = null;
    /**
     * The last finished hour of today from the most recent step history, or null if none has come
     * in. reset leaves it untouched.
     */
    private StepHourly _latestHistoryRecord;
    /**
     * Only ever counts up and is joined with the current time in each process id; for example, the
     * third command's id starts with "3_".
     */
    private long _nextRequestNumber = 1;
    /**
     * Tracks what this handler queued, not what the band confirmed. It keeps a start or a stop
     * from being queued twice in a row.
     */
    private boolean _realTimeStepRunning = false;

    // the measurement the EKG samples belong to
    private long _ekgTimestamp;
    /**
     * _ekgGuestMode goes only on the HRV actions, and _ekgLevel only on the breath-training
     * actions. startEKG sets all three fields, so _ekgTimestamp is still 0 if samples arrive
     * before any startEKG call.
     */
    private boolean _ekgGuestMode;
    private BreathTrainingRecord.TrainingLevel _ekgLevel = BreathTrainingRecord.TrainingLevel.LEVEL_1;

    // the band answers wake-up and sleep alarms separately; both make one alarm action
    private QuanotraManager.AlarmSetting _wakeupAlarms = null;
    /**
     * Each alarm half waits here for the other in onGetAlarm. Both are cleared once they are
     * combined, or on reset.
     */
    private QuanotraManager.AlarmSetting _sleepAlarms = null;

    private QiSDKHandler() {
        // empty constructor
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot each create an instance.
     */
    public synchronized static QiSDKHandler instance() {
        if (_instance == null) {
            _instance = new QiSDKHandler();
        }
        return _instance;
    }

    /**
     * Only the first context is used. Emulators and systems without BLE are skipped, as for Dao.
     */
    public void setApplicationContext(Context context) {
        // An emulator is recognised by a device name starting with "generic" or a fingerprint
        // containing "google_sdk".
        boolean runInEmulator = Build.DEVICE.startsWith("generic") || Build.FINGERPRINT.contains("google_sdk");
        // In either case nothing is initialised, and the handler stays inert rather than failing.
        if (runInEmulator || !isOsSupport()) {
            Logger.log("It is emulator");
        } else if (_context == null) {
            _context = context;
            _queueManager = QuanotraQueueManager.getInstance(_context);
            // The listener is registered before initWithDevice, so callbacks raised during
            // initialisation already reach this handler.
            _queueManager.addEventListener(this);
            _queueManager.initWithDevice(_context);
        }
    }

    public static boolean isOsSupport() {
        return QuanotraQueueManager.isOsSupport();
    }

    public QiStatus getStatus() {
        // Null before initialisation. createStandardFluxAction then puts the text "null" into each
        // action's status payload.
        return _queueManager != null ? _queueManager.getStatus() : null;
    }

    //--- scan and connection

    public void startScanDevice() {
        // reset runs first, so connect can accept a device found by this scan even if an earlier
        // one was still selected.
        reset();
        queueAction(WristbandFunc.WRISTBANDFUNC_START_SCAN, TIME_OUT_WRISTBANDFUNC_DEFAULT);
    }

    public void stopScanDevice() {
        queueAction(WristbandFunc.WRISTBANDFUNC_STOP_SCAN, TIME_OUT_WRISTBANDFUNC_DEFAULT);
    }

    /**
     * One device at a time; a second call is ignored until a disconnect or scan resets it.
     */
    public synchronized void connect(BluetoothDevice device) {
        // Does nothing before initialisation or for a null device.
        if (_queueManager != null && device != null) {
            if (_selectedDevice == null) {
                _selectedDevice = device;
                // Connecting goes straight to the queue manager, not through queueAction, so it
                // gets no process id or timeout.
                _queueManager.connect(device);
                Logger.log("action - connect " + device.getAddress());
            } else {
                Logger.log("action - connect " + device.getAddress() + " failed, since a device is connecting");
            }
        }
    }

    public void disconnect() {
        // Stopping real-time steps first queues their stop command ahead of the disconnect. The
        // selection itself is cleared only later, in onDisconnect.
        stopRealTimeStep();
        queueAction(WristbandFunc.WRISTBANDFUNC_DISCONNECT, TIME_OUT_WRISTBANDFUNC_DEFAULT);
    }

    /**
     * Only the overload below, which also has the device name, dispatches anything; this one is
     * ignored.
     */
    @Override
    public void onDeviceFound(BluetoothDevice device, int rssi) {
    }

    @Override
    public void onDeviceFound(BluetoothDevice device, int rssi, String deviceName) {
        Logger.log("callback - onFound device: " + device.getAddress() + " rssi: " + rssi + " deviceName: " + deviceName);
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_FOUND_WRISTBAND);
        // Each found device becomes its own action, carrying its address, signal strength and name
        // together.
        action.addPayload(Payload.FoundDevice, new FoundBluetoothDevice(device, rssi, deviceName));
        Dispatcher.instance().dispatch(action);
    }

    @Override
    public void onConnecting() {
        Logger.log("callback - onConnecting");
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_CONNECTION_STATE);
        action.addPayload(Payload.ConnectionState, Device.ConnectionState.CONNECTING);
        Dispatcher.instance().dispatch(action);
    }

    /**
     * The handshake ends the connection set-up: the band is synchronizing from here, and its
     * serial number is asked for first, since every record carries it.
     */
    @Override
    public void onHandShaked() {
        Logger.log("callback - onHandShaked");

        // Three actions go out in this order: the connection state as SYNCHRONIZING, the dashboard
        // display set QI_PAIRED, and the selected device's state as SYNCHRONIZING.
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_CONNECTION_STATE);
        action.addPayload(Payload.ConnectionState, Device.ConnectionState.SYNCHRONIZING);
        Dispatcher.instance().dispatch(action);

        action = createStandardFluxAction(Action.ActionType.UPDATE_DASHBOARD_DISPLAY_SET);
        action.addPayload(Payload.DisplaySet, DashboardStore.DisplaySet.QI_PAIRED);
        Dispatcher.instance().dispatch(action);

        action = createStandardFluxAction(Action.ActionType.UPDATE_SELECTED_DEVICE);
        action.addPayload(Payload.ConnectionState, Device.ConnectionState.SYNCHRONIZING);
        Dispatcher.instance().dispatch(action);

        // The serial request is queued after the actions, so stores already see SYNCHRONIZING by
        // the time onGetSerial stores the answer.
        getSerialNumber();
    }

    @Override
    public void onDisconnect() {
        Logger.log("callback - onDisconnect");

        // The MAC address is read before reset() clears _selectedDevice.
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_SELECTED_DEVICE);
        action.addPayload(Payload.ConnectionState, Device.ConnectionState.DISCONNECTED);
        if (_selectedDevice != null) {
            action.addPayload(Payload.WristbandMacAddress, _selectedDevice.getAddress());
        }
        Dispatcher.instance().dispatch(action);

        // Because reset runs only after the dispatch, createStandardFluxAction above could still
        // attach the linked Device of the band that just disconnected.
        reset();
    }

    @Override
    public void onError(QiStatus status, QuanotraError err) {
        Logger.log("onError - status: " + status + " error: " + err);
        // Each error is also sent to Crashlytics as a non-fatal exception whose message is the
        // status and error text.
        Crashlytics.logException(new Exception(status + " " + err));

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_SDK_ERROR);
        // The status and error are added under the same keys that createStandardFluxAction has
        // just filled with the current status and an empty string.
        action.addPayload(Payload.WristbandSDKStatus, String.valueOf(status));
        action.addPayload(Payload.WristbandSDKError, String.valueOf(err));
        Dispatcher.instance().dispatch(action);
    }

    //--- device information

    public void getSerialNumber() {
        queueAction(WristbandFunc.WRISTBANDFUNC_GET_SERIAL_NO, TIME_OUT_WRISTBANDFUNC_DEFAULT);
    }

    @Override
    public void onGetSerial(String serial) {
        Logger.log("callback - onGetSerial " + serial);
        // Stored before the dispatch, so any record built from here on carries this serial.
        _selectedDeviceSerialNumber = serial;

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_SERIAL_NUMBER);
        action.addPayload(Payload.WristbandSerialNumber, serial);
        Dispatcher.instance().dispatch(action);
    }

    public void getFirmwareVersion() {
        queueAction(WristbandFunc.WRISTBANDFUNC_GET_FIRMWARE_VERSION, TIME_OUT_WRISTBANDFUNC_DEFAULT);
    }

    @Override
    public void onGetFirmwareVersion(String strVersion) {
        Logger.log("callback - onGetFirmwareVersion " + strVersion);
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_FIRMWARE);
        action.addPayload(Payload.WristbandFirmware, strVersion);
        Dispatcher.instance().dispatch(action);
    }

    public void getBatteryLevel() {
        queueAction(WristbandFunc.WRISTBANDFUNC_GET_BATTERY_LEVEL, TIME_OUT_WRISTBANDFUNC_DEFAULT);
    }

    @Override
    public void onGetBatteryLevel(boolean isDischarging, QuanotraManager.BATTERY_LEVEL batterylvl) {
        Logger.log("callback - onGetBatteryLevel " + batterylvl + " discharging: " + isDischarging);
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_BATTERY_LEVEL);
        // Charging is sent as the opposite of isDischarging; for example, isDischarging false
        // gives charging true.
        action.addPayload(Payload.WristbandBatteryCharging, !isDischarging);
        // The enum's value field is sent, not the enum itself.
        action.addPayload(Payload.WristbandBatteryLevel, batterylvl.value);
        Dispatcher.instance().dispatch(action);
    }

    public void getMacAddress() {
        queueAction(WristbandFunc.WRISTBANDFUNC_GET_MAC_ADDRESS, TIME_OUT_WRISTBANDFUNC_DEFAULT);
    }

    @Override
    public void onGetMacAddress(String strMAC) {
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_MAC_ADDRESS);
        action.addPayload(Payload.WristbandMacAddress, strMAC);
        Dispatcher.instance().dispatch(action);
    }

    public void getUUID() {
        queueAction(WristbandFunc.WRISTBANDFUNC_GET_FACTORY_UUID, TIME_OUT_WRISTBANDFUNC_DEFAULT);
    }

    @Override
    public void onGetFactoryUUID(String strFactoryUUID) {
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_UUID);
        action.addPayload(Payload.WristbandUUID, strFactoryUUID);
        Dispatcher.instance().dispatch(action);
    }

    public void getSleepMode() {
        queueAction(WristbandFunc.WRISTBANDFUNC_GET_SLEEP_MODE, TIME_OUT_WRISTBANDFUNC_DEFAULT);
    }

    @Override
    public void onGetSleepMode(boolean isSleepMode) {
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_SLEEP_MODE);
        action.addPayload(Payload.WristbandSleepMode, isSleepMode);
        Dispatcher.instance().dispatch(action);
    }

    //--- settings

    /**
     * Sets the band clock to the phone's, in the phone's time zone.
     */
    public void setTime(DeviceTime time) {
        // The band gets the date formatted by DateUtil.formatDaoDate, followed by two "false"
        // strings. The time zone and 12-hour flag held in DeviceTime are not sent.
        queueAction(WristbandFunc.WRISTBANDFUNC_SET_TIME, TIME_OUT_WRISTBANDFUNC_DEFAULT,
                DateUtil.formatDaoDate(time.getDate()), Boolean.toString(false), Boolean.toString(false));
    }

    @Override
    public void onSetTime(boolean isSuccess, boolean setTimeResetCountReceived) {
        // As in the other set callbacks here, only a status action is sent; the isSuccess flag is
        // not passed on.
        dispatchSdkStatus();
    }

    public void getTime() {
        queueAction(WristbandFunc.WRISTBANDFUNC_GET_TIME, TIME_OUT_WRISTBANDFUNC_DEFAULT);
    }

    @Override
    public void onGetTime(Date date, TimeZone timezone, boolean bIs12hrMode) {
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_TIME);
        action.addPayload(Payload.WristbandTime, new DeviceTime(date, timezone, bIs12hrMode));
        Dispatcher.instance().dispatch(action);
    }

    public void setProfile(DeviceProfile profile) {
        // Parameters go in the order male, age, height, weight. Weight is a double's text, such as
        // "70.5", while age and height are whole numbers.
        queueAction(WristbandFunc.WRISTBANDFUNC_SET_PROFILE, TIME_OUT_WRISTBANDFUNC_DEFAULT,
                Boolean.toString(profile.isMale()),
                Integer.toString(profile.getAge()),
                Integer.toString(profile.getHeight()),
                Double.toString(profile.getWeight()));
    }

    @Override
    public void onSetProfile(boolean isSuccess) {
        dispatchSdkStatus();
    }

    public void getProfile() {
        queueAction(WristbandFunc.WRISTBANDFUNC_GET_PROFILE, TIME_OUT_WRISTBANDFUNC_DEFAULT);
    }

    @Override
    public void onGetProfile(QuanotraManager.userProfile profile) {
        DeviceProfile deviceProfile = new DeviceProfile();
        deviceProfile.setMale(profile.isMale);
        deviceProfile.setAge(profile.age);
        deviceProfile.setHeight(profile.height);
        deviceProfile.setWeight(profile.weight);

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_PROFILE);
        action.addPayload(Payload.DeviceProfile, deviceProfile);
        Dispatcher.instance().dispatch(action);
    }

    /**
     * Runtime, steps, distance and calories, cut to whole numbers.
     */
    public void setGoal(DailyGoal dailyGoal) {
        // Sent in the order runtime, steps, distance, calories, whereas onGetGoal builds DailyGoal
        // as steps, calories, distance, runtime. The casts drop fractions, so a distance of 4.9 is
        // sent as "4".
        queueAction(WristbandFunc.WRISTBANDFUNC_SET_GOAL, TIME_OUT_WRISTBANDFUNC_DEFAULT,
                Integer.toString((int) dailyGoal.getRuntime()),
                Integer.toString(dailyGoal.getSteps()),
                Integer.toString((int) dailyGoal.getDistance()),
                Integer.toString((int) dailyGoal.getCalories()));
    }

    @Override
    public void onSetGoal(boolean isSuccess) {
        dispatchSdkStatus();
    }

    public void getDailyGoal() {
        queueAction(WristbandFunc.WRISTBANDFUNC_GET_GOAL, TIME_OUT_WRISTBANDFUNC_DEFAULT);
    }

    @Override
    public void onGetGoal(int steps, int calories, int distance, int runtime) {
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_DAILY_GOAL);
        action.addPayload(Payload.DailyGoal, new DailyGoal(steps, calories, distance, runtime));
        Dispatcher.instance().dispatch(action);
    }

    public void getDistanceUnit() {
        queueAction(WristbandFunc.WRISTBANDFUNC_GET_DISTANCE_UNIT, TIME_OUT_WRISTBANDFUNC_DEFAULT);
    }

    @Override
    public void onGetDistanceUnit(QuanotraManager.DISTANCE_UNIT unit) {
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_DISTANCE_UNIT);
        // Only DISTANCE_UNIT_MI maps to MILE; any other unit, including null, gives KM.
        action.addPayload(Payload.DistanceUnit, unit == QuanotraManager.DISTANCE_UNIT.DISTANCE_UNIT_MI ? DailyGoal.DistanceUnit.MILE : DailyGoal.DistanceUnit.KM);
        Dispatcher.instance().dispatch(action);
    }

    @Override
    public void onSetDistanceUnit() {
        dispatchSdkStatus();
    }

    @Override
    public void onGetStepMeasureMode(Boolean isBeltMode) {
        dispatchStepMeasureMode(isBeltMode);
    }

    @Override
    public void onSetStepMeasureMode(Boolean isBeltMode) {
        dispatchStepMeasureMode(isBeltMode);
    }

    private void dispatchStepMeasureMode(Boolean isBeltMode) {
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_STEP_MEASTURE_MODE);
        // Boolean.TRUE.equals treats null like false, so a null answer reports WRISTBAND_MODE.
        action.addPayload(Payload.StepMeasureMode, Boolean.TRUE.equals(isBeltMode) ? Device.StepMeasureMode.BELT_MODE : Device.StepMeasureMode.WRISTBAND_MODE);
        Dispatcher.instance().dispatch(action);
    }

    //--- alarms

    /**
     * The wake-up alarms (true) and the sleep alarms (false) are read separately.
     */
    public void getAlarm(boolean isWakeupAlarm) {
        // The flag goes to the band as "true" or "false"; the answer arrives in onGetAlarm.
        queueAction(WristbandFunc.WRISTBANDFUNC_GET_ALARM, TIME_OUT_WRISTBANDFUNC_DEFAULT, Boolean.toString(isWakeupAlarm));
    }

    /**
     * Writes either the wake-up or the sleep alarms: weekday nap, weekday, weekend nap, weekend.
     */
    public void setAlarm(boolean isWakeupAlarm, AlarmSetting weekdayNapAlarm, AlarmSetting weekdayAlarm,
                         AlarmSetting weekendNapAlarm, AlarmSetting weekendAlarm) {
        // Sends thirteen parameters: the wake-up flag, then enabled, hour and minute for each of
        // the four alarms in argument order. For example, an enabled 7:30 weekday alarm adds
        // "true", "7", "30" right after the weekday nap triple.
        queueAction(WristbandFunc.WRISTBANDFUNC_SET_ALARM, TIME_OUT_WRISTBANDFUNC_DEFAULT,
                Boolean.toString(isWakeupAlarm),
                Boolean.toString(weekdayNapAlarm.isEnabled()), Integer.toString(weekdayNapAlarm.getHour()), Integer.toString(weekdayNapAlarm.getMinute()),
                Boolean.toString(weekdayAlarm.isEnabled()), Integer.toString(weekdayAlarm.getHour()), Integer.toString(weekdayAlarm.getMinute()),
                Boolean.toString(weekendNapAlarm.isEnabled()), Integer.toString(weekendNapAlarm.getHour()), Integer.toString(weekendNapAlarm.getMinute()),
                Boolean.toString(weekendAlarm.isEnabled()), Integer.toString(weekendAlarm.getHour()), Integer.toString(weekendAlarm.getMinute()));
    }

    @Override
    public void onSetAlarm(boolean isWakeupAlarm, boolean isSuccess) {
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_SET_ALARM_RESULT);
        // isWakeupAlarm is not included, so stores cannot tell which half this result answers.
        action.addPayload(Payload.SetAlarmResult, isSuccess);
        Dispatcher.instance().dispatch(action);
    }

    /**
     * Once both halves are in, the weekday and weekend alarms go to the alarm store.
     */
    @Override
    public void onGetAlarm(boolean isWakeupAlarm, QuanotraManager.AlarmSetting setting) {
        // The two halves may arrive in either order; a repeated answer for the same half
        // overwrites the one already waiting.
        if (isWakeupAlarm) {
            _wakeupAlarms = setting;
        } else {
            _sleepAlarms = setting;
        }
        // Nothing is dispatched until the other half is in. If it never comes, the waiting half
        // stays until reset or until a new pair completes.
        if (_wakeupAlarms == null || _sleepAlarms == null) {
            return;
        }
        QuanotraManager.AlarmSetting w = _wakeupAlarms;
        QuanotraManager.AlarmSetting s = _sleepAlarms;
        // Both halves are cleared before building, so the next pair of answers starts over instead
        // of reusing a stale half.
        _wakeupAlarms = null;
        _sleepAlarms = null;

        HashMap<DailyAlarm.DayOfWeek, DailyAlarm> alarms = new HashMap<>();
        // After the serial and the day group, each DailyAlarm receives four settings in this
        // order: the nap setting from the sleep half, the nap setting from the wake-up half, the
        // main sleep setting and the main wake-up setting. Each comes from the weekday or weekend
        // fields.
        alarms.put(DailyAlarm.DayOfWeek.WEEKDAY, new DailyAlarm(_selectedDeviceSerialNumber, DailyAlarm.DayOfWeek.WEEKDAY,
                new AlarmSetting(s.weekdayNapAlarmEnabled, s.weekdayNapAlarmHour, s.weekdayNapAlarmMinute),
                new AlarmSetting(w.weekdayNapAlarmEnabled, w.weekdayNapAlarmHour, w.weekdayNapAlarmMinute),
                new AlarmSetting(s.weekdayAlarmEnabled, s.weekdayAlarmHour, s.weekdayAlarmMinute),
                new AlarmSetting(w.weekdayAlarmEnabled, w.weekdayAlarmHour, w.weekdayAlarmMinute)));
        alarms.put(DailyAlarm.DayOfWeek.WEEKEND, new DailyAlarm(_selectedDeviceSerialNumber, DailyAlarm.DayOfWeek.WEEKEND,
                new AlarmSetting(s.weekendNapAlarmEnabled, s.weekendNapAlarmHour, s.weekendNapAlarmMinute),
                new AlarmSetting(w.weekendNapAlarmEnabled, w.weekendNapAlarmHour, w.weekendNapAlarmMinute),
                new AlarmSetting(s.weekendAlarmEnabled, s.weekendAlarmHour, s.weekendAlarmMinute),
                new AlarmSetting(w.weekendAlarmEnabled, w.weekendAlarmHour, w.weekendAlarmMinute)));

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_ALARM_STORE_DEVICE_ALARM);
        action.addPayload(Payload.WristbandAlarms, alarms);
        Dispatcher.instance().dispatch(action);
    }

    //--- steps and sleep

    public void startRealTimeStep() {
        // The flag is set when the start is queued, not when the band confirms it. A lost command
        // therefore still counts as running until stopRealTimeStep or reset.
        if (!_realTimeStepRunning) {
            queueAction(WristbandFunc.WRISTBANDFUNC_START_REALTIME_STEP_COUNT, TIME_OUT_WRISTBANDFUNC_START_REALTIME_STEP_COUNT);
            _realTimeStepRunning = true;
        }
    }

    public void stopRealTimeStep() {
        if (_realTimeStepRunning) {
            queueAction(WristbandFunc.WRISTBANDFUNC_STOP_REALTIME_STEP_COUNT, TIME_OUT_WRISTBANDFUNC_START_REALTIME_STEP_COUNT);
            _realTimeStepRunning = false;
        }
    }

    public boolean isRealTimeStepRunning() {
        return _realTimeStepRunning;
    }

    /**
     * Distance comes in kilometres and is stored in metres, as for Dao.
     */
    @Override
    public void onGetRealtimeStep(StepHistory stepHistory) {
        // Changes the SDK object in place: 1.25 km becomes 1250 metres before RealTimeStep is
        // built from it.
        stepHistory.distance *= 1000;
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_REALTIME_STEP);
        action.addPayload(Payload.RealTimeStep, new RealTimeStep(_selectedDeviceSerialNumber, stepHistory));
        Dispatcher.instance().dispatch(action);
    }

    public void startGetStepHistory() {
        queueAction(WristbandFunc.WRISTBANDFUNC_START_REQUEST_STEP_HISTORY, TIME_OUT_WRISTBANDFUNC_START_REQUEST_STEP_HISTORY);
    }

    @Override
    public void on7daysStepDataStart() {
        dispatchSdkStatus();
    }

    /**
     * Turns the band's hourly records into StepHourly rows with running totals per day. The
     * current hour is still counting, so it is left out; the last finished hour of today becomes
     * the latest history record.
     */
    @Override
    public void on7daysStepDataReceived(ArrayList<StepHistory> stepRecords) {
        Logger.log("callback - on7daysStepDataReceived " + stepRecords.size());
        ArrayList<StepHourly> hourlys = new ArrayList<>();

        Calendar cal = Calendar.getInstance();
        // Truncates the phone's local time to the hour. At 14:37:12, currentHour is 14:00:00.000,
        // and every record from 14:00 on is skipped.
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long currentHour = cal.getTimeInMillis();

        Date day = null;
        long steps = 0;
        double calories = 0, distance = 0, duration = 0;
        for (StepHistory record : stepRecords) {
            if (record.timestamp == null || record.timestamp.getTime() >= currentHour) {
                continue;
            }
            // A new day resets the running totals. The check only compares with the previous kept
            // record's day, so if records of two days alternate, the totals restart at each
            // switch.
            if (day == null || !DateUtil.isSameDay(day, record.timestamp)) {
                day = record.timestamp;
                steps = 0;
                calories = 0;
                distance = 0;
                duration = 0;
            }
            // Converted in place before summing, so the running distance is in metres too.
            record.distance *= 1000;
            steps += record.step;
            calories += record.calories;
            distance += record.distance;
            duration += record.runtime;
            // Each row carries its own record plus the day's totals so far; for example, 300 steps
            // at 08:00 and 200 at 09:00 give totals of 300 and 500.
            StepHourly hourly = new StepHourly(_selectedDeviceSerialNumber, record, steps, calories, distance, duration);
            hourlys.add(hourly);
            // Each of today's rows overwrites the previous one, so the last of today in list order
            // wins. If no row is from today, the earlier value stays.
            if (DateUtil.isSameDay(record.timestamp, new Date())) {
                _latestHistoryRecord = hourly;
            }
        }

        // An empty result, including one where every record was skipped, sends no action.
        if (!hourlys.isEmpty()) {
            Action action = createStandardFluxAction(Action.ActionType.UPDATE_HOURLY_STEP_HISTORY);
            action.addPayload(Payload.HourlyHistory, hourlys);
            Dispatcher.instance().dispatch(action);
        }
    }

    @Override
    public void on7daysStepDataStop() {
        dispatchSdkStatus();
    }

    public StepHourly getLatestHistoryRecord() {
        return _latestHistoryRecord;
    }

    public void startGetSleepHistory() {
        queueAction(WristbandFunc.WRISTBANDFUNC_START_REQUEST_SLEEP_HISTORY, TIME_OUT_WRISTBANDFUNC_START_REQUEST_SLEEP_HISTORY);
    }

    /**
     * Nights with no time in bed are dropped.
     */
    @Override
    public void onSleepDataReceived(ArrayList<SleepHistory> sleepRecords) {
        ArrayList<com.pelraro.hehahealth.flux.classes.SleepHistory> histories = new ArrayList<>();
        for (SleepHistory night : sleepRecords) {
            // Unlike the step history, the action below is sent even when this list ends up empty.
            if (night.TotalBedTime > 0) {
                histories.add(new com.pelraro.hehahealth.flux.classes.SleepHistory(_selectedDeviceSerialNumber, night));
            }
        }
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_SLEEP_RAW_HISTORY);
        action.addPayload(Payload.SleepHistory, histories);
        Dispatcher.instance().dispatch(action);
    }

    @Override
    public void onSleepDataStop() {
        dispatchSdkStatus();
    }

    public void eraseHistory() {
        queueAction(WristbandFunc.WRISTBANDFUNC_ERASE_HISTORY_DATA, TIME_OUT_WRISTBANDFUNC_DEFAULT);
    }

    @Override
    public void onFlashDataErased(boolean isSuccess) {
        dispatchSdkStatus();
    }

    /**
     * Sleep history is the last request of a synchronization, so its finish means synchronized.
     */
    public boolean isDeviceSynchronized(WristbandQueueProcessStatus processStatus) {
        // The process text is compared with the enum name, which dispatchQueueProcess writes with
        // actionID.toString(). Any other finished function, or a STARTED state, gives false.
        return processStatus.getState().equals(WristbandQueueProcessStatus.State.FINISHED)
                && WristbandFunc.WRISTBANDFUNC_START_REQUEST_SLEEP_HISTORY.toString().equals(processStatus.getProcess());
    }

    //--- ECG

    /**
     * Breath training (mode 2) for a guest-free user.
     */
    public void startEKG(int mode, int age, QuanotraCPCEKG.TrainingType trainingType, int monitoringTime, long timestamp) {
        startEKG(mode, age, trainingType, monitoringTime, timestamp, false);
    }

    /**
     * Starts an EKG measurement of monitoringTime seconds: mode 2 is breath training at the
     * trainingType pace, mode 1 HRV. Its samples are filed under timestamp.
     */
    public void startEKG(int mode, int age, QuanotraCPCEKG.TrainingType trainingType, int monitoringTime, long timestamp, boolean guestMode) {
        _ekgTimestamp = timestamp;
        _ekgGuestMode = guestMode;
        // TRAINING_LEVEL_8 maps to LEVEL_1 and TRAINING_LEVEL_7 to LEVEL_2; every other training
        // type becomes LEVEL_3.
        switch (trainingType) {
            case TRAINING_LEVEL_8:
                _ekgLevel = BreathTrainingRecord.TrainingLevel.LEVEL_1;
                break;
            case TRAINING_LEVEL_7:
                _ekgLevel = BreathTrainingRecord.TrainingLevel.LEVEL_2;
                break;
            default:
                _ekgLevel = BreathTrainingRecord.TrainingLevel.LEVEL_3;
                break;
        }
        // Real-time steps are stopped before the EKG command is queued, so the stop command goes
        // first.
        stopRealTimeStep();
        // monitoringTime doubles as the queue timeout, so a 60-second measurement gets a 60-second
        // timeout. The training type is sent as its ordinal, which depends on the enum's
        // declaration order.
        queueAction(WristbandFunc.WRISTBANDFUNC_START_EKG, monitoringTime,
                Integer.toString(mode), Integer.toString(age), Integer.toString(trainingType.ordinal()));
    }

    /**
     * Stops at once, ahead of anything queued; the band answers with the final result.
     */
    public void stopEKG() {
        queueAction(WristbandFunc.WRISTBANDFUNC_STOP_EKG, TIME_OUT_WRISTBANDFUNC_DEFAULT);
    }

    @Override
    public void onRawCPCEKGReceived(QuanotraCPCEKG cpcekg) {
        Action action = createStandardFluxAction(Action.ActionType.ADD_BREATH_TRAINING_RECORD);
        // Raw and final breath-training actions carry the same timestamp and level from startEKG,
        // so a store can group them into one session.
        action.addPayload(Payload.Timestamp, _ekgTimestamp);
        action.addPayload(Payload.BreathTrainingLevel, _ekgLevel);
        action.addPayload(Payload.BreathTrainingData, new RealmableQuanotraCPCEKG(cpcekg));
        Dispatcher.instance().dispatch(action);
    }

    @Override
    public void onFinalCPCEKGReceived(QuanotraCPCEKG cpcekg) {
        Logger.log("callback - onFinalCPCEKGReceived " + cpcekg);
        Action action = createStandardFluxAction(Action.ActionType.ADD_FINAL_BREATH_TRAINING_RECORD);
        action.addPayload(Payload.Timestamp, _ekgTimestamp);
        action.addPayload(Payload.BreathTrainingLevel, _ekgLevel);
        action.addPayload(Payload.BreathTrainingData, new RealmableQuanotraCPCEKG(cpcekg));
        Dispatcher.instance().dispatch(action);
    }

    @Override
    public void onRawHRVEKGReceived(QuanotraHRVEKG hrvekg) {
        Action action = createStandardFluxAction(Action.ActionType.ADD_HEARTRATE_VARIABILITY_RECORD);
        action.addPayload(Payload.Timestamp, _ekgTimestamp);
        action.addPayload(Payload.GuestMode, _ekgGuestMode);
        action.addPayload(Payload.HeartRateVariabilityData, new RealmableQuanotraHRVEKG(hrvekg));
        Dispatcher.instance().dispatch(action);
    }

    /**
     * A valid result is filed (the store keeps no final record for an invalid one), and every
     * result is posted for the HRV screen waiting on it.
     */
    @Override
    public void onFinalHRVEKGReceived(QuanotraHRVEKG hrvekg) {
        Logger.log("callback - onFinalHRVEKGReceived " + hrvekg);
        // The event object itself decides validity, and the same event is posted below whatever
        // the result.
        OnFinalHRVEKGReceivedEvent event = new OnFinalHRVEKGReceivedEvent(hrvekg);
        if (event.isDataValid()) {
            Action action = createStandardFluxAction(Action.ActionType.ADD_FINAL_HEARTRATE_VARIABILITY_RECORD);
            action.addPayload(Payload.Timestamp, _ekgTimestamp);
            action.addPayload(Payload.GuestMode, _ekgGuestMode);
            action.addPayload(Payload.HeartRateVariabilityData, new RealmableQuanotraHRVEKG(hrvekg));
            Dispatcher.instance().dispatch(action);
        }

        // Posted to the default EventBus for valid and invalid results alike, after any store
        // action.
        EventBus.getDefault().post(event);
    }

    @Override
    public void onEKGStop() {
        Logger.log("callback - onEKGStop");
    }

    //--- firmware update

    /**
     * Loads the image at hexPath and starts the update; false when the image cannot be read.
     */
    public boolean startOTA(String hexPath) {
        // Returns false without queuing anything before initialisation, or when the queue manager
        // cannot prepare the image.
        if (_queueManager == null || !_queueManager.initFirmwareUpdate(hexPath)) {
            return false;
        }
        queueAction(WristbandFunc.WRISTBANDFUNC_START_OTA, TIME_OUT_WRISTBANDFUNC_START_OTA);
        return true;
    }

    @Override
    public void onGetOTAMode(Boolean isOTAMode) {
        // A null answer is treated as false.
        dispatchOtaMode(Boolean.TRUE.equals(isOTAMode));
    }

    @Override
    public void onOTADetected() {
        dispatchOtaMode(true);
    }

    @Override
    public void onOTAUpdateProgress(int progress) {
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_OTA_PROGRESS);
        action.addPayload(Payload.OtaProgress, progress);
        Dispatcher.instance().dispatch(action);
    }

    @Override
    public void onOTAUpdateEnd() {
        dispatchOtaMode(false);
    }

    private void dispatchOtaMode(boolean otaMode) {
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_OTA_MODE);
        action.addPayload(Payload.OtaMode, otaMode);
        Dispatcher.instance().dispatch(action);
    }

    //--- queue

    @Override
    public void onStartQueueProcess(String processID, WristbandFunc actionID) {
        Logger.log("callback - onStartQueueProcess processID:" + processID + " actionID: " + actionID);
        dispatchQueueProcess(processID, actionID, WristbandQueueProcessStatus.State.STARTED);
    }

    @Override
    public void onFinishQueueProcess(String processID, WristbandFunc actionID) {
        Logger.log("callback - onFinishQueueProcess processID:" + processID + " actionID: " + actionID);
        dispatchQueueProcess(processID, actionID, WristbandQueueProcessStatus.State.FINISHED);
    }

    private void dispatchQueueProcess(String processID, WristbandFunc actionID, WristbandQueueProcessStatus.State state) {
        // A callback without a function is dropped, so no status is dispatched for it.
        if (actionID == null) {
            return;
        }
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_QUEUE_PROCESS_STATUS);
        action.addPayload(Payload.QueueProcessStatus, new WristbandQueueProcessStatus(processID, actionID.toString(), state));
        Dispatcher.instance().dispatch(action);
    }

    // discovery steps of the connection, logged only
    @Override
    public void onQuanotraServiceDiscovered() {
        // These discovery and subscription callbacks only log or do nothing; they change no state.
        Logger.log("callback - onQuanotraServiceDiscovered");
    }

    @Override
    public void onHistoryFeatureDiscovered() {
    }

    @Override
    public void onHistoryFeatureSubscribed() {
    }

    @Override
    public void on7DaysStepFeatureDiscovered() {
    }

    @Override
    public void on7DaysStepFeatureSubscribed() {
    }

    @Override
    public void onEKGFeatureDiscovered() {
    }

    @Override
    public void onEKGFeatureSubscribed() {
    }

    @Override
    public void onCommandPointFeatureDiscovered() {
    }

    @Override
    public void onCommandPointFeatureSubscribed() {
    }

    @Override
    public void onRealtimeStepFeatureDiscovered() {
    }

    @Override
    public void onRealtimeStepEventSubscribed() {
    }

    /**
     * Serial writes are not reported to the stores.
     */
    @Override
    public void onSetSerial(boolean isSuccess) {
    }

    @Override
    public void onGetRamSize(QuanotraManager.RAMSIZE ramsize) {
        Logger.log("callback - onGetRamSize " + ramsize);
    }

    private void dispatchSdkStatus() {
        // Carries only the standard payload, which includes the current SDK status.
        Dispatcher.instance().dispatch(createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_SDK_STATUS));
    }

    /**
     * @param params Values put in order into the "param" array
     */
    private void queueAction(WristbandFunc action, int timeOutInSec, String... params) {
        // Before initialisation, the command is dropped without any error.
        if (_queueManager == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // The id joins the counter with the current milliseconds, such as "3_" followed by the
            // time. The counter moves on before the JSON object is filled.
            jsonObject.put("process_id", (_nextRequestNumber++) + "_" + System.currentTimeMillis());
            // actionid is the enum's ordinal, so reordering WristbandFunc would change what each
            // number means.
            jsonObject.put("actionid", action.ordinal());
            jsonObject.put("timeout", timeOutInSec);
            jsonObject.put("delay", DELAY_WRISTBANDFUNC_DEFAULT);
            // The varargs become the "param" array in call order; a command with no params gets an
            // empty array.
            JSONArray parameters = new JSONArray();
            for (String param : params) {
                parameters.put(param);
            }
            jsonObject.put("param", parameters);

            Logger.log("queue - " + action + ": " + jsonObject);
            _queueManager.insertAction(action, jsonObject.toString());
        } catch (JSONException e) {
            // A JSON error drops the command: it is printed and reported to Crashlytics, and the
            // caller is not told.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Every action carries the device type, the SDK status and an empty error, plus the linked
     * Device matched by MAC address or else the raw BluetoothDevice.
     */
    private Action createStandardFluxAction(Action.ActionType actionType) {
        Action fluxAction = new Action(actionType);
        fluxAction.addPayload(Payload.DeviceType, Device.DeviceType.QI);
        // The SDK status is read fresh for every action.
        fluxAction.addPayload(Payload.WristbandSDKStatus, String.valueOf(getStatus()));
        fluxAction.addPayload(Payload.WristbandSDKError, "");

        Device device = null;
        // A linked Device is looked up by QI type and MAC address only when the selected device
        // has a non-empty address.
        if (_selectedDevice != null && !TextUtils.isEmpty(_selectedDevice.getAddress())) {
            Device temp = new Device();
            temp.setDeviceType(Device.DeviceType.QI);
            temp.setMacAddress(_selectedDevice.getAddress());
            device = DeviceStore.instance().getMatchedLinkedDevice(temp);
        }
        if (device != null) {
            fluxAction.addPayload(Payload.Device, device);
        } else {
            // Without a match, the raw BluetoothDevice goes in instead, which is null when nothing
            // is selected.
            fluxAction.addPayload(Payload.BlueToothDevice, _selectedDevice);
        }
        return fluxAction;
    }

    /**
     * Forgets the selected device, so connect() takes a new one.
     */
    public void reset() {
        // No stop command is queued here for real-time steps; only the flag is cleared. The latest
        // history record, the EKG context and the request counter are kept.
        _selectedDevice = null;
        _selectedDeviceSerialNumber = null;
        _realTimeStepRunning = false;
        _wakeupAlarms = null;
        _sleepAlarms = null;
    }
}
