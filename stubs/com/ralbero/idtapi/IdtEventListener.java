// Stands in for the "Dao" wristband SDK (simulated device): the driver's callback adapter, every
// callback a no-op until overridden.
package com.ralbero.idtapi;

import android.bluetooth.BluetoothDevice;
import android.text.format.Time;

import com.ralbero.idtapi.Memory.DayType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class IdtEventListener {

    /**
     * What the driver is doing; the queue manager sets most of them before it sends a command.
     */
    public enum IdtStatus {
        IDT_STATUS_READY,
        IDT_STATUS_ONHANDSHAKE,
        IDT_STATUS_SET_PROFILE,
        IDT_STATUS_GET_PROFILE,
        IDT_STATUS_SET_ALARM,
        IDT_STATUS_GET_ALARM,
        IDT_STATUS_SET_GOAL,
        IDT_STATUS_GET_GOAL,
        IDT_STATUS_SET_TIME,
        IDT_STATUS_GET_TIME,
        IDT_STATUS_GET_SERIAL,
        IDT_STATUS_GET_UUID,
        IDT_STATUS_GET_FIRMWARE_VERSION,
        IDT_STATUS_GET_BATTERY_LVL,
        IDT_STATUS_GET_SLEEP_STATUS,
        IDT_STATUS_START_SLEEP_MONITOR,
        IDT_STATUS_EMPTY_FLASH_DATA,
        IDT_EVENT_READY,
        IDT_EVENT_REQUESTING_HISTORY_STEP,
        IDT_EVENT_TRANSFERING_TODAY_STEP,
        IDT_EVENT_TRANSFERING_HISTORY_STEP,
        IDT_EVENT_REQUESTING_HISTORY_SLEEP
    }

    public enum IdtError {
        IDT_ERROR_BLUETOOTH_NOTCONNECTED,
        IDT_ERROR_CHAR_DATA_FORMAT,
        IDT_ERROR_EXCEED_QUEUE_LIMIT,
        IDT_ERROR_STEP_HISTORY_CORRUPTED,
        IDT_ERROR_STEP_HISTORY_TIMEOUT,
        IDT_ERROR_TIMEOUT
    }

    public void onConnecting() {}
    public void onConnected() {}
    public void onDisconnect() {}
    public void onIdtServiceDiscovered() {}
    public void onSyncCharDiscovered() {}
    public void onSyncCharSubscribed() {}
    public void onCommandPointFeatureDiscovered() {}
    public void onCommandPointFeatureSubscribed() {}
    public void onHandShaked() {}
    public void onDeviceFound(BluetoothDevice device, int rssi) {}
    public void onDeviceFound(BluetoothDevice device, int rssi, String localname) {}
    public void onError(IdtStatus status, IdtError err) {}
    public void onGetRealtimeStep(StepHistory history) {}
    public void onStepHistoryRequested(int dayfallback) {}
    public void onStepHistoryStart(int fallbackday) {}
    public void onStepHistoryProgress(int fallbackday, DayType daytype, int percentage) {}
    public void onTodayStepReceived(ArrayList<StepHistory> records) {}
    public void on7daysStepDataReceived(HashMap<String, ArrayList<StepObject>> obj) {}
    public void on7daysStepDataCompleted() {}
    public void on7daysStepDataStop() {}
    public void onSleepHistoryStart() {}
    public void onSleepHistoryProgress(int percentage) {}
    public void on7daysSleepDataReceived(ArrayList<SleepHistory> sleepRecord) {}
    public void onSetTime(boolean isSuccess) {}
    public void onGetTime(Time time) {}
    public void onSetProfile(boolean isSuccess) {}
    public void onGetProfile(boolean isMale, Time birthday, double weight, int height, int BMRType, int unit,
                             int clock, int hand, int display, boolean includeBMR) {}
    public void onSetAlarm(boolean isWakeupAlarm, boolean isSuccess) {}
    public void onGetAlarm(List<Alarm> alarmList) {}
    public void onSetGoal(boolean isSuccess) {}
    public void onGetGoal(int activityMinute, int step, double distance, int calorie) {}
    public void onGetBatteryLevel(int value) {}
    public void onGetFirmwareVersion(String version) {}
    public void onGetSerialNumber(String serialNumber) {}
    public void onGetFactoryUUID(int deviceId) {}
    public void onCheckSleepModeEnablingReceived(boolean enabled) {}
    public void onOTADetected() {}
    public void onOTAUpdateProgress(int progress) {}
    public void onOTAUpdateEnd() {}
}
