/*
 * Bridges the app's Flux dispatcher and the wristband driver's IdtQueueManager. Public request
 * methods become JSON actions in a private FIFO, and the driver's listener callbacks become Flux
 * Actions dispatched to the stores. Only one queued action is handed to the driver at a time:
 * onFinishQueueProcess drops the head and sends the next, and _lock guards the queue and the
 * running flag. A connection runs from connect through onConnected and onHandShaked, which
 * requests the serial number that later tags step, sleep and alarm records. Real-time readings and
 * hourly history lists are both scaled and turned into cumulative StepHourly rows, with computed
 * rows filling missing hours. setApplicationContext must run first on a supported OS, because it
 * creates the queue manager the other methods use.
 */
package com.pelraro.hehahealth.flux;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.ralbero.idtapi.Alarm;
import com.ralbero.idtapi.IdtEventListener;
import com.ralbero.idtapi.IdtEventListener.IdtError;
import com.ralbero.idtapi.IdtEventListener.IdtStatus;
import com.ralbero.idtapi.IdtManager;
import com.ralbero.idtapi.IdtQueueManager;
import com.ralbero.idtapi.IdtQueueManager.WristbandFunc;
import com.ralbero.idtapi.IdtQueueManagerListener;
import com.ralbero.idtapi.Memory.DayType;
import com.ralbero.idtapi.SleepHistory;
import com.ralbero.idtapi.StepHistory;
import com.ralbero.mitacsdk.QuanotraQueueManager;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.core.BluetoothManager;
import com.pelraro.hehahealth.flux.classes.AlarmSetting;
import com.pelraro.hehahealth.flux.classes.DailyAlarm;
import com.pelraro.hehahealth.flux.classes.DailyGoal;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.classes.DeviceProfile;
import com.pelraro.hehahealth.flux.classes.DeviceTime;
import com.pelraro.hehahealth.flux.classes.FoundBluetoothDevice;
import com.pelraro.hehahealth.flux.classes.RealTimeStep;
import com.pelraro.hehahealth.flux.classes.StepHourly;
import com.pelraro.hehahealth.flux.classes.WristbandQueueProcessStatus;
import com.pelraro.hehahealth.flux.store.DashboardStore;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.libcore.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton listener registered with IdtQueueManager in setApplicationContext, so every driver
 * callback arrives on this one instance and shares its fields.
 */
public class DaoSDKHandler implements IdtQueueManagerListener {

    /**
     * Read once when the class loads, from the driver library's static getter, so it describes the
     * linked library rather than anything reported by the band.
     */
    public static final String SDK_VERSION = IdtQueueManager.getSDKVersion();

    /**
     * Timeouts in seconds, written into each action's "timeout" field by createAction. The default
     * of 2 is used for the simple get and set requests.
     */
    private static final int TIME_OUT_WRISTBANDFUNC_DEFAULT = 2;
    /**
     * Besides real-time stepping, this 5-second value is also used for the time-watch and scan
     * start and stop requests.
     */
    private static final int TIME_OUT_WRISTBANDFUNC_START_REALTIME_STEP_COUNT = 5;
    private static final int TIME_OUT_WRISTBANDFUNC_STOP_REALTIME_STEP_COUNT = 5;
    private static final int TIME_OUT_WRISTBANDFUNC_GOTO_OTA_MODE = 10;
    /**
     * The two step-history requests in startGetStepHistory get separate budgets: 30 s for the
     * request sent with "0" and 120 s for the one sent with "1".
     */
    private static final int TIME_OUT_WRISTBANDFUNC_START_REQUEST_TODAY_STEP_HISTORY = 30;
    private static final int TIME_OUT_WRISTBANDFUNC_START_REQUEST_PAST_STEP_HISTORY = 120;
    /**
     * Sleep history gets the longest budget, 180 s. Its finished status is what
     * isDeviceSynchronized treats as the end of a sync.
     */
    private static final int TIME_OUT_WRISTBANDFUNC_START_REQUEST_SLEEP_HISTORY = 180;
    /**
     * Written as "delay" into every action by createAction; no request overrides it.
     */
    private static final int DELAY_WRISTBANDFUNC_DEFAULT = 3;
    /**
     * Minutes after midnight during which real-time readings are dropped. With 5, hour 0 and
     * minutes 0 to 4 are ignored.
     */
    public static final int RESET_STEP_COUNT_IGNORE_PERIOD_THRESHOLD = 5;
    /**
     * During the ignore window, a previous-day final reading is kept as
     * previousDayEndRealtimeRecord only when its step count is above this value.
     */
    public static final int MAX_STEP_COUNT_DURING_IGNORE_PERIOD = 1000;

    /**
     * Created lazily by instance().
     */
    private static DaoSDKHandler _instance = null;
    private IdtQueueManager _idtQueueManager;
    /**
     * Hourly baseline that the real-time path builds on. It is set from today's history, except
     * the hour in progress, and replaced when a real-time reading crosses an hour boundary.
     */
    private StepHourly _latestHistoryRecord;
    /**
     * Last real-time reading that passed the midnight filter. Its distance has already been scaled
     * by 1000.
     */
    private StepHistory _latestRealTimeRecord;
    /**
     * Final reading of the previous day, captured only inside the midnight ignore window and
     * cleared by the first reading after it.
     */
    StepHistory previousDayEndRealtimeRecord = null;
    /**
     * Keeps the step-count-reset message to one log line per ignore window.
     */
    boolean stepCountResetLogged = false;

    /**
     * Non-null once setApplicationContext has initialized the driver; later calls then do nothing.
     */
    private Context _context = null;
    /**
     * Device passed to connect. While set it blocks another connect until reset() clears it, and
     * createStandardFluxAction uses its MAC to look up the stored Device.
     */
    private BluetoothDevice _selectedDevice = null;
    /**
     * Filled by onGetSerialNumber and stamped into hourly, sleep, real-time and alarm records;
     * reset() sets it back to null.
     */
    private String _selectedDeviceSerialNumber = null;

    /**
     * Monitor held while queueAction adds an action and while onFinishQueueProcess removes one and
     * advances the queue.
     */
    private final Object _lock = new Object();
    /**
     * True from the moment an action is handed to the driver until a finish callback finds the
     * queue empty.
     */
    private boolean _sdkRunning = false;
    /**
     * FIFO of pending actions. While _sdkRunning is true, index 0 is the action the driver is
     * working on, and it stays in the list until its finish callback.
     */
    private ArrayList<SdkAction> _actionQueue = new ArrayList<>();
    /**
     * Numeric prefix of each process_id. Incrementing it per action keeps ids distinct even within
     * the same millisecond.
     */
    private long _nextRequestNumber = 1;

    /**
     * Set when the start command is queued and cleared when the stop command is queued or on
     * reset, so neither command is queued twice in a row.
     */
    private boolean _realTimeStepRunning = false;
    private boolean _calledHistory = false;
    /**
     * Set by startRealTimeStep and cleared in onConnected. While it is true, startGetStepHistory
     * disconnects instead of requesting history.
     */
    private boolean _isStartRealTimeOnce = false;
    /**
     * Set by startGetStepHistory just before it disconnects, and cleared again in onDisconnect.
     */
    private boolean _isReconnectAndSyncData = false;

    private DaoSDKHandler() {
        // empty constructor
    }

    /**
     * Synchronized so that two threads calling this on first use cannot create separate instances.
     */
    public synchronized static DaoSDKHandler instance() {
        if (_instance == null) {
            _instance = new DaoSDKHandler();
        }
        return _instance;
    }

    /**
     * Initializes the driver only on a real device with a supported OS, and only once; the
     * emulator check looks at Build.DEVICE and Build.FINGERPRINT.
     */
    public void setApplicationContext(Context context) {
        boolean runInEmulator = Build.DEVICE.startsWith("generic") || Build.FINGERPRINT.contains("google_sdk");
        if (runInEmulator || !isOsSupport()) {
            Logger.log("It is emulator");
        } else if (_context == null) {
            _context = context;
            // The listener is added after initWithDevice, so from then on the driver's callbacks
            // reach this singleton.
            _idtQueueManager = new IdtQueueManager();
            _idtQueueManager.initWithDevice(_context);
            _idtQueueManager.addEventListener(this);
        }
    }

    /**
     * Returns null when the OS is unsupported, otherwise the driver's current status.
     * createStandardFluxAction calls toString on this result for every action it builds.
     */
    public IdtStatus getStatus() {
        IdtStatus result = null;

        if (isOsSupport()) {
            result = _idtQueueManager.getStatus();
        }

        return result;
    }

    /**
     * Queues the time-watch start behind any pending actions, using the 5-second timeout.
     */
    public void startTimeWatch() {
        if (isOsSupport()) {
            try {
                queueAction(WristbandFunc.WRISTBANDFUNC_START_TIMEWATCH, TIME_OUT_WRISTBANDFUNC_START_REALTIME_STEP_COUNT);
                Logger.log("queue - " + WristbandFunc.WRISTBANDFUNC_START_TIMEWATCH);
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    public void stopTimeWatch() {
        if (isOsSupport()) {
            try {
                queueAction(WristbandFunc.WRISTBANDFUNC_STOP_TIMEWATCH, TIME_OUT_WRISTBANDFUNC_START_REALTIME_STEP_COUNT);
                Logger.log("queue - " + WristbandFunc.WRISTBANDFUNC_STOP_TIMEWATCH);
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * reset() runs first, so a new scan starts with no selected device, no serial number and an
     * empty action queue. Any action still pending is dropped before the scan request is queued.
     */
    public void startScanDevice() {
        if (isOsSupport()) {
            try {
                reset();
                queueAction(WristbandFunc.WRISTBANDFUNC_START_SCAN, TIME_OUT_WRISTBANDFUNC_START_REALTIME_STEP_COUNT);
                Logger.log("queue - " + WristbandFunc.WRISTBANDFUNC_START_SCAN);
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    public void stopScanDevice() {
        if (isOsSupport()) {
            try {
                queueAction(WristbandFunc.WRISTBANDFUNC_STOP_SCAN, TIME_OUT_WRISTBANDFUNC_START_REALTIME_STEP_COUNT);
                Logger.log("queue - " + WristbandFunc.WRISTBANDFUNC_STOP_SCAN);
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Older callback signature with an empty body; found devices are handled by the three-argument
     * overload.
     */
    @Deprecated
    @Override
    public void onDeviceFound(BluetoothDevice device, int rssi) {
    }

    @Override
    public void onDeviceFound(BluetoothDevice device, int rssi, String deviceName) {
        // Each device found during a scan becomes one UPDATE_FOUND_WRISTBAND action; no filtering
        // or de-duplication happens here.
        Logger.log("callback - onFound  device: " + device.getName() + " " + device.getAddress() + " rssi: " + rssi + " deviceName: " + deviceName);
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_FOUND_WRISTBAND);

        FoundBluetoothDevice foundBluetoothDevice = new FoundBluetoothDevice(device, rssi, deviceName);
        action.addPayload(Payload.FoundDevice, foundBluetoothDevice);
        Dispatcher.instance().dispatch(action);
    }

    /**
     * Matches a scanned device to the linked DAO device by MAC address first, then by name.
     * Returns false when no DAO device is linked or the OS is unsupported.
     */
    public boolean isConnectedLastTime(BluetoothDevice device) {
        boolean result = false;

        if (isOsSupport()) {
            Device linkedDevice = DeviceStore.instance().getLinkedDeviceCopy(Device.DeviceType.DAO);
            if (linkedDevice != null) {
                if (TextUtils.equals(device.getAddress(), linkedDevice.getMacAddress())) {
                    result = true;
                } else {
                    // Name fallback example: a scanned name PNS0042 and a stored name SNS0042 both
                    // become SNS0042 after the replacement below, so they match.
                    String deviceSN = device.getName();
                    String linkedDeviceSN = linkedDevice.getDeviceName();

                    // replace swaps every occurrence of "PNS", not only the prefix; startsWith
                    // only decides whether the replacement runs.
                    if (deviceSN != null && deviceSN.startsWith("PNS")) {
                        deviceSN = deviceSN.replace("PNS", "SNS");
                    }
                    if (linkedDeviceSN != null && linkedDeviceSN.startsWith("PNS")) {
                        linkedDeviceSN = linkedDeviceSN.replace("PNS", "SNS");
                    }

                    // TextUtils.equals treats two null names as equal, so a nameless scanned
                    // device matches a linked device stored without a name.
                    if (TextUtils.equals(deviceSN, linkedDeviceSN)) {
                        result = true;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Only the first call after reset() connects; later calls only log while _selectedDevice is
     * set. The outcome arrives later through onConnecting, onConnected or onHandShaked, or
     * onError.
     */
    public synchronized void connect(BluetoothDevice device) {
        if (isOsSupport()) {
            if (_selectedDevice == null) {
                _selectedDevice = device;
                _idtQueueManager.connectDevice(device);

                Logger.log("action - connect " + device.getName() + " " + device.getAddress());
            } else {
                Logger.log("action - connect " + device.getName() + " " + device.getAddress() + " failed, since a device is connecting");
            }
        }
    }

    @Override
    public void onConnecting() {
        // Dispatches the CONNECTING state for the selected device.
        Logger.log("callback - onConnecting");

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_CONNECTION_STATE);
        action.addPayload(Payload.ConnectionState, Device.ConnectionState.CONNECTING);
        Dispatcher.instance().dispatch(action);
    }

    /**
     * Every driver error is logged, reported and dispatched with its status and error names.
     * Errors that happen while a step transfer is running also dispatch the connection state
     * SYNCHRONIZE_ERROR.
     */
    @Override
    public void onError(IdtStatus status, IdtError err) {
        Logger.log("onError - status: " + status + " error: " + err);
        Crashlytics.logException(new Exception(status.toString() + " " + err.toString()));

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_SDK_ERROR);
        action.addPayload(Payload.WristbandSDKStatus, status.toString());
        action.addPayload(Payload.WristbandSDKError, err.toString());
        Dispatcher.instance().dispatch(action);

        if (status == IdtStatus.IDT_EVENT_TRANSFERING_TODAY_STEP || status == IdtStatus.IDT_EVENT_TRANSFERING_HISTORY_STEP) {
            action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_CONNECTION_STATE);
            action.addPayload(Payload.ConnectionState, Device.ConnectionState.SYNCHRONIZE_ERROR);
            Dispatcher.instance().dispatch(action);
        }
    }

    /**
     * Clears the per-connection flags so history can be requested directly after a fresh link. It
     * then marks the link SYNCHRONIZING and switches the dashboard to the paired display.
     * onHandShaked also calls this.
     */
    @Override
    public void onConnected() {
        Logger.log("callback - onConnected");

        _calledHistory = false;
        _isStartRealTimeOnce = false;

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_CONNECTION_STATE);
        action.addPayload(Payload.ConnectionState, Device.ConnectionState.SYNCHRONIZING);
        Dispatcher.instance().dispatch(action);

        action = createStandardFluxAction(Action.ActionType.UPDATE_DASHBOARD_DISPLAY_SET);
        action.addPayload(Payload.DisplaySet, DashboardStore.DisplaySet.DAO_PAIRED);
        Dispatcher.instance().dispatch(action);
    }

    /**
     * stopRealTimeStep runs first, so its stop command is queued ahead of the disconnect request
     * when streaming is on.
     */
    public void disconnect() {
        if (isOsSupport()) {
            stopRealTimeStep();

            try {
                queueAction(WristbandFunc.WRISTBANDFUNC_DISCONNECT, TIME_OUT_WRISTBANDFUNC_DEFAULT);
                Logger.log("queue - " + WristbandFunc.WRISTBANDFUNC_DISCONNECT);
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * The Flux action is built and dispatched before reset(). Both createStandardFluxAction and
     * the MAC payload need _selectedDevice, which reset() clears.
     */
    @Override
    public void onDisconnect() {
        Logger.log("callback - onDisconnect");

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_SELECTED_DEVICE);
        action.addPayload(Payload.ConnectionState, Device.ConnectionState.DISCONNECTED);
        if (_selectedDevice != null) {
            action.addPayload(Payload.WristbandMacAddress, _selectedDevice.getAddress());
        }
        Dispatcher.instance().dispatch(action);

        // reset also empties the action queue, so requests queued before the link dropped are
        // discarded.
        reset();
        // Clears the reconnect flag that startGetStepHistory set before it disconnected.
        if (_isReconnectAndSyncData) {
            _isReconnectAndSyncData = false;
        }
    }

    public void getFirmwareVersion() {
        if (isOsSupport()) {
            try {
                queueAction(WristbandFunc.WRISTBANDFUNC_GET_FIRMWARE_VERSION, TIME_OUT_WRISTBANDFUNC_DEFAULT);
                Logger.log("queue - " + WristbandFunc.WRISTBANDFUNC_GET_FIRMWARE_VERSION);
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    public void onGetFirmwareVersion(String version) {
        Logger.log("callback - onGetFirmwareVersion " + version);

        // Forwards the version string exactly as the band reported it.
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_FIRMWARE);
        action.addPayload(Payload.WristbandFirmware, version);
        Dispatcher.instance().dispatch(action);
    }

    /**
     * Sends the firmware image at hexPath to the band, which restarts with it; false when the band
     * is not connected or the image cannot be read. The queue has no firmware function, so the
     * image goes to the driver, which reports the update here.
     */
    public boolean startOTA(String hexPath) {
        // The && short-circuits, so on an unsupported OS the driver is not called and false is
        // returned. The listener turns OTA detection and OTA end into mode true and false and
        // forwards each progress value.
        return isOsSupport() && IdtManager.getInstance(_context).updateFirmware(hexPath, new IdtEventListener() {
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
        });
    }

    /**
     * Shared by the OTA detection and OTA end callbacks of startOTA.
     */
    private void dispatchOtaMode(boolean otaMode) {
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_OTA_MODE);
        action.addPayload(Payload.OtaMode, otaMode);
        Dispatcher.instance().dispatch(action);
    }

    public void getUUID() {
        if (isOsSupport()) {
            try {
                queueAction(WristbandFunc.WRISTBANDFUNC_GET_UUID, TIME_OUT_WRISTBANDFUNC_DEFAULT);
                Logger.log("queue - " + WristbandFunc.WRISTBANDFUNC_GET_UUID);
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    public void onGetFactoryUUID(int deviceId) {
        Logger.log("callback - onGetFactoryUUID " + deviceId);

        // The numeric id is dispatched as its decimal string.
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_UUID);
        action.addPayload(Payload.WristbandUUID, Integer.toString(deviceId));
        Dispatcher.instance().dispatch(action);
    }

    public void getSerialNumber() {
        if (isOsSupport()) {
            try {
                queueAction(WristbandFunc.WRISTBANDFUNC_GET_SERIAL_NO, TIME_OUT_WRISTBANDFUNC_DEFAULT);
                Logger.log("queue - " + WristbandFunc.WRISTBANDFUNC_GET_SERIAL_NO);
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    public void onGetSerialNumber(String serialNumber) {
        Logger.log("callback - onGetSerial " + serialNumber);
        // Stored before dispatching, so records built afterwards carry this serial number. Until
        // this callback arrives after a handshake, those records carry null.
        _selectedDeviceSerialNumber = serialNumber;

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_SERIAL_NUMBER);
        action.addPayload(Payload.WristbandSerialNumber, serialNumber);
        Dispatcher.instance().dispatch(action);
    }

    public void getMacAddress() {
        if (isOsSupport()) {
            try {
                queueAction(WristbandFunc.WRISTBANDFUNC_GET_MAC_ADDRESS, TIME_OUT_WRISTBANDFUNC_DEFAULT);
                Logger.log("queue - " + WristbandFunc.WRISTBANDFUNC_GET_MAC_ADDRESS);
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    public void onGetMacAddress(String strMAC) {
        Logger.log("callback - onGetMacAddress " + strMAC);

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_MAC_ADDRESS);
        action.addPayload(Payload.WristbandMacAddress, strMAC);
        Dispatcher.instance().dispatch(action);
    }

    /**
     * Does not ask the band: it dispatches kilometers as the unit whenever the OS is supported.
     */
    public void getDistanceUnit() {
        if (isOsSupport()) {
            Action action = createStandardFluxAction(Action.ActionType.UPDATE_DISTANCE_UNIT);
            action.addPayload(Payload.DistanceUnit, DailyGoal.DistanceUnit.KM);
            Dispatcher.instance().dispatch(action);
        }
    }

    public void setTime(DeviceTime time) {
        if (isOsSupport()) {
            try {
                // The date is formatted by DateUtil.formatDaoDate and sent as the only parameter;
                // the log line formats it a second time.
                queueAction(WristbandFunc.WRISTBANDFUNC_SET_TIME, TIME_OUT_WRISTBANDFUNC_DEFAULT, DateUtil.formatDaoDate(time.getDate()));
                Logger.log("queue - " + WristbandFunc.WRISTBANDFUNC_SET_TIME + " " + DateUtil.formatDaoDate(time.getDate()));
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Dispatches the driver's current status string under UPDATE_WRISTBAND_TIME. Unlike onGetTime,
     * it attaches no time value.
     */
    @Override
    public void onSetTime(boolean bSuccess) {
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_TIME);
        action.addPayload(Payload.WristbandSDKStatus, getStatus().toString());
        Dispatcher.instance().dispatch(action);
    }

    public void getTime() {
        if (isOsSupport()) {
            try {
                queueAction(WristbandFunc.WRISTBANDFUNC_GET_TIME, TIME_OUT_WRISTBANDFUNC_DEFAULT);
                Logger.log("queue - " + WristbandFunc.WRISTBANDFUNC_GET_TIME);
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    public void onGetTime(Time time) {
        Logger.log("callback - onGetTime  time: " + time.toString());

        // Wraps the band's Time in DeviceTime for the stores.
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_TIME);
        action.addPayload(Payload.WristbandTime, new DeviceTime(time));
        Dispatcher.instance().dispatch(action);
    }

    public void getSleepMode() {
        if (isOsSupport()) {
            try {
                queueAction(WristbandFunc.WRISTBANDFUNC_GET_SLEEP_MODE, TIME_OUT_WRISTBANDFUNC_DEFAULT);
                Logger.log("queue - " + WristbandFunc.WRISTBANDFUNC_GET_SLEEP_MODE);
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    public void onCheckSleepModeEnablingReceived(boolean enabled) {
        Logger.log("callback - onCheckSleepModeEnablingReceived  enabled: " + enabled);

        // Forwards the enabled flag as the band reports it.
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_SLEEP_MODE);
        action.addPayload(Payload.WristbandSleepMode, enabled);
        Dispatcher.instance().dispatch(action);
    }

    public void getBatteryLevel() {
        if (isOsSupport()) {
            try {
                queueAction(WristbandFunc.WRISTBANDFUNC_GET_BATTERY_LEVEL, TIME_OUT_WRISTBANDFUNC_DEFAULT);
                Logger.log("queue - " + WristbandFunc.WRISTBANDFUNC_GET_BATTERY_LEVEL);
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    public void onGetBatteryLevel(int batteryLevel) {
        Logger.log("callback - onGetBatteryLevel batteryLevel: " + batteryLevel);

        // Charging is always reported as false; only the level comes from the band.
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_BATTERY_LEVEL);
        action.addPayload(Payload.WristbandBatteryCharging, false);
        action.addPayload(Payload.WristbandBatteryLevel, batteryLevel);
        Dispatcher.instance().dispatch(action);
    }

    /**
     * Guarded by _realTimeStepRunning, so repeated calls queue the start only once.
     * _isStartRealTimeOnce is set before queueing, so it stays true even if building the action
     * throws.
     */
    public void startRealTimeStep() {
        if (isOsSupport() && !_realTimeStepRunning) {
            _isStartRealTimeOnce = true;
            try {
                queueAction(WristbandFunc.WRISTBANDFUNC_START_REALTIME_STEP_COUNT, TIME_OUT_WRISTBANDFUNC_START_REALTIME_STEP_COUNT);
                _realTimeStepRunning = true;
                Logger.log("queue - " + WristbandFunc.WRISTBANDFUNC_START_REALTIME_STEP_COUNT);
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * The running flag is cleared only after the stop command is queued. If createAction throws,
     * the flag stays true.
     */
    public void stopRealTimeStep() {
        if (_realTimeStepRunning) {
            try {
                queueAction(WristbandFunc.WRISTBANDFUNC_STOP_REALTIME_STEP_COUNT, TIME_OUT_WRISTBANDFUNC_STOP_REALTIME_STEP_COUNT);
                _realTimeStepRunning = false;
                Logger.log("queue - " + WristbandFunc.WRISTBANDFUNC_STOP_REALTIME_STEP_COUNT);
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Uses the local-time hour and minute of the reading. With a threshold of 5, 00:03 is
     * ignorable, while 00:05 and 23:58 are not.
     */
    private boolean isRealTimeStepDataIgnorable(Date stepTimestamp) {
        return stepTimestamp.getHours() == 0
                && stepTimestamp.getMinutes() < RESET_STEP_COUNT_IGNORE_PERIOD_THRESHOLD; // readings in the first minutes after midnight
    }

    /**
     * Filters readings from the minutes after midnight, scales distance by 1000, keeps
     * _latestHistoryRecord aligned with the hour of the readings, and then dispatches the reading
     * as a RealTimeStep.
     */
    @Override
    public void onGetRealtimeStep(StepHistory stepRecord) {
        Logger.log("callback - onGetRealtimeStep " +
                " step:" + stepRecord.step +
                " calories:" + stepRecord.calories +
                " distance:" + stepRecord.distance +
                " timestamp:" + stepRecord.timestamp +
                " runtime:" + stepRecord.runtime);

        // Readings shortly after midnight are not dispatched
        if (isRealTimeStepDataIgnorable(stepRecord.timestamp)) {
            // Inside the window, the first reading after one from the previous day captures that
            // earlier reading if its steps exceed MAX_STEP_COUNT_DURING_IGNORE_PERIOD. Example: a
            // reading at 23:59 with 8,000 steps, then one at 00:01 with 12 steps; since 8,000 >
            // 1,000, the 23:59 reading is kept.
            if (_latestRealTimeRecord != null && previousDayEndRealtimeRecord == null) {
                if (!DateUtil.isSameDay(_latestRealTimeRecord.timestamp, stepRecord.timestamp)) {
                    // Store the last record of previous day
                    if (_latestRealTimeRecord.step > MAX_STEP_COUNT_DURING_IGNORE_PERIOD) {
                        // Only kept when it has more steps than the threshold
                        previousDayEndRealtimeRecord = _latestRealTimeRecord;
                    }
                }
            }

            // A reading below the captured day-end count means the band's counter has restarted.
            // In the example, the 00:01 reading with 12 steps against 8,000 logs the message, and
            // only once per window.
            if (previousDayEndRealtimeRecord != null && stepRecord.step < previousDayEndRealtimeRecord.step) {
                if (!stepCountResetLogged) {
                    stepCountResetLogged = true;
                    Logger.log(
                            "step count has been finally reset on " +
                                    stepRecord.timestamp.toLocaleString() + " from " +
                                    _latestRealTimeRecord.step + " steps!!!"
                    );
                }
            }

            // Ignored readings change neither _latestRealTimeRecord nor the baseline, and they are
            // not dispatched.
            return;
        } else {
            // Leaving the window clears the capture and the log guard, ready for the next
            // midnight.
            previousDayEndRealtimeRecord = null;
            stepCountResetLogged = false;
        }

        // Same ×1000 distance scaling as the history path, so real-time and hourly distances share
        // one unit. It mutates the record passed in, which is also the one stored and dispatched.
        stepRecord.distance *= 1000;

        // The baseline is rebuilt only when a previous reading exists and its hour differs; with
        // no previous reading, the existing baseline is kept.
        if (_latestHistoryRecord != null) {
            if (_latestRealTimeRecord != null && _latestRealTimeRecord.timestamp.getHours() != stepRecord.timestamp.getHours()) {
                // update the hourly record
                _latestHistoryRecord = new StepHourly();

                // Same-day hour change: the previous reading's totals become the baseline.
                // Example: readings at 10:58 with 3,000 steps and 11:02 with 3,050 give a baseline
                // with walking time 10:58 and 3,000 cumulative steps.
                if (DateUtil.isSameDay(_latestRealTimeRecord.timestamp, stepRecord.timestamp)) {
                    // update the hourly record together with realtime record
                    _latestHistoryRecord.setWalkingTime(_latestRealTimeRecord.timestamp.getTime());
                    _latestHistoryRecord.setCumulativeSteps(_latestRealTimeRecord.step);
                    _latestHistoryRecord.setCumulativeCalories(_latestRealTimeRecord.calories);
                    _latestHistoryRecord.setCumulativeDistance(_latestRealTimeRecord.distance);
                    _latestHistoryRecord.setCumulativeDuration(_latestRealTimeRecord.runtime);
                } else {
                    // Day change: the baseline becomes midnight of the new day with all totals
                    // zero.
                    Calendar tempCal = Calendar.getInstance();
                    tempCal.setTime(stepRecord.timestamp);
                    tempCal.set(Calendar.HOUR_OF_DAY, 0);
                    tempCal.set(Calendar.MINUTE, 0);
                    tempCal.set(Calendar.SECOND, 0);
                    tempCal.set(Calendar.MILLISECOND, 0);

                    _latestHistoryRecord.setWalkingTime(tempCal.getTime().getTime());
                    _latestHistoryRecord.setCumulativeSteps(0);
                    _latestHistoryRecord.setCumulativeCalories(0);
                    _latestHistoryRecord.setCumulativeDistance(0);
                    _latestHistoryRecord.setCumulativeDuration(0);
                }
            }
        } else {
            // No hourly record yet: start from a zero record one hour before this reading
            Calendar tempCal = Calendar.getInstance();
            // Example: a reading at 14:37 with no baseline yields a zero record timestamped 13:00
            // of the same day.
            tempCal.setTime(stepRecord.timestamp);
            tempCal.set(Calendar.MINUTE, 0);
            tempCal.set(Calendar.SECOND, 0);
            tempCal.set(Calendar.MILLISECOND, 0);
            tempCal.add(Calendar.HOUR, -1);

            StepHistory tmpStepHistory = new StepHistory();
            tmpStepHistory.step = 0;
            tmpStepHistory.distance = 0;
            tmpStepHistory.calories = 0;
            tmpStepHistory.runtime = 0;
            tmpStepHistory.timestamp = tempCal.getTime();

            // The four zero arguments are the cumulative totals given to StepHourly.
            _latestHistoryRecord = new StepHourly(_selectedDeviceSerialNumber, tmpStepHistory, 0, 0, 0, 0);
        }
        // Stored only after the baseline logic, because the hour comparison above needs the
        // previous reading.
        _latestRealTimeRecord = stepRecord;

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_REALTIME_STEP);
        action.addPayload(Payload.RealTimeStep, new RealTimeStep(_selectedDeviceSerialNumber, stepRecord));
        Dispatcher.instance().dispatch(action);
    }

    public void setProfile(DeviceProfile userProfile) {
        if (isOsSupport()) {
            // Unpacks the profile into the primitive overload, which checks isOsSupport again.
            setProfile(userProfile.isMale(), userProfile.getAge(), userProfile.getHeight(), userProfile.getWeight());
        }
    }

    public void setProfile(boolean sex, int age, int height, double weight) {
        if (isOsSupport()) {
            try {
                // Parameters go out in the order sex, age, weight, height, then a fixed "true".
                // This differs from the method's height-before-weight signature, so keep this
                // order when editing.
                queueAction(WristbandFunc.WRISTBANDFUNC_SET_PROFILE, TIME_OUT_WRISTBANDFUNC_DEFAULT,
                        Boolean.toString(sex),
                        Integer.toString(age),
                        Double.toString(weight),
                        Integer.toString(height),
                        "true");
                Logger.log("queue - " + WristbandFunc.WRISTBANDFUNC_SET_PROFILE + " isMale: " + sex + " age: " + age + " weight: " + weight + " height: " + height);
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    public void onSetProfile() {
        Logger.log("callback - onSetProfile");

        // Dispatches only the status action; the band returns no profile data here.
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_SDK_STATUS);
        Dispatcher.instance().dispatch(action);
    }

    public void getProfile() {
        if (isOsSupport()) {
            try {
                queueAction(WristbandFunc.WRISTBANDFUNC_GET_PROFILE, TIME_OUT_WRISTBANDFUNC_DEFAULT);
                Logger.log("queue - " + QuanotraQueueManager.WristbandFunc.WRISTBANDFUNC_GET_PROFILE);
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    public void onGetProfile(boolean isMale, Time birthday, double weight, int height, int BMRType, int unit, int clock, int hand, int display, boolean includeBMR) {
        // The band's birthday is turned into a whole-year age below, and only that age is kept in
        // the profile.
        Logger.log("callback - onGetProfile  isMale: " + isMale + " birthday: " + birthday + " weight: " + weight + " height: " + height + " BMRType: " + BMRType + " unit: " + unit + " clock: " + clock + " hand: " + hand + " display: " + display + " includeBMR: " + includeBMR);

        Time now = new Time();
        now.setToNow();
        int days = now.monthDay - birthday.monthDay;
        int months = now.month - birthday.month;
        int years = now.year - birthday.year;

        // If the day of month has not been reached, a month is taken off; if the month difference
        // is then negative, a year is taken off. Example: now.month 2 and birthday.month 7 give
        // months -5, so years drops by one.
        if (days < 0) {
            months--;
        }
        if (months < 0) {
            years--;
        }

        // Copies the remaining callback fields unchanged into a fresh DeviceProfile.
        DeviceProfile userProfile = new DeviceProfile();
        userProfile.setMale(isMale);
        userProfile.setAge(years);
        userProfile.setWeight(weight);
        userProfile.setHeight(height);
        userProfile.setBmrType(BMRType);
        userProfile.setUnit(unit);
        userProfile.setClock(clock);
        userProfile.setHand(hand);
        userProfile.setDisplay(display);
        userProfile.setIncludeBMR(includeBMR);

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_PROFILE);
        action.addPayload(Payload.DeviceProfile, userProfile);
        Dispatcher.instance().dispatch(action);
    }

    /**
     * If real-time stepping was started on the current connection, history is not requested; the
     * link is dropped instead, with _isReconnectAndSyncData set. Otherwise two requests are
     * queued, parameter "0" with the 30-second timeout and then "1" with the 120-second timeout,
     * and they run in that order.
     */
    public void startGetStepHistory() {
        if (isOsSupport()) {
            Logger.log("startGetStepHistory");
            if (_isStartRealTimeOnce) {
                _isReconnectAndSyncData = true;
                disconnect();
            } else {
                try {
                    queueAction(WristbandFunc.WRISTBANDFUNC_START_REQUEST_STEP_HISTORY, TIME_OUT_WRISTBANDFUNC_START_REQUEST_TODAY_STEP_HISTORY, "0");
                    queueAction(WristbandFunc.WRISTBANDFUNC_START_REQUEST_STEP_HISTORY, TIME_OUT_WRISTBANDFUNC_START_REQUEST_PAST_STEP_HISTORY, "1");
                    Logger.log("queue - " + WristbandFunc.WRISTBANDFUNC_START_REQUEST_STEP_HISTORY);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        }
    }

    /**
     * The stop request is queued behind whatever is pending, so it reaches the driver only after
     * earlier actions finish.
     */
    public void stopGetStepHistory() {
        try {
            queueAction(WristbandFunc.WRISTBANDFUNC_STOP_REQUEST_STEP_HISTORY, TIME_OUT_WRISTBANDFUNC_DEFAULT);
            Logger.log("queue - " + WristbandFunc.WRISTBANDFUNC_STOP_REQUEST_STEP_HISTORY);
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onStepHistoryRequested(int nFallbackDays) {
        Logger.log("callback - onStepHistoryRequested  fallbackday: " + nFallbackDays);

        // Dispatches only the status action; nFallbackDays appears just in the log.
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_SDK_STATUS);
        Dispatcher.instance().dispatch(action);
    }

    @Override
    public void onStepHistoryStart(int nFallbackDays) {
        Logger.log("callback - onStepHistoryStart  fallbackday: " + nFallbackDays);

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_SDK_STATUS);
        Dispatcher.instance().dispatch(action);
    }

    @Override
    public void onStepHistoryProgress(int nFallbackDays, DayType type, int nPercentage) {
        Logger.log("callback - onStepHistoryProgress  fallbackday: " + nFallbackDays + " daytype: " + type.toString() + " percentage: " + nPercentage);

        // Only the percentage is forwarded; fallback days and day type appear only in the log.
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_GET_STEP_HISTORY_PROGRESS);
        action.addPayload(Payload.GetStepHistoryProgress, nPercentage);
        Dispatcher.instance().dispatch(action);
    }

    /**
     * Turns a list of hourly step records into cumulative StepHourly rows and fills missing hours
     * with computed rows. It then keeps one row per hour and dispatches the result. With isToday,
     * it also handles the hour in progress and updates _latestHistoryRecord.
     */
    private void on7daysStepDataReceived(ArrayList<StepHistory> previousHourlys, boolean isToday) {
        Logger.log("callback - on7daysStepDataReceived");

        // For an empty list nothing is dispatched at all, not even an empty history.
        if (previousHourlys.size() == 0) {
            return;
        }

        for (int i = 0; i < previousHourlys.size(); i++) {
            StepHistory data = previousHourlys.get(i);
            Logger.log("\n [" + i + "] " + data.toString());
        }

        // Get current hour
        Calendar tempCal = Calendar.getInstance();
        tempCal.setTime(new Date());
        tempCal.set(Calendar.MINUTE, 0);
        tempCal.set(Calendar.SECOND, 0);
        tempCal.set(Calendar.MILLISECOND, 0);
        Date currentHour = tempCal.getTime();

        // Step back to the previous full hour
        if (currentHour.getHours() > 0) {
            currentHour.setHours(currentHour.getHours() - 1);
        }
        currentHour.setMinutes(0);
        currentHour.setSeconds(0);

        // Set when a record falls exactly on currentHour. The trailing fill after the loop runs
        // for today only when none did.
        boolean hasCurrentHourlyRecord = false;

        Date previousHourlyTime = null;
        // Running totals across the list. They restart at a day change or a step back in time, so
        // each day's rows hold totals since that day's first record.
        long cumulativeSteps = 0;
        long cumulativeCalories = 0;
        float cumulativeDistance = 0;
        long cumulativeDuration = 0;

        ArrayList<StepHourly> stepHourlyToInsert = new ArrayList<>();

        for (int i = 0; i < previousHourlys.size(); i++) {
            StepHistory hourly = previousHourlys.get(i);

            tempCal = Calendar.getInstance();
            tempCal.setTime(hourly.timestamp);
            tempCal.set(Calendar.MINUTE, 0);
            tempCal.set(Calendar.SECOND, 0);
            tempCal.set(Calendar.MILLISECOND, 0);

            // Truncate to the hour and convert the distance
            hourly.timestamp = tempCal.getTime();
            // Mutates the caller's records: timestamps are truncated in place and distance is
            // scaled by 1000, so the same list must not be processed twice.
            hourly.distance *= 1000;

            if (currentHour.getTime() == hourly.timestamp.getTime()) {
                hasCurrentHourlyRecord = true;
            }

            if (previousHourlyTime != null) {
                // Example: records at 22:00 and 23:00, then 01:00 of the next day; the date change
                // at 01:00 zeroes the totals before that hour is added.
                if (!DateUtil.isSameDay(hourly.timestamp, previousHourlyTime) ||
                        hourly.timestamp.getTime() < previousHourlyTime.getTime()) {

                    // Check reach the first data get after switching a day or reconnect DAO
                    cumulativeSteps = 0;
                    cumulativeCalories = 0;
                    cumulativeDistance = 0;
                    cumulativeDuration = 0;
                }

                // A gap exists when this hour is not the previous hour plus one, wrapping 23 to 0.
                // So 23:00 followed by 00:00 of the next day is no gap, since (23 + 1) % 24 is 0.
                if ((previousHourlyTime.getHours() + 1) % 24 != hourly.timestamp.getHours()) {
                    // Same-day gap: the hours strictly between are filled with the totals reached
                    // so far, because this hour's values are not yet added. Example: previous
                    // 09:00 and this 12:00 give end 11:00, and the loop adds 10:00 and 11:00.
                    if (DateUtil.isSameDay(hourly.timestamp, previousHourlyTime) &&
                            previousHourlyTime.getHours() < hourly.timestamp.getHours()) {

                        Date startFillHour = new Date(previousHourlyTime.getTime());
                        Date endFillHour = new Date(hourly.timestamp.getTime());
                        endFillHour.setHours(endFillHour.getHours() - 1);

                        while (startFillHour.getTime() < endFillHour.getTime()) {
                            startFillHour.setHours(startFillHour.getHours() + 1);

                            StepHourly zeroHourly = new StepHourly();
                            zeroHourly.setDeviceType(Device.DeviceType.DAO);
                            zeroHourly.setSerialNumber(_selectedDeviceSerialNumber);
                            zeroHourly.setWalkingTime(startFillHour.getTime());
                            zeroHourly.setCumulativeSteps(cumulativeSteps);
                            zeroHourly.setCumulativeCalories(cumulativeCalories);
                            zeroHourly.setCumulativeDistance(cumulativeDistance);
                            zeroHourly.setCumulativeDuration(cumulativeDuration);
                            zeroHourly.setComputed(true);
                            stepHourlyToInsert.add(zeroHourly);

                            Logger.log("Fill data for " + DateUtil.convertDateToISOString(startFillHour));
                        }
                    } else if (DateUtil.isBeforeDay(previousHourlyTime, hourly.timestamp)) {

                        Date startFillHour = new Date(hourly.timestamp.getTime());
                        startFillHour.setHours(0);
                        Date endFillHour = new Date(hourly.timestamp.getTime());
                        endFillHour.setHours(endFillHour.getHours() - 1);

                        while (startFillHour.getTime() < endFillHour.getTime()) {
                            startFillHour.setHours(startFillHour.getHours() + 1);

                            StepHourly zeroHourly = new StepHourly();
                            zeroHourly.setDeviceType(Device.DeviceType.DAO);
                            zeroHourly.setSerialNumber(_selectedDeviceSerialNumber);
                            zeroHourly.setWalkingTime(startFillHour.getTime());
                            zeroHourly.setCumulativeSteps(cumulativeSteps);
                            zeroHourly.setCumulativeCalories(cumulativeCalories);
                            zeroHourly.setCumulativeDistance(cumulativeDistance);
                            zeroHourly.setCumulativeDuration(cumulativeDuration);
                            zeroHourly.setComputed(true);
                            stepHourlyToInsert.add(zeroHourly);

                            Logger.log("Fill zero data for " + DateUtil.convertDateToISOString(startFillHour));
                        }
                    }
                }
            }
            // Set before the totals change, so the next iteration compares against this hour.
            previousHourlyTime = hourly.timestamp;

            // The totals now include this hour, so the row built next holds its own values plus
            // all earlier hours of the same day.
            cumulativeSteps += hourly.step;
            cumulativeCalories += hourly.calories;
            cumulativeDistance += hourly.distance;
            cumulativeDuration += hourly.runtime;

            StepHourly stepHourly = new StepHourly(_selectedDeviceSerialNumber, hourly, cumulativeSteps, cumulativeCalories, cumulativeDistance, cumulativeDuration);
            stepHourlyToInsert.add(stepHourly);

            // For today's list, the row for the hour in progress is dropped, judged by the hour of
            // now. Every other row of today replaces _latestHistoryRecord, so after the loop it
            // holds the last completed hour processed.
            if (isToday) {
                // Leave out the record of the current hour
                Date now = new Date();

                if (now.getHours() == hourly.timestamp.getHours()) {
                    // remove returns true only when it found the row, so this check only decides
                    // whether to log.
                    if (stepHourlyToInsert.remove(stepHourly)) {
                        Logger.log("remove record of " + now.toString() + " since this is current hour");
                    }

                } else {
                    _latestHistoryRecord = new StepHourly(_selectedDeviceSerialNumber, hourly, cumulativeSteps, cumulativeCalories, cumulativeDistance, cumulativeDuration);
                }
            } else if (_latestHistoryRecord == null) {
            }
        }

        // With no row at the previous full hour, rows are added up to it. The list is non-empty
        // here, so its last element always exists.
        if (isToday && !hasCurrentHourlyRecord) {
            StepHistory lastHistoryHourly = null;
            if (previousHourlys.size() > 0) {
                lastHistoryHourly = previousHourlys.get(previousHourlys.size() - 1);
            }

            // The last element's timestamp was already truncated by the loop, so the fill below
            // steps through whole hours.
            if (lastHistoryHourly != null && DateUtil.isSameDay(lastHistoryHourly.timestamp, currentHour)) {
                // Example: last record 09:00 and currentHour 13:00. The start is 09:00 and the
                // loop steps before adding, so 10:00, 11:00, 12:00 and 13:00 are added with the
                // final totals.
                Date startFillHour = new Date(lastHistoryHourly.timestamp.getTime());
                Date endFillHour = new Date(currentHour.getTime());

                while (startFillHour.getTime() < endFillHour.getTime()) {
                    startFillHour.setHours(startFillHour.getHours() + 1);

                    StepHourly zeroHourly = new StepHourly();
                    zeroHourly.setDeviceType(Device.DeviceType.DAO);
                    zeroHourly.setSerialNumber(_selectedDeviceSerialNumber);
                    zeroHourly.setWalkingTime(startFillHour.getTime());
                    zeroHourly.setCumulativeSteps(cumulativeSteps);
                    zeroHourly.setCumulativeCalories(cumulativeCalories);
                    zeroHourly.setCumulativeDistance(cumulativeDistance);
                    zeroHourly.setCumulativeDuration(cumulativeDuration);
                    zeroHourly.setComputed(true);
                    stepHourlyToInsert.add(zeroHourly);

                    Logger.log("Fill data for " + DateUtil.convertDateToISOString(startFillHour));
                }
            } else {
                // Last record on another day: zero rows are added for today. Example: currentHour
                // 05:00 gives start 00:00 and end 04:00, adding 01:00 through 04:00.
                Date startFillHour = new Date(currentHour.getTime());
                startFillHour.setHours(0);
                Date endFillHour = new Date(currentHour.getTime());
                endFillHour.setHours(endFillHour.getHours() - 1);

                while (startFillHour.getTime() < endFillHour.getTime()) {
                    startFillHour.setHours(startFillHour.getHours() + 1);

                    StepHourly zeroHourly = new StepHourly();
                    zeroHourly.setDeviceType(Device.DeviceType.DAO);
                    zeroHourly.setSerialNumber(_selectedDeviceSerialNumber);
                    zeroHourly.setWalkingTime(startFillHour.getTime());
                    zeroHourly.setCumulativeSteps(0L);
                    zeroHourly.setCumulativeCalories(0.0);
                    zeroHourly.setCumulativeDistance(0.0);
                    zeroHourly.setCumulativeDuration(0.0);
                    zeroHourly.setComputed(true);
                    stepHourlyToInsert.add(zeroHourly);

                    Logger.log("Fill zero data for " + DateUtil.convertDateToISOString(startFillHour));
                }
            }
        }

        // Keyed by walking time, so the output is ordered by time and has one row per hour. The
        // first row seen for an hour is kept; a later one is merged into it only when its getSteps
        // is above zero, and otherwise dropped.
        TreeMap<Long, StepHourly> mapStoredStepHourly = new TreeMap<>();
        for (StepHourly stepHourly : stepHourlyToInsert) {
            if (mapStoredStepHourly.containsKey(stepHourly.getWalkingTime())) {
                StepHourly storedStepHourly = mapStoredStepHourly.get(stepHourly.getWalkingTime());
                if (stepHourly.getSteps() > 0) {
                    // if two step history have the same time, sum them
                    Logger.log("same time record found");
                    Logger.log("exist record:" + storedStepHourly.toString());
                    Logger.log("new record:" + stepHourly.toString());
                    // Merging adds per-hour steps, calories, distance and duration; the kept row's
                    // cumulative fields stay as they were. Example: two 10:00 rows with getSteps
                    // 200 and 50 become one row with 250.
                    storedStepHourly.setSteps(storedStepHourly.getSteps() + stepHourly.getSteps());
                    storedStepHourly.setCalories(storedStepHourly.getCalories() + stepHourly.getCalories());
                    storedStepHourly.setDistance(storedStepHourly.getDistance() + stepHourly.getDistance());
                    storedStepHourly.setDuration(storedStepHourly.getDuration() + stepHourly.getDuration());
                    storedStepHourly.setComputed(true);

                    Logger.log("after merge record:" + storedStepHourly.toString());

                    mapStoredStepHourly.put(storedStepHourly.getWalkingTime(), storedStepHourly);
                }
            } else {
                mapStoredStepHourly.put(stepHourly.getWalkingTime(), stepHourly);
            }
        }
        // Values come out in ascending walking time.
        stepHourlyToInsert = new ArrayList<>(mapStoredStepHourly.values());

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_HOURLY_STEP_HISTORY);
        action.addPayload(Payload.HourlyHistory, stepHourlyToInsert);
        Dispatcher.instance().dispatch(action);
    }

    @Override
    public void on7daysStepDataReceived(ArrayList<StepHistory> previousHourlys) {
        // Past-days path: no hour-in-progress exclusion and no baseline update.
        on7daysStepDataReceived(previousHourlys, false);
    }

    @Override
    public void on7daysStepDataStop() {
        Logger.log("callback - on7daysStepDataStop");

        // Dispatches the status action when the driver reports the step transfer stopped.
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_SDK_STATUS);
        Dispatcher.instance().dispatch(action);
    }

    @Override
    public void on7daysStepDataCompleted() {
        Logger.log("callback - on7daysStepDataCompleted");

        // Dispatches the status action when the driver reports the step transfer completed.
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_SDK_STATUS);
        Dispatcher.instance().dispatch(action);
    }

    @Override
    public void onTodayStepReceived(ArrayList<StepHistory> todayHourlys) {
        Logger.log("callback - onTodayStepReceived");

        for (int i = 0; i < todayHourlys.size(); i++) {
            StepHistory hourly = todayHourlys.get(i);
            Logger.log("\n [" + i + "] " + hourly.toString());
        }

        Logger.log("reuse on7daysStepDataReceived to process");
        // Today's hourly list goes through the same processing with isToday true, which maintains
        // _latestHistoryRecord for the real-time path.
        on7daysStepDataReceived(todayHourlys, true);
    }

    public void startGetSleepHistory() {
        if (isOsSupport()) {
            try {
                // Sent with the single parameter "true" and the 180-second timeout.
                queueAction(WristbandFunc.WRISTBANDFUNC_START_REQUEST_SLEEP_HISTORY, TIME_OUT_WRISTBANDFUNC_START_REQUEST_SLEEP_HISTORY, Boolean.toString(true));
                Logger.log("queue - " + WristbandFunc.WRISTBANDFUNC_START_REQUEST_SLEEP_HISTORY);
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    public void onSleepHistoryStart() {
        Logger.log("callback - onSleepHistoryStart");

        // Dispatches the status action when the sleep transfer starts.
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_SDK_STATUS);
        Dispatcher.instance().dispatch(action);
    }

    @Override
    public void onSleepHistoryProgress(int nPercentage) {
        Logger.log("callback - onSleepHistoryProgress  percentage: " + nPercentage);

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_GET_SLEEP_HISTORY_PROGRESS);
        // Forwards the transfer percentage for sleep history.
        action.addPayload(Payload.GetSleepHistoryProgress, nPercentage);
        Dispatcher.instance().dispatch(action);
    }

    /**
     * Only entries with inBedMinutes above zero are forwarded, each tagged with the current serial
     * number; the whole raw list is still logged.
     */
    @Override
    public void on7daysSleepDataReceived(ArrayList<SleepHistory> sleepHistories) {
        String dataLog = "";
        ArrayList<com.pelraro.hehahealth.flux.classes.SleepHistory> sleepHistoriesCopy = new ArrayList<>();
        for (int i = 0; i < sleepHistories.size(); i++) {
            SleepHistory data = sleepHistories.get(i);
            dataLog += i + ": [ " + data.toString() + " ]\n";

            if (data.inBedMinutes > 0) {
                sleepHistoriesCopy.add(new com.pelraro.hehahealth.flux.classes.SleepHistory(_selectedDeviceSerialNumber, data));
            }
        }
        Logger.log("callback - onSleepHistoryStart\n" + dataLog);

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_SLEEP_RAW_HISTORY);
        action.addPayload(Payload.SleepHistory, sleepHistoriesCopy);
        Dispatcher.instance().dispatch(action);
    }

    /**
     * The four alarms are sent in the order sleep, nap sleep, wakeup, nap wakeup, each as hour,
     * minute and a fixed "0". A disabled alarm is sent as hour 24 and minute 24, which onGetAlarm
     * reads back as disabled. Example: wakeup enabled at 6:30 sends "6","30","0"; disabled, it
     * sends "24","24","0".
     */
    public void setAlarm(AlarmSetting napSleepAlarm, AlarmSetting napWakeupAlarm, AlarmSetting sleepAlarm, AlarmSetting wakeupAlarm) {
        if (isOsSupport()) {
            String sleepAlarmHour = Integer.toString(sleepAlarm.getHour());
            String sleepAlarmMinute = Integer.toString(sleepAlarm.getMinute());
            if (!sleepAlarm.isEnabled()) {
                sleepAlarmHour = "24";
                sleepAlarmMinute = "24";
            }
            String napSleepAlarmHour = Integer.toString(napSleepAlarm.getHour());
            String napSleepAlarmMinute = Integer.toString(napSleepAlarm.getMinute());
            if (!napSleepAlarm.isEnabled()) {
                napSleepAlarmHour = "24";
                napSleepAlarmMinute = "24";
            }
            String wakeupAlarmHour = Integer.toString(wakeupAlarm.getHour());
            String wakeupAlarmMinute = Integer.toString(wakeupAlarm.getMinute());
            if (!wakeupAlarm.isEnabled()) {
                wakeupAlarmHour = "24";
                wakeupAlarmMinute = "24";
            }
            String napWakeupAlarmHour = Integer.toString(napWakeupAlarm.getHour());
            String napWakeupAlarmMinute = Integer.toString(napWakeupAlarm.getMinute());
            if (!napWakeupAlarm.isEnabled()) {
                napWakeupAlarmHour = "24";
                napWakeupAlarmMinute = "24";
            }

            try {
                queueAction(WristbandFunc.WRISTBANDFUNC_SET_ALARM, TIME_OUT_WRISTBANDFUNC_DEFAULT,
                        sleepAlarmHour,
                        sleepAlarmMinute,
                        "0",
                        napSleepAlarmHour,
                        napSleepAlarmMinute,
                        "0",
                        wakeupAlarmHour,
                        wakeupAlarmMinute,
                        "0",
                        napWakeupAlarmHour,
                        napWakeupAlarmMinute,
                        "0");
                Logger.log("queue - " + WristbandFunc.WRISTBANDFUNC_SET_ALARM +
                        "\nSleepAlarm: " + sleepAlarm.toString() +
                        "\nNapSleepAlarm: " + napSleepAlarm.toString() +
                        "\nWakeupAlarm: " + wakeupAlarm.toString() +
                        "\nNapWakeupAlarm: " + napWakeupAlarm.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    public void onSetAlarm(boolean wakeupAlarm, boolean success) {
        // Only the success flag is forwarded; whether it concerned the wakeup alarm appears only
        // in the log.
        Logger.log("callback - onSetAlarm wakeupAlarm: " + wakeupAlarm + " success: " + success);

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_SET_ALARM_RESULT);
        action.addPayload(Payload.SetAlarmResult, success);
        Dispatcher.instance().dispatch(action);
    }

    public void getAlarm() {
        if (isOsSupport()) {
            try {
                queueAction(WristbandFunc.WRISTBANDFUNC_GET_ALARM, TIME_OUT_WRISTBANDFUNC_DEFAULT);
                Logger.log("queue - " + WristbandFunc.WRISTBANDFUNC_GET_ALARM);
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    public void onGetAlarm(List<Alarm> alarmSettings) {
        // Entries 1 to 4 are read as sleep, nap sleep, wakeup and nap wakeup, the order setAlarm
        // writes. An alarm counts as enabled unless both hour and minute are 24, and the list must
        // hold at least five entries.
        AlarmSetting sleepAlarm = new AlarmSetting(alarmSettings.get(1).hour != 24 || alarmSettings.get(1).minute != 24, alarmSettings.get(1).hour, alarmSettings.get(1).minute);
        AlarmSetting napSleepAlarm = new AlarmSetting(alarmSettings.get(2).hour != 24 || alarmSettings.get(2).minute != 24, alarmSettings.get(2).hour, alarmSettings.get(2).minute);
        AlarmSetting wakeupAlarm = new AlarmSetting(alarmSettings.get(3).hour != 24 || alarmSettings.get(3).minute != 24, alarmSettings.get(3).hour, alarmSettings.get(3).minute);
        AlarmSetting napWakeupAlarm = new AlarmSetting(alarmSettings.get(4).hour != 24 || alarmSettings.get(4).minute != 24, alarmSettings.get(4).hour, alarmSettings.get(4).minute);

        Logger.log("callback - onGetAlarm " +
                "\nSleepAlarm: " + sleepAlarm.toString() +
                "\nNapSleepAlarm: " + napSleepAlarm.toString() +
                "\nWakeupAlarm: " + wakeupAlarm.toString() +
                "\nNapWakeupAlarm: " + napWakeupAlarm.toString());

        // All four alarms go into a single entry under DayOfWeek.ALL. The DailyAlarm constructor
        // takes them in the order nap sleep, nap wakeup, sleep, wakeup.
        HashMap<DailyAlarm.DayOfWeek, DailyAlarm> alarms = new HashMap<>();
        alarms.put(DailyAlarm.DayOfWeek.ALL, new DailyAlarm(_selectedDeviceSerialNumber, DailyAlarm.DayOfWeek.ALL, napSleepAlarm, napWakeupAlarm, sleepAlarm, wakeupAlarm));

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_ALARM_STORE_DEVICE_ALARM);
        action.addPayload(Payload.WristbandAlarms, alarms);
        Dispatcher.instance().dispatch(action);
    }

    public void setGoal(DailyGoal dailyGoal) {
        if (isOsSupport()) {
            try {
                // Goal parameters go out as runtime, steps, distance, calories. Runtime and
                // calories are cast to int, dropping any fraction, so a runtime of 45.9 is sent as
                // "45".
                queueAction(WristbandFunc.WRISTBANDFUNC_SET_GOAL, TIME_OUT_WRISTBANDFUNC_DEFAULT,
                        Integer.toString((int) dailyGoal.getRuntime()),
                        Integer.toString(dailyGoal.getSteps()),
                        Double.toString(dailyGoal.getDistance()),
                        Integer.toString((int) dailyGoal.getCalories()));
                Logger.log("queue - " + WristbandFunc.WRISTBANDFUNC_SET_GOAL + " runtime: " + dailyGoal.getRuntime() + " steps: " + dailyGoal.getSteps() + " distance: " + dailyGoal.getDistance() + " calories: " + dailyGoal.getCalories());
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    public void onSetGoal() {
        Logger.log("callback - onSetGoal");

        // Dispatches the status action once the band confirms the goal.
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_SDK_STATUS);
        Dispatcher.instance().dispatch(action);
    }

    public void getDailyGoal() {
        if (isOsSupport()) {
            try {
                queueAction(WristbandFunc.WRISTBANDFUNC_GET_GOAL, TIME_OUT_WRISTBANDFUNC_DEFAULT);
                Logger.log("queue - " + WristbandFunc.WRISTBANDFUNC_GET_GOAL);
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    public void onGetGoal(int activityMinute, int step, double distance, int calorie) {
        Logger.log("callback - onGetGoal  steps: " + step + " calories: " + calorie + " distance: " + distance + " runtime: " + activityMinute);

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_DAILY_GOAL);
        // The band reports activity minutes first; DailyGoal receives the values in the order
        // steps, calories, distance, minutes.
        action.addPayload(Payload.DailyGoal, new DailyGoal(step, calorie, distance, activityMinute));
        Dispatcher.instance().dispatch(action);
    }

    @Override
    public void onHistoryErased() {
        Logger.log("callback - onHistoryErased");

        // Dispatches the status action after the band reports its history erased.
        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_SDK_STATUS);
        Dispatcher.instance().dispatch(action);
    }

    @Override
    public void onHRMDataReceived(Time time, int value) {
        Logger.log("callback - onHRMDataReceived  time: " + time.toString() + "value: " + value);

        // Starts from the stored profile of the linked device with the current serial number, or a
        // blank profile when none is found. It writes the received value into the BMR type field
        // and dispatches the profile with the status action.
        DeviceProfile profile = new DeviceProfile();
        if (DeviceStore.instance().getLinkedDeviceWithSerialNumberCopy(_selectedDeviceSerialNumber) != null) {
            profile = DeviceStore.instance().getLinkedDeviceWithSerialNumberCopy(_selectedDeviceSerialNumber).getProfile();
        }

        profile.setBmrType(value);

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_SDK_STATUS);
        action.addPayload(Payload.DeviceProfile, profile);
        Dispatcher.instance().dispatch(action);
    }

    /**
     * Service and characteristic discovery steps are only logged here; follow-up work begins at
     * onHandShaked.
     */
    @Override
    public void onIdtServiceDiscovered() {
        Logger.log("callback - onIdtServiceDiscovered");
    }

    @Override
    public void onSyncCharDiscovered() {
        Logger.log("callback - onSyncCharDiscovered");
    }

    @Override
    public void onSyncCharSubscribed() {
        Logger.log("callback - onSyncCharSubscribed");
    }

    @Override
    public void onCommandPointFeatureDiscovered() {
        Logger.log("callback - onCommandPointFeatureDiscovered");
    }

    @Override
    public void onCommandPointFeatureSubscribed() {
        Logger.log("callback - onCommandPointFeatureSubscribed");
    }

    /**
     * The handshake completes the link: onConnected runs first. Then, 2000 ms later on the main
     * thread, the selected device is marked SYNCHRONIZING and the serial number is requested,
     * which fills _selectedDeviceSerialNumber for the records that follow.
     */
    @Override
    public void onHandShaked() {
        onConnected();

        Logger.log("callback - onHandShaked");

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Action action = createStandardFluxAction(Action.ActionType.UPDATE_SELECTED_DEVICE);
                action.addPayload(Payload.ConnectionState, Device.ConnectionState.SYNCHRONIZING);
                Dispatcher.instance().dispatch(action);

                getSerialNumber();

                Logger.log("device is ready");
            }
        }, 2000);
    }

    /**
     * True only for a FINISHED status whose process name equals the sleep-history function's name;
     * any other state or process gives false.
     */
    public boolean isDeviceSynchronized(WristbandQueueProcessStatus processStatus) {
        boolean result = false;

        if (isOsSupport()) {
            if (processStatus.getState().equals(WristbandQueueProcessStatus.State.FINISHED)) {
                // suppose all the initial actions will be finished once get sleep history finished
                if (WristbandFunc.WRISTBANDFUNC_START_REQUEST_SLEEP_HISTORY.toString().equals(processStatus.getProcess())) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Checks whether the process the driver starts is the head of _actionQueue by comparing
     * process ids; a mismatch is only logged. The STARTED status is dispatched in every case.
     */
    @Override
    public void onStartQueueProcess(String processID, WristbandFunc actionID) {
        Logger.log("callback - onStartQueueProcess  processID:" + processID + " actionID: " + actionID);
        try {
            if (processID != null && !processID.isEmpty() && _actionQueue.size() != 0) {
                String actionProcessID = _actionQueue.get(0).payload.getString("process_id");
                if (!processID.equals(actionProcessID)) {
                    Logger.error("SDK call order is different to the insertion order");
                    Logger.error("SDK process id: " + processID + ", inserted process id: " + actionProcessID);
                } else {
                    Logger.log("Process " + processID +
                            "\nAction: " + _actionQueue.get(0).action +
                            "\nPayload: " + _actionQueue.get(0).payload.toString());
                }
            } else {
                Logger.log("unknown callback received, process id: " + processID + " , queue size: " + _actionQueue.size());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_QUEUE_PROCESS_STATUS);
        action.addPayload(Payload.QueueProcessStatus, new WristbandQueueProcessStatus(processID, actionID.toString(), WristbandQueueProcessStatus.State.STARTED));
        Dispatcher.instance().dispatch(action);
    }

    /**
     * Dispatches the FINISHED status first, then advances the queue under _lock.
     */
    @Override
    public void onFinishQueueProcess(String processID, WristbandFunc actionID) {
        Logger.log("callback - onFinishQueueProcess  processID:" + processID + " actionID: " + actionID);
        try {
            if (processID != null && !processID.isEmpty() && _actionQueue.size() != 0) {
                String actionProcessID = _actionQueue.get(0).payload.getString("process_id");
                if (!processID.equals(actionProcessID)) {
                    Logger.error("SDK call order is different to the insertion order");
                    Logger.error("SDK process id: " + processID + ", inserted process id: " + actionProcessID);
                } else {
                    Logger.log("Process " + processID +
                            "\nAction: " + _actionQueue.get(0).action +
                            "\nPayload: " + _actionQueue.get(0).payload.toString());
                }
            } else {
                Logger.log("unknown callback received, process id: " + processID + " , queue size: " + _actionQueue.size());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Action action = createStandardFluxAction(Action.ActionType.UPDATE_WRISTBAND_QUEUE_PROCESS_STATUS);
        action.addPayload(Payload.QueueProcessStatus, new WristbandQueueProcessStatus(processID, actionID.toString(), WristbandQueueProcessStatus.State.FINISHED));
        Dispatcher.instance().dispatch(action);

        synchronized (_lock) {
            // The head is removed when its function matches actionID, not its process id. If it
            // does not match, the head stays and processActionQueue below sends it again.
            if (_actionQueue.size() > 0 && _actionQueue.get(0).action == actionID) {
                Logger.log("remove action " + actionID);
                _actionQueue.remove(0);
            }

            // With actions left, the next head goes to the driver and _sdkRunning stays true. An
            // empty queue marks the handler idle, so the next queueAction starts processing again.
            if (_actionQueue.size() > 0) {
                processActionQueue();
            } else {
                _sdkRunning = false;
            }
        }
    }

    /**
     * Debug helper that logs each queued function under a fixed tag.
     */
    private void printActionQueue() {
        if (!_actionQueue.isEmpty()) {
            for (int i = 0; i < _actionQueue.size(); i++) {
                Log.d("existing action!!!", _actionQueue.get(i).action.toString());
            }
        }
    }

    /**
     * @param params       An array of string parameters needed for the action. The number of parameters is depending on the action
     */
    private void queueAction(WristbandFunc action, int timeOutInSec, String... params) throws JSONException {
        // Appends under _lock and starts processing only when idle, so at most one action is with
        // the driver at a time; the rest wait for onFinishQueueProcess. A JSONException from
        // createAction propagates before anything is added.
        synchronized (_lock) {
            _actionQueue.add(new SdkAction(action, createAction(action, timeOutInSec, params)));

            if (!_sdkRunning) {
                _sdkRunning = true;
                processActionQueue();
            }
        }
    }

    /**
     * Callers hold _lock and have made sure the queue is not empty. The head is sent but stays in
     * the list until onFinishQueueProcess removes it.
     */
    private void processActionQueue() {
        Logger.log(_actionQueue.get(0).action + ": " + _actionQueue.get(0).payload.toString());
        _idtQueueManager.insertAction(_actionQueue.get(0).action, _actionQueue.get(0).payload.toString());
    }

    /**
     * @param params       Values put in order into the "param" array
     */
    private synchronized JSONObject createAction(WristbandFunc action, int timeOutInSec, String... params) throws JSONException {
        // Example: the seventh action gets process_id "7_" followed by the current milliseconds.
        // This method synchronizes on the instance, a separate monitor from _lock.
        String observerId = (_nextRequestNumber++) + "_" + System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("process_id", observerId);
        // The function is identified to the driver by its enum ordinal.
        jsonObject.put("actionid", action.ordinal());
        jsonObject.put("timeout", timeOutInSec);
        jsonObject.put("delay", DELAY_WRISTBANDFUNC_DEFAULT);

        JSONArray parameters = new JSONArray();
        // Parameters keep their order; setProfile, setAlarm and setGoal depend on these positions.
        for (int i = 0; i < params.length; i++) {
            parameters.put(params[i]);
        }
        jsonObject.put("param", parameters);

        return jsonObject;
    }

    /**
     * Every dispatched action carries device type DAO, the status string and an empty error;
     * onError adds its own error payload afterwards. The stored linked Device matching the
     * selected MAC is attached when found, otherwise the raw BluetoothDevice, which may be null.
     */
    private Action createStandardFluxAction(Action.ActionType action) {
        Action fluxAction = new Action(action);
        fluxAction.addPayload(Payload.DeviceType, Device.DeviceType.DAO);
        fluxAction.addPayload(Payload.WristbandSDKStatus, getStatus().toString());
        fluxAction.addPayload(Payload.WristbandSDKError, "");

        Device device = null;
        if (_selectedDevice != null && !TextUtils.isEmpty(_selectedDevice.getAddress())) {

            // Try to get Device from db, it may be null
            Device temp = new Device();
            temp.setDeviceType(Device.DeviceType.DAO);
            temp.setMacAddress(_selectedDevice.getAddress());

            device = DeviceStore.instance().getMatchedLinkedDevice(temp);
        }

        if (device != null) {
            fluxAction.addPayload(Payload.Device, device);
            Logger.log(device.toString());
        } else {
            fluxAction.addPayload(Payload.BlueToothDevice, _selectedDevice);
            if (_selectedDevice != null) {
                Logger.log(_selectedDevice.toString());
            }
        }

        return fluxAction;
    }

    /**
     * Does not connect directly. When needReconnection holds, it dispatches a start-scan action
     * with auto-connect set.
     */
    public void reconnectDevice() {
        if (isOsSupport()) {
            Logger.log("reconnectDevice");
            if (needReconnection()) {
                Action action = new Action(Action.ActionType.WRISTBAND_SDK_START_SCAN_DEVICE);
                action.addPayload(Payload.DeviceType, Device.DeviceType.DAO);
                action.addPayload(Payload.IsScanAutoConnect, true);
                Dispatcher.instance().dispatch(action);
            }
        }
    }

    /**
     * Any state other than DISCONNECTED or UNKNOWN, such as CONNECTING or SYNCHRONIZING, returns
     * false, so a link in progress does not trigger a new scan.
     */
    private boolean needReconnection() {
        Device device = DeviceStore.instance().getLinkedDeviceCopy();
        return BluetoothManager.getInstance().isConnected &&
                device != null &&
                (device.getConnectionState() == Device.ConnectionState.DISCONNECTED ||
                        device.getConnectionState() == Device.ConnectionState.UNKNOWN);
    }

    /**
     * Clears the connection state and the pending queue; it runs when scanning starts and on
     * disconnect. _latestHistoryRecord and _latestRealTimeRecord survive it, so the baseline
     * carries across reconnects.
     */
    public void reset() {
        _selectedDevice = null;
        _selectedDeviceSerialNumber = null;
        _realTimeStepRunning = false;
        resetQueue();
    }

    /**
     * Drops pending actions without waiting for the driver. A finish callback arriving afterwards
     * finds an empty queue and only leaves _sdkRunning false.
     */
    public void resetQueue() {
        _actionQueue.clear();
        _sdkRunning = false;
    }

    /**
     * Reports false on an unsupported OS regardless of the flag.
     */
    public boolean isRealTimeStepRunning() {
        boolean result = false;

        if (isOsSupport()) {
            result = _realTimeStepRunning;
        }

        return result;
    }

    /**
     * Null on an unsupported OS, or before any history or real-time reading has set the baseline.
     */
    public StepHourly getLatestHistoryRecord() {
        StepHourly result = null;

        if (isOsSupport()) {
            result = _latestHistoryRecord;
        }

        return result;
    }

    /**
     * Static guard, usable before setApplicationContext, that most public methods check before
     * touching the driver.
     */
    public static boolean isOsSupport() {
        return IdtQueueManager.isOsSupported();
    }

    /**
     * Pairs a function with its JSON. The function is matched against callback actionIDs and the
     * payload's process_id against callback processIDs.
     */
    private class SdkAction {
        WristbandFunc action;
        JSONObject payload;

        public SdkAction(WristbandFunc action, JSONObject payload) {
            this.action = action;
            this.payload = payload;
        }
    }

}
