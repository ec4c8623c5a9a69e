/*
 * Events that InAppStepManager reports to its client: realtime start, stop and readings, the
 * seven-day history result, profile and readiness notices, and onError, which pairs the status
 * being handled with the kind of error.
 */
package com.ralbero.inappstepsdk;

import java.util.ArrayList;

public interface InAppStepEventListener {
    void onRealtimeStepStart();
    void onRealtimeStepStop();
    /**
     * In the shown manager, isCPDatasource is true when the device runs below KitKat or has
     * neither a step counter nor a step detector sensor.
     */
    void onRealtimeStepReceived(boolean isCPDatasource, StepHistory history);
    void on7daysStepDataStart();
    /**
     * Receives null when the history broadcast has no entries.
     */
    void on7daysStepDataReceived(ArrayList<StepHistory> stepRecords);
    void onSetProfile( boolean isSuccess);
    void onPedometerReady();

    enum InAppStepError {
        APPSTEP_ERROR_STEP_HISTORY_READ,
        APPSTEP_ERROR_DATA_SUBSCRIPTION_NOT_READY,
        APPSTEP_ERROR_CHAR_DATA_FORMAT,
        APPSTEP_ERROR_EXCEED_QUEUE_LIMIT,
        APPSTEP_ERROR_PROFILE_NOT_INIT
    }


    enum AppStepStatus {
        APPSTEP_STATUS_INITED,
        APPSTEP_STATUS_READY,
        APPSTEP_STATUS_NOT_AVAILABLE,
        APPSTEP_STATUS_START_REALTIME_STEP,
        APPSTEP_STATUS_STOP_REALTIME_STEP,
        APPSTEP_STATUS_REALTIME_DATA,
        APPSTEP_STATUS_7DAY_HISTORY_DATA,
        APPSTEP_STATUS_REQUEST_STEP_HISTORY,
        APPSTEP_STATUS_SET_PROFILE,
        APPSTEP_STATUS_GET_PROFILE
    }

    void onError(AppStepStatus status, InAppStepError err);
}
