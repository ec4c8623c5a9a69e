// Stands in for the "Qi" wristband SDK (simulated device): what QuanotraQueueManager reports to
// the app.
package com.ralbero.mitacsdk;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public interface QuanotraQueueManagerListener {
    void onStartQueueProcess(String processID, QuanotraQueueManager.WristbandFunc actionID);
    void onFinishQueueProcess(String processID, QuanotraQueueManager.WristbandFunc actionID);
    void onError(QuanotraEventListener.QiStatus status, QuanotraEventListener.QuanotraError err);
    void onConnecting();
    void onDisconnect();
    void onQuanotraServiceDiscovered();
    void onHistoryFeatureDiscovered();
    void onHistoryFeatureSubscribed();
    void on7DaysStepFeatureDiscovered();
    void on7DaysStepFeatureSubscribed();
    void onEKGFeatureDiscovered();
    void onEKGFeatureSubscribed();
    void onCommandPointFeatureDiscovered();
    void onCommandPointFeatureSubscribed();
    void onRealtimeStepFeatureDiscovered();
    void onRealtimeStepEventSubscribed();
    void onHandShaked();
    void onDeviceFound(BluetoothDevice device, int rssi);
    void onDeviceFound(BluetoothDevice device, int rssi, String localname);
    void onGetRealtimeStep(StepHistory stepHistory);
    void on7daysStepDataStart();
    void on7daysStepDataReceived(ArrayList<StepHistory> stepRecords);
    void on7daysStepDataStop();
    void onSleepDataReceived(ArrayList<SleepHistory> sleepRecords);
    void onSleepDataStop();
    void onGetAlarm(boolean isWakeupAlarm, QuanotraManager.AlarmSetting setting);
    void onSetAlarm(boolean isWakeupAlarm, boolean isSuccess);
    void onGetBatteryLevel(boolean isDischarging, QuanotraManager.BATTERY_LEVEL batterylvl);
    void onGetFirmwareVersion(String strVersion);
    void onGetMacAddress(String strMAC);
    void onGetSerial(String serial);
    void onSetSerial(boolean isSuccess);
    void onGetFactoryUUID(String strFactoryUUID);
    void onGetGoal(int steps, int calories, int distance, int runtime);
    void onSetGoal(boolean isSuccess);
    void onGetProfile(QuanotraManager.userProfile profile);
    void onSetProfile(boolean isSuccess);
    void onGetTime(Date date, TimeZone timezone, boolean bIs12hrMode);
    void onSetTime(boolean isSuccess, boolean setTimeResetCountReceived);
    void onGetDistanceUnit(QuanotraManager.DISTANCE_UNIT unit);
    void onSetDistanceUnit();
    void onGetStepMeasureMode(Boolean isBeltMode);
    void onSetStepMeasureMode(Boolean isBeltMode);
    void onGetSleepMode(boolean isSleepMode);
    void onFlashDataErased(boolean isSuccess);
    void onGetRamSize(QuanotraManager.RAMSIZE ramsize);
    void onGetOTAMode(Boolean isOTAMode);
    void onOTADetected();
    void onOTAUpdateProgress(int progress);
    void onOTAUpdateEnd();
    void onRawCPCEKGReceived(QuanotraCPCEKG cpcekg);
    void onFinalCPCEKGReceived(QuanotraCPCEKG cpcekg);
    void onRawHRVEKGReceived(QuanotraHRVEKG hrvekg);
    void onFinalHRVEKGReceived(QuanotraHRVEKG hrvekg);
    void onEKGStop();
}
