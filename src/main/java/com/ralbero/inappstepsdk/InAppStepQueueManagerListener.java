package com.ralbero.inappstepsdk;

import java.util.ArrayList;

public interface InAppStepQueueManagerListener {

    //**** start request set user data from APP back side
    //**** start request by user interaction from APP


    void onStartQueueProcess( String process_id, InAppStepQueueManager.AppStepFunc actionid );
    void onFinishQueueProcess(String process_id,  InAppStepQueueManager.AppStepFunc actionid );

    void onRealtimeStepStart();
    void onRealtimeStepStop();
    void onRealtimeStepReceived(boolean isCPDatasource, StepHistory history);
    void on7daysStepDataStart();
    void on7daysStepDataReceived(ArrayList<StepHistory> stepRecords);
    void onSetProfile( boolean isSuccess);
    void onPedometerReady();

    void onError(InAppStepEventListener.AppStepStatus status, InAppStepEventListener.InAppStepError err);
}
