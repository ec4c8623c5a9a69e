// Stands in for the "Qi" wristband SDK (simulated device): the driver's callback adapter, every
// callback a no-op until overridden.
package com.ralbero.mitacsdk;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public abstract class QuanotraEventListener {

    /**
     * What the driver is doing; the queue manager sets the command ones before it sends a command.
     */
    public enum QiStatus {
        QI_STATUS_READY,
        QI_STATUS_ONHANDSHAKE,
        QI_STATUS_GET_ALARM,
        QI_STATUS_SET_ALARM,
        QI_STATUS_SET_DATE,
        QI_STATUS_SET_DISTANCE_UNIT,
        QI_STATUS_SET_GOAL,
        QI_STATUS_SET_PROFILE,
        QI_STATUS_SET_STEP_MEASURE_MODE,
        QI_STATUS_START_EKG_MEASURE,
        QI_STATUS_START_CPC_EKG,
        QI_STATUS_START_HRV_EKG
    }

    public enum QuanotraError {
        MITACERROR_BLUETOOTH_NOTCONNECTED,
        MITACERROR_CHAR_DATA_FORMAT,
        MITACERROR_EXCEED_QUEUE_LIMIT,
        MITACERROR_SET_STEP_MEASURE_MODE,
        /**
         * The electrodes give no usable signal.
         */
        MITACERROR_EKG_DEVICE_FAIL,
        /**
         * The measurement ended without a result.
         */
        MITACERROR_EKG_ERROR_RESULT
    }

    public void onConnecting() {}
    public void onConnected() {}
    public void onDisconnect() {}
    public void onQuanotraServiceDiscovered() {}
    public void onHistoryFeatureDiscovered() {}
    public void onHistoryFeatureSubscribed() {}
    public void on7DaysStepFeatureDiscovered() {}
    public void on7DaysStepFeatureSubscribed() {}
    public void onEKGFeatureDiscovered() {}
    public void onEKGFeatureSubscribed() {}
    public void onCommandPointFeatureDiscovered() {}
    public void onCommandPointFeatureSubscribed() {}
    public void onRealtimeStepFeatureDiscovered() {}
    public void onRealtimeStepEventSubscribed() {}
    public void onHandShaked() {}
    public void onDeviceFound(BluetoothDevice device, int rssi) {}
    public void onDeviceFound(BluetoothDevice device, int rssi, String localname) {}
    public void onError(QiStatus status, QuanotraError err) {}
    public void onGetRealtimeStep(StepHistory stepHistory) {}
    public void onRealtimeStepStop() {}
    public void on7daysStepDataStart() {}
    public void on7daysStepDataReceived(ArrayList<StepHistory> stepRecords) {}
    public void on7daysStepDataStop() {}
    public void onSleepDataReceived(ArrayList<SleepHistory> sleepRecords) {}
    public void onSleepDataStop() {}
    public void onGetAlarm(boolean isWakeupAlarm, QuanotraManager.AlarmSetting setting) {}
    public void onSetAlarm(boolean isWakeupAlarm, boolean isSuccess) {}
    public void onGetBatteryLevel(boolean isDischarging, QuanotraManager.BATTERY_LEVEL batterylvl) {}
    public void onGetFirmwareVersion(String strVersion) {}
    public void onGetMacAddress(String strMAC) {}
    public void onGetSerial(String serial) {}
    public void onSetSerial(boolean isSuccess) {}
    public void onGetFactoryUUID(String strFactoryUUID) {}
    public void onGetGoal(int steps, int calories, int distance, int runtime) {}
    public void onSetGoal(boolean isSuccess) {}
    public void onGetProfile(QuanotraManager.userProfile profile) {}
    public void onSetProfile(boolean isSuccess) {}
    public void onGetTime(Date date, TimeZone timezone, boolean bIs12hrMode) {}
    public void onSetTime(boolean isSuccess, boolean setTimeResetCountReceived) {}
    public void onGetDistanceUnit(QuanotraManager.DISTANCE_UNIT unit) {}
    public void onSetDistanceUnit() {}
    public void onGetStepMeasureMode(Boolean isBeltMode) {}
    public void onSetStepMeasureMode(Boolean isBeltMode) {}
    public void onGetSleepMode(boolean isSleepMode) {}
    public void onFlashDataErased(boolean isSuccess) {}
    public void onGetRamSize(QuanotraManager.RAMSIZE ramsize) {}
    public void onGetOTAMode(Boolean isOTAMode) {}
    public void onOTADetected() {}
    public void onOTAUpdateProgress(int progress) {}
    public void onOTAUpdateEnd() {}
    public void onRawCPCEKGReceived(QuanotraCPCEKG cpcekg) {}
    public void onFinalCPCEKGReceived(QuanotraCPCEKG cpcekg) {}
    public void onRawHRVEKGReceived(QuanotraHRVEKG hrvekg) {}
    public void onFinalHRVEKGReceived(QuanotraHRVEKG hrvekg) {}
    public void onEKGStop() {}
}
