/*
 * Routes heart rate variability actions from the flux dispatcher to the wristband SDK, the
 * in-memory HeartRateVariabilityStore, the REST API queue and the Realm database. processAction is
 * the single entry point. Device actions start or stop EKG capture. Record actions change the
 * store, commit it and persist the changed records. Fetch actions queue API tasks or database
 * reads. At startup, getReadDBActionItems supplies two queries: one loads the last week of hourly
 * records, and the other re-uploads unsynced ones. The loaded flag reported by isReady is set only
 * after the first query finishes. Database writes and deletes run through AsyncTasks that queue
 * work on the Realm DB manager.
 */
package com.pelraro.hehahealth.flux.store;

import android.os.Handler;
import android.os.Looper;

import com.crashlytics.android.Crashlytics;
import com.ralbero.mitacsdk.QuanotraCPCEKG;
import com.pelraro.db.DBActionQueueItem;
import com.pelraro.db.DBFactory;
import com.pelraro.db.DBManager;
import com.pelraro.db.DBProcessListener;
import com.pelraro.db.realm.RealmParser;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.ActionPayload;
import com.pelraro.flux.StoreHandler.StoreHandler;
import com.pelraro.hehahealth.PrefsHandler;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.hrv.GetHrvDailyRecordRequest;
import com.pelraro.hehahealth.api.request.hrv.GetHrvRawDataRequest;
import com.pelraro.hehahealth.api.request.hrv.GetHrvWeeklyRecordRequest;
import com.pelraro.hehahealth.api.request.hrv.UpdateHrvRequest;
import com.pelraro.hehahealth.api.task.hrv.GetHrvDailyRecordTask;
import com.pelraro.hehahealth.api.task.hrv.GetHrvRawDataTask;
import com.pelraro.hehahealth.api.task.hrv.GetHrvWeeklyRecordTask;
import com.pelraro.hehahealth.api.task.hrv.UpdateHrvApiTask;
import com.pelraro.hehahealth.db.RealmDBHandler;
import com.pelraro.hehahealth.db.realmdbmodel.HeartRateVariabilityRecordDBModel;
import com.pelraro.hehahealth.flux.QiSDKHandler;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.classes.Device.DeviceType;
import com.pelraro.hehahealth.flux.classes.HeartRateVariabilityRecord;
import com.pelraro.hehahealth.flux.classes.RealmableQuanotraHRVEKG;
import com.pelraro.libcore.Logger;

import io.fabric.sdk.android.services.concurrency.AsyncTask;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * Start heart rate variability monitoring
 * Payload
 * - Integer for EkgMode
 * - Integer for EkgAge
 * - Integer for EkgMonitoringTime
 *
 * Add new heart rate variability record
 * Payload
 * - Long for Timestamp
 * - boolean for GuestMode
 * - RealmableQuanotraHRVEKG for HeartRateVariabilityData
 *
 * Add final heart rate variability record
 * Payload
 * - Long for Timestamp
 * - boolean for GuestMode
 */
public class HeartRateVariabilityStoreHandler extends StoreHandler implements RealmDBHandler.RealmableStoreHandler {

    /**
     * Lazily created sole instance. instance() is synchronized, so two threads calling it for the
     * first time cannot build two handlers.
     */
    private static HeartRateVariabilityStoreHandler _instance = null;

    /**
     * Set to true on the main thread by onDatabaseLoaded once the startup read of the last seven
     * days of records has finished. isLoadedFromDB and isReady report it.
     */
    private boolean _loadedFromDB = false;

    /**
     * Private, so instance() is the only way to obtain the handler.
     */
    private HeartRateVariabilityStoreHandler() {

    }

    public synchronized static HeartRateVariabilityStoreHandler instance() {
        if(_instance == null) {
            _instance = new HeartRateVariabilityStoreHandler();
        }

        return _instance;
    }
    /**
     * Handles one dispatched action by its type. It returns true for every type listed in the
     * switch, including types whose payload check fails or that do nothing, and false only in the
     * default branch. The forceUpdate flag is not read here. Most branches that change records end
     * by committing HeartRateVariabilityStore and calling saveHeartRateVariabilityRecord, whose DB
     * write runs later on a background task.
     */
    @Override
    public boolean processAction(Action action, boolean forceUpdate) {

        // Cleared only by the default branch, so any recognised type counts as handled even when
        // its guard fails.
        boolean handled = true;

        switch (action.actionType()) {
            case WRISTBAND_SDK_START_HEARTRATE_VARIABILITY:
                // Only these four keys are checked. The SDK call below also reads
                // EkgMonitoringTime and Timestamp and casts them to int and long.
                if(action.hasPayload(Payload.DeviceType)
                    && action.hasPayload(Payload.EkgMode)
                    && action.hasPayload(Payload.EkgAge)
                    && action.hasPayload(Payload.GuestMode)) {
                    switch ((DeviceType) action.getPayload(Payload.DeviceType)) {
                        case QI:
                            // QI is the only device type that reaches the SDK; any other type
                            // falls to default and is ignored but still counted as handled. The
                            // training type is fixed to level 6 whatever the payload holds.
                            QiSDKHandler.instance().startEKG(action.getPayload(Payload.EkgMode),
                                                            (int)action.getPayload(Payload.EkgAge),
                                                            QuanotraCPCEKG.TrainingType.TRAINING_LEVEL_6,
                                                            (int)action.getPayload(Payload.EkgMonitoringTime),
                                                            (long)action.getPayload(Payload.Timestamp),
                                                            (boolean)action.getPayload(Payload.GuestMode));
                            break;
                        default:
                            break;
                    }
                }
                break;
            case WRISTBAND_SDK_STOP_HEARTRATE_VARIABILITY:
                // Stopping needs only the device type, and again only QI devices reach the SDK.
                if(action.hasPayload(Payload.DeviceType)) {
                    switch ((DeviceType) action.getPayload(Payload.DeviceType)) {
                        case QI:
                            QiSDKHandler.instance().stopEKG();
                            break;
                        default:
                            break;
                    }
                }
                break;
            case ADD_HEARTRATE_VARIABILITY_RECORD:
                // The guard accepts either a BlueToothDevice or a Device key, but the lookup below
                // reads the Device payload's MAC address.
                if(action.hasPayload(Payload.Timestamp)
                    && action.hasPayload(Payload.GuestMode)
                    && action.hasPayload(Payload.HeartRateVariabilityData)
                    && (action.hasPayload(Payload.BlueToothDevice) || action.hasPayload(Payload.Device))
                ) {
                    // Resolves the linked device by MAC address to get the serial number, which is
                    // the store's outer key. When no linked device is found, the error is logged
                    // and sent to Crashlytics and no sample is stored, yet the store is still
                    // committed below.
                    Device tmpDevice = DeviceStore.instance().getLinkedDevice(action.<Device>getPayload(Payload.Device).getMacAddress());
                    if(tmpDevice == null){
                        Logger.error(new NullPointerException("set heartrate without device"));
                        Crashlytics.logException(new NullPointerException("set heartrate without device"));
                    }else {
                        // Appends this sample under the serial and session timestamp. The record
                        // is then fetched back, flagged as not yet written to the DB, and put
                        // back. This branch does not save to the DB; the session is persisted in
                        // the final-record branch.
                        HeartRateVariabilityStore.instance().addRecordHistory(
                                        tmpDevice.getSerialNumber(),
                                        action.<Long>getPayload(Payload.Timestamp),
                                        action.<Boolean>getPayload(Payload.GuestMode),
                                        action.<RealmableQuanotraHRVEKG>getPayload(Payload.HeartRateVariabilityData)
                        );
                        HeartRateVariabilityRecord currentRecord = HeartRateVariabilityStore.instance().getRecordHistory(tmpDevice.getSerialNumber(), action.<Long>getPayload(Payload.Timestamp));
                        currentRecord.setSyncDB(false);
                        HeartRateVariabilityStore.instance().setRecordHistory(tmpDevice.getSerialNumber(), action.<Long>getPayload(Payload.Timestamp), currentRecord);
                    }
                    HeartRateVariabilityStore.instance().commit();
                }
                break;
            case ADD_FINAL_HEARTRATE_VARIABILITY_RECORD:
                // Same guard as for intermediate samples: either device key is accepted, but the
                // Device payload is the one read.
                if(action.hasPayload(Payload.Timestamp)
                        && action.hasPayload(Payload.GuestMode)
                        && action.hasPayload(Payload.HeartRateVariabilityData)
                        && (action.hasPayload(Payload.BlueToothDevice) || action.hasPayload(Payload.Device))
                ) {
                    Device tmpDevice = DeviceStore.instance().getLinkedDevice(action.<Device>getPayload(Payload.Device).getMacAddress());
                    if(tmpDevice == null) {
                        Logger.error(new NullPointerException("set heartrate without device"));
                        Crashlytics.logException(new NullPointerException("set heartrate without device"));
                    }else {
                        // save heart rate variability history to store
                        final long finalTimestamp = (long)action.getPayload(Payload.Timestamp);
                        // The final sample is accepted only for a session that already holds
                        // samples under this serial and timestamp. For example, after three ADD
                        // actions for serial S at timestamp T, a final action for S and T
                        // proceeds, while a final action for S at another timestamp only commits
                        // the store.
                        boolean existHeartBurstRecord = HeartRateVariabilityStore.instance().getRecordHistory(
                                tmpDevice.getSerialNumber(),
                                finalTimestamp
                        )!=null;
                        if(existHeartBurstRecord) {
                            // The final sample is appended to the history as well, so its RR
                            // interval is included in the array built below.
                            HeartRateVariabilityStore.instance().addRecordHistory(
                                    tmpDevice.getSerialNumber(),
                                    finalTimestamp,
                                    action.<Boolean>getPayload(Payload.GuestMode),
                                    action.<RealmableQuanotraHRVEKG>getPayload(Payload.HeartRateVariabilityData)
                            );
                            HeartRateVariabilityRecord currentRecord = HeartRateVariabilityStore.instance().getRecordHistory(tmpDevice.getSerialNumber(), finalTimestamp);
                            currentRecord.setSyncDB(false);

                            // Copies each history sample's RR interval, in history order, into an
                            // int array. With samples of 812, 790 and 805 the array becomes {812,
                            // 790, 805}; an empty history gives a zero-length array.
                            ArrayList<RealmableQuanotraHRVEKG> tmpHistory = currentRecord.getHistoryRecord();
                            final int finalRRIntervalLength = tmpHistory.size();
                            int[] finalRRInterval = new int[finalRRIntervalLength];
                            for (int i = 0; i < finalRRIntervalLength; i++) {
                                RealmableQuanotraHRVEKG tmpEKG = tmpHistory.get(i);
                                finalRRInterval[i] = tmpEKG.getRrInterval();
                            }

                            // Stores the final sample as the session's final record. The RR array
                            // is attached afterwards through currentRecord.getFinalRecord(), so it
                            // lands on the final record this call has just set.
                            HeartRateVariabilityStore.instance().setFinalRecord(
                                    tmpDevice.getSerialNumber(),
                                    finalTimestamp,
                                    action.<Boolean>getPayload(Payload.GuestMode),
                                    action.getPayload(Payload.HeartRateVariabilityData)
                            );
                            currentRecord.getFinalRecord().setFinalRRInterval(finalRRInterval);

                            HeartRateVariabilityStore.instance().setRecordHistory(tmpDevice.getSerialNumber(), finalTimestamp, currentRecord);

                            // The completed session is written to the DB and then queued for
                            // upload as a single-record UpdateHrvRequest. The DB write runs
                            // asynchronously, so the upload is queued without waiting for it.
                            saveHeartRateVariabilityRecord(currentRecord);

                            UpdateHrvRequest request = new UpdateHrvRequest();
                            request.addHrvRecord(currentRecord);

                            UpdateHrvApiTask updateHrvApiTask = new UpdateHrvApiTask(_context);
                            updateHrvApiTask.setRequest(request);
                            ApiManager.instance().addRequest(updateHrvApiTask);

                            // reload the records of the day from DB
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(new Date(finalTimestamp));

                            // Setting AM_PM to AM together with HOUR 0 moves the time to midnight
                            // on the 12-hour fields, in the default time zone. For example,
                            // 15:42:10.500 becomes 00:00:00.000 on the same day, which is
                            // startDate.
                            cal.set(Calendar.AM_PM, Calendar.AM);
                            cal.set(Calendar.HOUR, 0);
                            cal.set(Calendar.MINUTE, 0);
                            cal.set(Calendar.SECOND, 0);
                            cal.set(Calendar.MILLISECOND, 0);

                            Date startDate = cal.getTime();

                            // Moving one day forward and then one second back gives the last whole
                            // second of that day, 23:59:59.000 in the example above, so the range
                            // covers the day up to its final second.
                            cal.add(Calendar.DATE, 1);
                            cal.add(Calendar.SECOND, -1);

                            Date endDate = cal.getTime();

                            // The reload is dispatched as a new action rather than called
                            // directly. It carries force reload set to true and the day bounds
                            // under the ApiParamGetStartDate and ApiParamGetEndDate keys.
                            Action getDbAction = new Action(Action.ActionType.DB_CALL_HRV_GET_DAILY);
                            getDbAction.addPayload(Payload.isForceReload, true);
                            getDbAction.addPayload(Payload.ApiParamGetStartDate, startDate);
                            getDbAction.addPayload(Payload.ApiParamGetEndDate, endDate);

                            Dispatcher.instance().dispatch(getDbAction);
                        }
                    }
                    // Commits whether or not a linked device was found or the session existed.
                    HeartRateVariabilityStore.instance().commit();
                }
                break;
            case UPLOAD_HEARTRATE_VARIABILITY_RECORD:
                // Sends the whole list in one UpdateHrvRequest. Neither the store nor the DB is
                // touched in this branch.
                if (action.hasPayload(Payload.HeartRateVariabilityRecords)) {
                    List<HeartRateVariabilityRecord> records = action.getPayload(Payload.HeartRateVariabilityRecords);
                    UpdateHrvRequest request = new UpdateHrvRequest();
                    request.setHrvRecord(records);

                    UpdateHrvApiTask updateHrvApiTask = new UpdateHrvApiTask(_context);
                    updateHrvApiTask.setRequest(request);
                    ApiManager.instance().addRequest(updateHrvApiTask);
                }
                break;
            case UPDATE_HEARTRATE_VARIABILITY_RECORDS:
                if (action.hasPayload(Payload.HeartRateVariabilityRecords)) {
                    List<HeartRateVariabilityRecord> records = action.getPayload(Payload.HeartRateVariabilityRecords);
                    // Hands the list to the store through setStoreRecordHistory. The
                    // hasRecordFromApi payload then decides whether the store is committed at the
                    // end of this branch.
                    HeartRateVariabilityStore.instance().setStoreRecordHistory(records);
                    boolean hasRecord = action.getPayload(Payload.hasRecordFromApi);

                    ArrayList<HeartRateVariabilityRecord> recordsToSync = new ArrayList<>();

                    // retrieve data from api and save to db immediately

                    for (HeartRateVariabilityRecord record : records) {
                        // sync with api (save to db)
                        if (!record.isSyncDB()) {
                            // Records are flagged as synced before the asynchronous write is
                            // queued. Only those that were unsynced are written, so records
                            // already flagged are not rewritten.
                            record.setSyncDB(true);
                            recordsToSync.add(record);
                        }
                    }
                    // When every record was already synced, no DB write is queued at all.
                    if (!recordsToSync.isEmpty()) {
                        saveHeartRateVariabilityRecord(recordsToSync);
                    }

                    if(hasRecord) {
                        // When the fetch covered all records, the HRV force reload preference is
                        // cleared. Without hasRecord neither the preference nor the commit is
                        // touched, even though the store was already given the list.
                        if (action.hasPayload(Payload.isAllRecords) && (boolean)action.getPayload(Payload.isAllRecords)) {
                            PrefsHandler.instance().setHrvForceReload(false);
                        }

                        // commit if records have data
                        HeartRateVariabilityStore.instance().commit();
                    }
                }
                break;
            case UPDATE_HEARTRATE_VARIABILITY_DAILY_RECORD:
                if (action.hasPayload(Payload.HeartRateVariabilityDailyRecords)) {
                    HashMap<Long, HeartRateVariabilityRecord> records = action.getPayload(Payload.HeartRateVariabilityDailyRecords);
                    // Daily records arrive keyed by timestamp. The store is committed before any
                    // write is queued, and each record is saved through its own background task
                    // rather than as one batch.
                    HeartRateVariabilityStore.instance().addDailyRecordHistory(records);
                    HeartRateVariabilityStore.instance().commit();

                    for (Long key : records.keySet()) {
                        final HeartRateVariabilityRecord record = records.get(key);
                        saveHeartRateVariabilityRecord(record);
                    }
                }
                break;
            case UPDATE_HEARTRATE_VARIABILITY_WEEKLY_RECORD:
                // Weekly results are accepted and ignored; the action still counts as handled.
                break;
            case ADD_HISTORIES_HEARTRATE_VARIABILITY_RECORD:
                if (action.hasPayload(Payload.Timestamp)
                        && action.hasPayload(Payload.HRVDetailHistory)
                        && action.hasPayload(Payload.WristbandSerialNumber)) {

                    // storeRecords.get(serial) is dereferenced directly, so the serial must
                    // already have an entry in the store. If no record exists at that timestamp,
                    // nothing is added, but the store is still committed.
                    HashMap<String, TreeMap<Long, HeartRateVariabilityRecord>> storeRecords = HeartRateVariabilityStore.instance().getRecordHistories();

                    String currentSerial = action.getPayload(Payload.WristbandSerialNumber);
                    Long currentTime = action.getPayload(Payload.Timestamp);

                    HeartRateVariabilityRecord storeRecord = storeRecords.get(currentSerial).get(currentTime);
                    if(storeRecord != null){
                        Iterable<RealmableQuanotraHRVEKG> records = action.getPayload(Payload.HRVDetailHistory);

                        // Every detail sample is appended under the action's serial and timestamp
                        // with guest mode false. storeRecord is then saved once for the whole
                        // batch.
                        for(RealmableQuanotraHRVEKG record: records){
                            HeartRateVariabilityStore.instance().addRecordHistory(
                                    action.getPayload(Payload.WristbandSerialNumber),
                                    action.<Long>getPayload(Payload.Timestamp),
                                    false,
                                    record
                            );
                        }

                        saveHeartRateVariabilityRecord(storeRecord);
                    }
                    HeartRateVariabilityStore.instance().commit();
                }
                break;
            case REMOVE_HEARTRATE_VARIABILITY_RECORD:
                if (action.hasPayload(Payload.WristbandSerialNumber) && action.hasPayload(Payload.Timestamp)) {
                    // The map for the serial is dereferenced directly, so the serial must be
                    // present in the store. Nothing happens, commit included, when no record
                    // exists at the timestamp.
                    TreeMap<Long, HeartRateVariabilityRecord> records = HeartRateVariabilityStore.instance().getRecordHistory((String)action.getPayload(Payload.WristbandSerialNumber));
                    HeartRateVariabilityRecord removeRecord = records.get(action.<Long>getPayload(Payload.Timestamp));

                    if (removeRecord != null) {
                        // There are three outcomes. If CompleteDelete is true, the entry is
                        // removed from the map and its DB row is deleted by appDbId. If
                        // CompleteDelete is false, only the commit happens. If the key is absent,
                        // the record is soft-deleted: it is flagged deleted and unsynced and then
                        // saved, so the flag reaches the DB, where the startup queries filter
                        // deleted rows out.
                        if (action.hasPayload(Payload.CompleteDelete)) {
                            // Do complete delete
                            if ((boolean)action.getPayload(Payload.CompleteDelete)) {
                                // The entry is removed from the map returned by the store before
                                // the DB delete is queued in the background.
                                records.remove(action.<Long>getPayload(Payload.Timestamp));

                                deleteHeartRateVariabilityRecord(removeRecord);
                            }
                        } else {
                            removeRecord.setDeleted(true);
                            removeRecord.setSyncDB(false);
                            HeartRateVariabilityStore.instance().setRecordHistory(action.<String>getPayload(Payload.WristbandSerialNumber), action.<Long>getPayload(Payload.Timestamp), removeRecord);
                            saveHeartRateVariabilityRecord(removeRecord);
                        }

                        HeartRateVariabilityStore.instance().commit();
                    }
                }
                break;
            case UPDATE_HEARTRATE_VARIABILITY_RECORD_DETAIL:
                if (action.hasPayload(Payload.HRVRecordList)) {
                    // Applies server results. For each returned record, the store record with the
                    // same serial and timestamp gets the server id and is marked synced with the
                    // API. All matches are then written in one batch. Returned records with no
                    // store match are skipped, and each serial must already be present in the
                    // store.
                    List<HeartRateVariabilityRecord> rtrData = action.getPayload(Payload.HRVRecordList);

                    if (rtrData != null && !rtrData.isEmpty()) {
                        ArrayList<HeartRateVariabilityRecord> saveToDB = new ArrayList<>();

                        HashMap<String, TreeMap<Long, HeartRateVariabilityRecord>> storeRecords = HeartRateVariabilityStore.instance().getRecordHistories();
                        for (HeartRateVariabilityRecord rtrRecord : rtrData) {
                            HeartRateVariabilityRecord storeData = storeRecords.get(rtrRecord.getSerialNumber()).get(rtrRecord.getTimestamp());

                            if (storeData != null) {
                                storeData.setServerDbId(rtrRecord.getServerDbId());
                                storeData.setSyncAPI(true);
                                saveToDB.add(storeData);
                            }
                        }

                        saveHeartRateVariabilityRecord(saveToDB);
                    }

                    // Commits even when the list was null or empty.
                    HeartRateVariabilityStore.instance().commit();
                }
                break;
            case UPDATE_HEARTRATE_VARIABILITY_RECORD_ANSAGE:
                if (action.hasPayload(Payload.Timestamp) && action.hasPayload(Payload.FinalAnsAge)) {

                    // Looks the record up by timestamp alone in getStoreRecordHistory, without a
                    // serial. The record must exist, because its final record is dereferenced. The
                    // store is committed before the DB save is queued.
                    TreeMap<Long, HeartRateVariabilityRecord> records = HeartRateVariabilityStore.instance().getStoreRecordHistory();
                    HeartRateVariabilityRecord updatedRecord = records.get(action.<Long>getPayload(Payload.Timestamp));

                    updatedRecord.getFinalRecord().setFinalAnsAge(action.<Integer>getPayload(Payload.FinalAnsAge));
                    HeartRateVariabilityStore.instance().setRecordHistory(updatedRecord.getSerialNumber(), action.<Long>getPayload(Payload.Timestamp), updatedRecord);

                    HeartRateVariabilityStore.instance().commit();
                    saveHeartRateVariabilityRecord(updatedRecord);
                }
                break;
            case API_CALL_HRV_GET_HOURLY:
                if(action.hasPayload(Payload.ApiParamGetStartDate)
                        && action.hasPayload(Payload.ApiParamGetEndDate)) {
                    Date startDate = action.getPayload(Payload.ApiParamGetStartDate);
                    Date endDate = action.getPayload(Payload.ApiParamGetEndDate);

                    // When their keys are absent, the optional paging values default to limit 0,
                    // offset 0, ascending order and not all records. Note that the request
                    // constructor takes the end date before the start date.
                    int limit = 0;
                    if(action.hasPayload(Payload.ApiParamLimit))
                        limit = action.getPayload(Payload.ApiParamLimit);

                    int offset = 0;
                    if(action.hasPayload(Payload.ApiParamOffset))
                        offset = action.getPayload(Payload.ApiParamOffset);

                    boolean isAscendingOrder = true;
                    if(action.hasPayload(Payload.ApiParamInAscendingOrder))
                        isAscendingOrder = action.getPayload(Payload.ApiParamInAscendingOrder);

                    boolean isAllRecords = false;
                    if(action.hasPayload(Payload.isAllRecords))
                        isAllRecords = action.getPayload(Payload.isAllRecords);

                    GetHrvRawDataRequest getHrvRawDataRequest = new GetHrvRawDataRequest(endDate,
                            startDate,
                            limit,
                            offset,
                            isAscendingOrder);
                    getHrvRawDataRequest.setAllRecords(isAllRecords);

                    GetHrvRawDataTask getHrvRawDataTask = new GetHrvRawDataTask(_context);
                    getHrvRawDataTask.setRequest(getHrvRawDataRequest);
                    ApiManager.instance().addRequest(getHrvRawDataTask);
                }
                break;
            case DB_CALL_HRV_GET_HOURLY:
                if(action.hasPayload(Payload.ApiParamGetStartDate)
                        && action.hasPayload(Payload.ApiParamGetEndDate)) {
                    // DB reads go to getDBRecord with the matching record type and run
                    // asynchronously.
                    Date startDate = action.getPayload(Payload.ApiParamGetStartDate);
                    Date endDate = action.getPayload(Payload.ApiParamGetEndDate);
                    getHourlyDBRecord(startDate, endDate);
                }
                break;
            case API_CALL_HRV_GET_DAILY:
                // Daily fetches read RecordStartDate and RecordEndDate, whereas the hourly and
                // weekly branches read ApiParamGetStartDate and ApiParamGetEndDate.
                if(action.hasPayload(Payload.RecordStartDate)
                        && action.hasPayload(Payload.RecordEndDate)) {
                    Date startDate = action.getPayload(Payload.RecordStartDate);
                    Date endDate = action.getPayload(Payload.RecordEndDate);

                    GetHrvDailyRecordRequest getHrvDailyRecordRequest = new GetHrvDailyRecordRequest(endDate,
                            startDate);
                    GetHrvDailyRecordTask getHrvDailyRecordTask = new GetHrvDailyRecordTask(_context);
                    getHrvDailyRecordTask.setRequest(getHrvDailyRecordRequest);
                    ApiManager.instance().addRequest(getHrvDailyRecordTask);
                }
                break;
            case DB_CALL_HRV_GET_DAILY:
                if(action.hasPayload(Payload.RecordStartDate)
                        && action.hasPayload(Payload.RecordEndDate)) {
                    // Uses the same RecordStartDate and RecordEndDate keys as the daily API
                    // branch.
                    Date startDate = action.getPayload(Payload.RecordStartDate);
                    Date endDate = action.getPayload(Payload.RecordEndDate);
                    getDailyDBRecord(startDate, endDate);
                }
                break;
            case API_CALL_HRV_GET_WEEKLY:
                if(action.hasPayload(Payload.ApiParamGetStartDate)
                        && action.hasPayload(Payload.ApiParamGetEndDate)) {
                    Date startDate = action.getPayload(Payload.ApiParamGetStartDate);
                    Date endDate = action.getPayload(Payload.ApiParamGetEndDate);

                    GetHrvWeeklyRecordRequest getHrvWeeklyRecordRequest = new GetHrvWeeklyRecordRequest(endDate,
                            startDate);
                    GetHrvWeeklyRecordTask getHrvWeeklyRecordTask = new GetHrvWeeklyRecordTask(_context);
                    getHrvWeeklyRecordTask.setRequest(getHrvWeeklyRecordRequest);
                    ApiManager.instance().addRequest(getHrvWeeklyRecordTask);
                }
                break;
            case DB_CALL_HRV_GET_WEEKLY:
                if(action.hasPayload(Payload.ApiParamGetStartDate)
                        && action.hasPayload(Payload.ApiParamGetEndDate)) {
                    Date startDate = action.getPayload(Payload.ApiParamGetStartDate);
                    Date endDate = action.getPayload(Payload.ApiParamGetEndDate);

                    getWeeklyDBRecord(startDate, endDate);
                }
                break;
            case RESET_STORE:
                // The store is reset only when the ResetStore flag is both present and true.
                if (action.hasPayload(ActionPayload.ResetStore) && (boolean)action.getPayload(ActionPayload.ResetStore)) {
                    HeartRateVariabilityStore.instance().reset();
                }
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * True once onDatabaseLoaded has run its posted Runnable on the main thread.
     */
    @Override
    public boolean isLoadedFromDB() {
        return _loadedFromDB;
    }

    /**
     * Builds two SELECT items that share one default Realm instance. The first loads hourly,
     * non-deleted records from the last seven days into the store and marks the handler loaded
     * when it finishes. The second finds hourly, non-deleted records not yet synced with the API
     * and dispatches them for upload.
     */
    @Override
    public ArrayList<DBActionQueueItem> getReadDBActionItems() {
        ArrayList<DBActionQueueItem> actions = new ArrayList<>();

        Realm realm = Realm.getDefaultInstance();

        RealmQuery realmQuery;
        // The window is 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms. This fits in an int, so the
        // product does not overflow before it is subtracted from the long current time.
        realmQuery = realm.where(HeartRateVariabilityRecordDBModel.class)
                .equalTo("type", HeartRateVariabilityRecord.Type.HOURLY.getTypeNum())
                .equalTo("deleted", false)
                .greaterThan("timestamp", System.currentTimeMillis() - (7 * 24 * 60 * 60 * 1000));

        DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.SELECT, realmQuery);
        dbActionQueueItem.setDbObject(realm);
        dbActionQueueItem.addListener(new DBProcessListener() {
            @Override
            public void onProcessStarted(DBActionQueueItem actionItem) {

            }

            @Override
            public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                // Each row is parsed on its own: a row that fails reflection-based parsing is
                // printed and skipped while the others still load. The first
                // HeartRateVariabilityRecord only supplies the parser. With zero rows the store is
                // left untouched.
                RealmResults<HeartRateVariabilityRecordDBModel> selectedResult = (RealmResults<HeartRateVariabilityRecordDBModel>)returnObject;

                if(selectedResult.size() > 0) {
                    ArrayList<HeartRateVariabilityRecord> records = new ArrayList<>();
                    HeartRateVariabilityRecord record = new HeartRateVariabilityRecord();
                    RealmParser realmParser = record.getRealmParser();

                    for(HeartRateVariabilityRecordDBModel dbRecord : selectedResult) {
                        try {
                            record = (HeartRateVariabilityRecord) realmParser.fromDBModel(dbRecord);
                            records.add(record);

                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        }
                    }

                    HeartRateVariabilityStore.instance().setStoreRecordHistory(records);
                }
            }

            @Override
            public void onProcessFailed(DBActionQueueItem actionItem, Error error) {
                Logger.error(actionItem.toString());
                Logger.error(error.getException());
            }

            // Loading is marked from the finished callback, not from success, so the flag does not
            // depend on rows being found.
            @Override
            public void onProcessFinished(DBActionQueueItem actionItem) {
                onDatabaseLoaded();
            }
        });
        actions.add(dbActionQueueItem);

        RealmQuery uploadUnsyncRealmQuery;
        // This query has no time window, so unsynced records of any age are picked up for upload.
        uploadUnsyncRealmQuery = realm.where(HeartRateVariabilityRecordDBModel.class)
                .equalTo("type", HeartRateVariabilityRecord.Type.HOURLY.getTypeNum())
                .equalTo("deleted", false)
                .equalTo("syncAPI", false);

        DBActionQueueItem dbActionQueueItem1 = new DBActionQueueItem(DBManager.Action.SELECT, uploadUnsyncRealmQuery);
        dbActionQueueItem1.setDbObject(realm);
        dbActionQueueItem1.addListener(new DBProcessListener() {
            @Override
            public void onProcessStarted(DBActionQueueItem actionItem) {

            }

            @Override
            public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                RealmResults<HeartRateVariabilityRecordDBModel> selectedResult = (RealmResults<HeartRateVariabilityRecordDBModel>)returnObject;

                if(selectedResult.size() > 0) {
                    ArrayList<HeartRateVariabilityRecord> records = new ArrayList<>();
                    HeartRateVariabilityRecord record = new HeartRateVariabilityRecord();
                    RealmParser realmParser = record.getRealmParser();

                    for(HeartRateVariabilityRecordDBModel dbRecord : selectedResult) {
                        try {
                            record = (HeartRateVariabilityRecord) realmParser.fromDBModel(dbRecord);
                            records.add(record);

                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        }
                    }

                    // The parsed records go out through the dispatcher as an UPLOAD action, which
                    // processAction turns into one UpdateHrvRequest.
                    Action action = new Action(Action.ActionType.UPLOAD_HEARTRATE_VARIABILITY_RECORD);
                    action.addPayload(Payload.HeartRateVariabilityRecords, records);
                    Dispatcher.instance().dispatch(action);
                }
            }

            // Failures of the upload query are not logged, unlike failures of the load query.
            @Override
            public void onProcessFailed(DBActionQueueItem actionItem, Error error) {

            }

            @Override
            public void onProcessFinished(DBActionQueueItem actionItem) {

            }
        });
        actions.add(dbActionQueueItem1);

        return actions;
    }

    /**
     * No save items are supplied here. Records are written as actions arrive, through
     * saveHeartRateVariabilityRecord.
     */
    @Override
    public ArrayList<DBActionQueueItem> getSaveDBActionItems() {
        ArrayList<DBActionQueueItem> actions = new ArrayList<>();

        return actions;
    }

    /**
     * Wraps one record in a list so that every save goes through the batch path.
     */
    private void saveHeartRateVariabilityRecord(HeartRateVariabilityRecord record) {
        ArrayList<HeartRateVariabilityRecord> records = new ArrayList<>();
        records.add(record);

        saveHeartRateVariabilityRecord(records);
    }

    /**
     * Drops records flagged as temp data on the calling thread. A background task then converts
     * each remaining record to its Realm model and queues a single UPDATE for the batch. Records
     * whose conversion throws are left out of the model list. On success, every record in the
     * filtered list is flagged as synced with the DB. An all-temp input still queues an UPDATE
     * with an empty model list.
     */
    private void saveHeartRateVariabilityRecord(final ArrayList<HeartRateVariabilityRecord> rawRecords) {
        final ArrayList<HeartRateVariabilityRecord> records = new ArrayList<>();

        // skip temp data
        for (int i = 0; i < rawRecords.size(); i++) {
            if (!rawRecords.get(i).isTempData()) {
                records.add(rawRecords.get(i));
            }
        }

        // The filtered list is final so that the background task and the success listener can
        // capture the same list.
        new AsyncTask<Object, Integer, Object>() {
            @Override
            protected Object doInBackground(Object[] objects) {

                ArrayList<RealmModel> dbModels = new ArrayList<>();

                for (HeartRateVariabilityRecord record : records) {
                    try {
                        dbModels.add(record.toRealmDBModel());
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                }

                DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.UPDATE, dbModels);
                dbActionQueueItem.addListener(new DBProcessListener() {
                    @Override
                    public void onProcessStarted(DBActionQueueItem actionItem) {

                    }

                    @Override
                    public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {

                        for (HeartRateVariabilityRecord record : records) {
                            record.setSyncDB(true);
                        }
                    }

                    @Override
                    public void onProcessFailed(DBActionQueueItem actionItem, Error error) {
                        Logger.error(actionItem.toString());
                        Logger.error(error.getException());
                    }

                    @Override
                    public void onProcessFinished(DBActionQueueItem actionItem) {

                    }
                });
                DBFactory.getManager(DBManager.DBType.REALM).queue(dbActionQueueItem);

                return null;
            }
        }.execute();
    }

    /**
     * The background task only posts to the main looper, so the Realm instance and the query on
     * the record's appDbId are created and queued on the main thread.
     */
    private void deleteHeartRateVariabilityRecord(final HeartRateVariabilityRecord record) {
        new AsyncTask<Object, Integer, Object>() {
            @Override
            protected Object doInBackground(Object[] objects) {

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        Realm realm = Realm.getDefaultInstance();
                        RealmQuery realmQuery = realm.where(HeartRateVariabilityRecordDBModel.class)
                                .equalTo("appDbId", record.getAppDbId());

                        DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.Delete, realmQuery);
                        dbActionQueueItem.setDbObject(realm);
                        dbActionQueueItem.addListener(new DBProcessListener() {
                            @Override
                            public void onProcessStarted(DBActionQueueItem actionItem) {

                            }

                            @Override
                            public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {

                            }

                            @Override
                            public void onProcessFailed(DBActionQueueItem actionItem, Error error) {
                                Logger.error(actionItem.toString());
                                Logger.error(error.getException());
                            }

                            @Override
                            public void onProcessFinished(DBActionQueueItem actionItem) {

                            }
                        });
                        DBFactory.getManager(DBManager.DBType.REALM).queue(dbActionQueueItem);
                    }
                });

                return null;
            }
        }.execute();
    }

    /**
     * Runs on the main thread. The store's synchronizeCommit comes first and the flag flips after
     * it, so isReady becomes true only after the loaded records have been committed.
     */
    private void onDatabaseLoaded() {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                HeartRateVariabilityStore.instance().synchronizeCommit();

                _loadedFromDB = true;
            }
        });
    }

    /**
     * Readiness is the same thing as having finished the startup DB load.
     */
    @Override
    public boolean isReady() {
        return isLoadedFromDB();
    }

    /**
     * The hourly, daily and weekly reads differ only in the record type they pass to getDBRecord.
     */
    private void getHourlyDBRecord(Date start, Date end) {
        getDBRecord(start, end, HeartRateVariabilityRecord.Type.HOURLY);
    }

    private void getDailyDBRecord(Date start, Date end) {
        getDBRecord(start, end, HeartRateVariabilityRecord.Type.DAILY);
    }

    private void getWeeklyDBRecord(Date start, Date end) {
        getDBRecord(start, end, HeartRateVariabilityRecord.Type.WEEKLY);
    }

    /**
     * Like the delete, the background task only posts to the main looper, where the query is built
     * and queued. Realm's between includes both end timestamps. Only HOURLY results reach the
     * store. DAILY and WEEKLY results still set hasRecord, which triggers a commit without
     * changing the store.
     */
    private void getDBRecord(final Date start, final Date end, final HeartRateVariabilityRecord.Type type) {

        new AsyncTask<Object, Integer, Object>() {
            @Override
            protected Object doInBackground(Object[] objects) {

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        Realm realm = Realm.getDefaultInstance();
                        RealmQuery realmQuery = realm.where(HeartRateVariabilityRecordDBModel.class)
                                .equalTo("type", type.getTypeNum())
                                .equalTo("deleted", false)
                                .between("timestamp", start.getTime(), end.getTime());

                        DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.SELECT, realmQuery);
                        dbActionQueueItem.setDbObject(realm);
                        dbActionQueueItem.addListener(new DBProcessListener() {

                            // Kept in the listener instance so onProcessFinished can tell whether
                            // success found any rows. The store is committed only in that case.
                            boolean hasRecord = false;

                            @Override
                            public void onProcessStarted(DBActionQueueItem actionItem) {

                            }

                            @Override
                            public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {

                                Logger.log(actionItem.toString());

                                // manage selected result
                                RealmResults<HeartRateVariabilityRecordDBModel> selectedResult = (RealmResults<HeartRateVariabilityRecordDBModel>)returnObject;

                                if (selectedResult.size() > 0) {

                                    hasRecord = true;

                                    HeartRateVariabilityRecord record = new HeartRateVariabilityRecord();
                                    RealmParser realmParser = record.getRealmParser();

                                    // The try wraps the whole loop, so one row that fails to parse
                                    // ends the loop, and the records parsed before it are not
                                    // handed to the store.
                                    try {

                                        switch (type){
                                            case HOURLY:
                                                ArrayList<HeartRateVariabilityRecord> records = new ArrayList<>();
                                                for(HeartRateVariabilityRecordDBModel dbRecord : selectedResult) {
                                                    record = (HeartRateVariabilityRecord) realmParser.fromDBModel(dbRecord);

                                                    // Guest mode sessions are left out of the store.
                                                    if (!record.isGuestMode()) {
                                                        records.add(record);
                                                    }
                                                }

                                                // A result made only of guest sessions leaves the
                                                // store unchanged, although hasRecord is already
                                                // true and the store is still committed.
                                                if (!records.isEmpty())
                                                    HeartRateVariabilityStore.instance().setStoreRecordHistory(records);
                                                break;
                                            case DAILY:
                                                break;
                                            case WEEKLY:
                                                break;
                                        }
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    } catch (InvocationTargetException e) {
                                        e.printStackTrace();
                                    } catch (InstantiationException e) {
                                        e.printStackTrace();
                                    } catch (NoSuchFieldException e) {
                                        e.printStackTrace();
                                    } catch (NoSuchMethodException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onProcessFailed(DBActionQueueItem actionItem, Error error) {
                                // Reset on failure, so a failed query never leads to a commit.
                                hasRecord = false;

                                Logger.error(actionItem.toString());
                                Logger.error(error.getException());
                            }

                            @Override
                            public void onProcessFinished(DBActionQueueItem actionItem) {
                                if (hasRecord){
                                    HeartRateVariabilityStore.instance().commit();
                                }
                            }
                        });
                        DBFactory.getManager(DBManager.DBType.REALM).queue(dbActionQueueItem);
                    }
                });

                return null;
            }
        }.execute();
    }
}
