// Stands in for the "Dao" wristband SDK (simulated device): what IdtQueueManager reports to the app.
package com.ralbero.idtapi;

import android.bluetooth.BluetoothDevice;
import android.text.format.Time;

import com.ralbero.idtapi.IdtEventListener.IdtError;
import com.ralbero.idtapi.IdtEventListener.IdtStatus;
import com.ralbero.idtapi.IdtQueueManager.WristbandFunc;
import com.ralbero.idtapi.Memory.DayType;

import java.util.ArrayList;
import java.util.List;

public interface IdtQueueManagerListener {
    void onStartQueueProcess(String processID, WristbandFunc actionID);
    void onFinishQueueProcess(String processID, WristbandFunc actionID);
    void onError(IdtStatus status, IdtError err);
    void onConnecting();
    void onConnected();
    void onDisconnect();
    void onIdtServiceDiscovered();
    void onSyncCharDiscovered();
    void onSyncCharSubscribed();
    void onCommandPointFeatureDiscovered();
    void onCommandPointFeatureSubscribed();
    void onHandShaked();
    void onDeviceFound(BluetoothDevice device, int rssi);
    void onDeviceFound(BluetoothDevice device, int rssi, String deviceName);
    void onGetRealtimeStep(StepHistory stepRecord);
    void onStepHistoryRequested(int nFallbackDays);
    void onStepHistoryStart(int nFallbackDays);
    void onStepHistoryProgress(int nFallbackDays, DayType type, int nPercentage);
    void onTodayStepReceived(ArrayList<StepHistory> todayHourlys);
    void on7daysStepDataReceived(ArrayList<StepHistory> previousHourlys);
    void on7daysStepDataCompleted();
    void on7daysStepDataStop();
    void onSleepHistoryStart();
    void onSleepHistoryProgress(int nPercentage);
    void on7daysSleepDataReceived(ArrayList<SleepHistory> sleepHistories);
    void onHistoryErased();
    void onSetTime(boolean bSuccess);
    void onGetTime(Time time);
    void onSetProfile();
    void onGetProfile(boolean isMale, Time birthday, double weight, int height, int BMRType, int unit,
                      int clock, int hand, int display, boolean includeBMR);
    void onSetAlarm(boolean wakeupAlarm, boolean success);
    void onGetAlarm(List<Alarm> alarmSettings);
    void onSetGoal();
    void onGetGoal(int activityMinute, int step, double distance, int calorie);
    void onGetBatteryLevel(int batteryLevel);
    void onGetFirmwareVersion(String version);
    void onGetSerialNumber(String serialNumber);
    void onGetMacAddress(String strMAC);
    void onGetFactoryUUID(int deviceId);
    void onCheckSleepModeEnablingReceived(boolean enabled);
    void onHRMDataReceived(Time time, int value);
}
