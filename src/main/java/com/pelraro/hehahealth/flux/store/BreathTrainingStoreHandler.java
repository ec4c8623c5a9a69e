package com.pelraro.hehahealth.flux.store;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.crashlytics.android.Crashlytics;
import com.pelraro.db.DBActionQueueItem;
import com.pelraro.db.DBFactory;
import com.pelraro.db.DBManager;
import com.pelraro.db.DBProcessListener;
import com.pelraro.db.realm.RealmParser;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.ActionPayload;
import com.pelraro.flux.StoreHandler.StoreHandler;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.breath.GetBreathRawDataRequest;
import com.pelraro.hehahealth.api.request.breath.UpdateBreathRequest;
import com.pelraro.hehahealth.api.task.breath.GetBreathRawDataTask;
import com.pelraro.hehahealth.api.task.breath.UpdateBreathApiTask;
import com.pelraro.hehahealth.db.RealmDBHandler;
import com.pelraro.hehahealth.db.realmdbmodel.BreathTrainingRecordDBModel;
import com.pelraro.hehahealth.flux.QiSDKHandler;
import com.pelraro.hehahealth.flux.classes.BreathTrainingRecord;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.libcore.Logger;

import io.fabric.sdk.android.services.concurrency.AsyncTask;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONException;

/**
 * Singleton flux store handler that turns breath-training actions into calls on QiSDKHandler,
 * BreathTrainingStore, the Realm queue from DBFactory and ApiManager. It also supplies the startup
 * reads that fill the store. Records move from the in-memory store into Realm through
 * saveBreathTrainingRecord, and to the server through UpdateBreathApiTask. A record's syncDB flag
 * is cleared whenever the in-memory copy changes, and is set again only after the Realm write
 * succeeds.
 */
public class BreathTrainingStoreHandler extends StoreHandler
        implements RealmDBHandler.RealmableStoreHandler {
    /**
     * Created lazily by instance() and kept for the life of the process.
     */
    private static BreathTrainingStoreHandler _instance = null;

    /**
     * Flips to true only inside onDatabaseLoaded, on the main looper, after the seven-day startup
     * read reaches onProcessFinished. Nothing here sets it back to false, not even RESET_STORE.
     */
    private boolean _loadedFromDB = false;

    /**
     * Private so that instance() is the only way to get a handler.
     */
    private BreathTrainingStoreHandler() {

        super();
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot both see null and each
     * build their own handler.
     */
    public static synchronized BreathTrainingStoreHandler instance() {
        if(_instance == null) {
            _instance = new BreathTrainingStoreHandler();
        }

        return _instance;
    }

    /**
     * Routes one dispatched action by its type. Every listed type returns true, even when its
     * required payloads are missing and nothing is done. False is returned only for types this
     * switch does not list, so the dispatcher can tell handled actions from unknown ones.
     * forceUpdate is not read.
     */
    @Override
    public boolean processAction(final Action action, boolean forceUpdate) {

        switch(action.actionType()) {
            case WRISTBAND_SDK_START_BREATH_TRAINING:
                // All four payloads must be present, but EkgMonitoringTime and Timestamp are
                // passed on without a presence check. Only the QI device type starts a
                // measurement; any other device type falls through and does nothing.
                if(action.hasPayload(Payload.DeviceType) && action.hasPayload(Payload.EkgMode) &&
                        action.hasPayload(Payload.EkgTrainingType) && action.hasPayload(Payload.EkgAge)) {
                    switch (action.getPayload(Payload.DeviceType)) {
                        case QI:
                            QiSDKHandler.instance().startEKG(
                                    action.getPayload(Payload.EkgMode),
                                    action.getPayload(Payload.EkgAge),
                                    action.getPayload(Payload.EkgTrainingType),
                                    action.getPayload(Payload.EkgMonitoringTime),
                                    action.getPayload(Payload.Timestamp));
                            break;
                    }
                }
                return true;
            // Mirrors the start case: only a QI device type leads to stopEKG.
            case WRISTBAND_SDK_STOP_BREATH_TRAINING:
                if(action.hasPayload(Payload.DeviceType)) {
                    switch(action.getPayload(Payload.DeviceType)) {
                        case QI:
                            QiSDKHandler.instance().stopEKG();
                            break;
                    }
                }
                return true;
            // Adds or overwrites an in-progress record in memory only. Unlike the final-record
            // case, nothing here is written to Realm or uploaded.
            case ADD_BREATH_TRAINING_RECORD:
                if(action.hasPayload(Payload.Timestamp)
                        && action.hasPayload(Payload.BreathTrainingLevel)
                        && action.hasPayload(Payload.BreathTrainingData)
                        && (action.hasPayload(Payload.BlueToothDevice) ||
                        action.hasPayload(Payload.Device))) {
                    Device device = null;
                    // A BluetoothDevice payload wins over a Device payload. It is resolved by MAC
                    // address among the devices DeviceStore has already found, so an address not
                    // found yet gives null.
                    if(action.hasPayload(Payload.BlueToothDevice)) {
                        device = DeviceStore.instance().getFoundDevice(action.<BluetoothDevice>getPayload(Payload.BlueToothDevice).getAddress());
                    }
                    else if(action.hasPayload(Payload.Device)) {
                        device = action.getPayload(Payload.Device);
                    }
                    // With no device the record is dropped and only logged, but the commit below
                    // still runs.
                    if(device == null) {
                        Logger.error(new NullPointerException("set breathtraining without device"));
                        Crashlytics.logException(new NullPointerException("set heartrate without device"));
                    }
                    else {
                        BreathTrainingStore.instance().addRecordHistory(device.getSerialNumber(),
                                action.getPayload(Payload.Timestamp),
                                action.getPayload(Payload.BreathTrainingLevel),
                                action.getPayload(Payload.BreathTrainingData));
                        // The record is read back after adding so that its syncDB flag can be
                        // cleared and written back. This marks it as changed in memory but not yet
                        // stored in Realm.
                        BreathTrainingRecord record = BreathTrainingStore.instance().getRecordHistory(device.getSerialNumber(), action.<Long>getPayload(Payload.Timestamp));
                        record.setSyncDB(false);
                        BreathTrainingStore.instance().setRecordHistory(device.getSerialNumber(), action.<Long>getPayload(Payload.Timestamp), record);
                    }
                    // Reached on both the device and the no-device branch.
                    BreathTrainingStore.instance().commit();
                }
                return true;

            // Applies server ids that the API returned. The payload maps record timestamp to
            // server id, for example {1000L -> "a1"}.
            case UPDATE_BREATH_TRAINING_RECORD_SERVER_ID:
                if(action.hasPayload(Payload.RecordServerDBId)) {
                    // The store is given the whole map first. The loop below then sets each id on
                    // the record found by timestamp alone, with no serial number in the lookup.
                    BreathTrainingStore.instance().updateServerId(action.getPayload(Payload.RecordServerDBId));
                    HashMap<Long, String> serverDBIdMap = action.getPayload(Payload.RecordServerDBId);
                    ArrayList<BreathTrainingRecord> updatedRecords = new ArrayList<>();

                    Iterator<Long> keyIterator = serverDBIdMap.keySet().iterator();

                    while(keyIterator.hasNext()) {
                        Long timestamp = keyIterator.next();
                        BreathTrainingRecord record = BreathTrainingStore.instance().getRecordHistory(timestamp);
                        if(record != null) {
                            record.setServerDbId(serverDBIdMap.get(timestamp));
                            // Cleared so that the success callback in saveBreathTrainingRecord can
                            // set it again once Realm has the new server id.
                            record.setSyncDB(false);
                            updatedRecords.add(record);
                            BreathTrainingStore.instance().setRecordHistory(record.getSerialNumber(), timestamp, record);
                        }
                    }
                    BreathTrainingStore.instance().commit();
                    // Only records found in the store are saved. An empty list still starts a
                    // background task and queues an UPDATE with no models.
                    saveBreathTrainingRecord(updatedRecords);
                }
                return true;

            // Finishes a session. The final level and data are stored, zero entries are pruned,
            // the record is saved to Realm and, if isValidRecord allows it, uploaded.
            case ADD_FINAL_BREATH_TRAINING_RECORD:
                if(action.hasPayload(Payload.Timestamp)
                        && action.hasPayload(Payload.BreathTrainingLevel)
                        && action.hasPayload(Payload.BreathTrainingData)
                        && (action.hasPayload(Payload.BlueToothDevice) ||
                        action.hasPayload(Payload.Device))) {
                    Device device = null;
                    if(action.hasPayload(Payload.BlueToothDevice)) {
                        device = DeviceStore.instance().getFoundDevice(action.<BluetoothDevice>getPayload(Payload.BlueToothDevice).getAddress());
                    }
                    else if(action.hasPayload(Payload.Device)) {
                        device = action.getPayload(Payload.Device);
                    }
                    if(device == null) {
                        Logger.error(new NullPointerException("set breathtraining without device"));
                        Crashlytics.logException(new NullPointerException("set heartrate without device"));
                    }
                    else {
                        // Only a record that already exists for this device and timestamp,
                        // normally from an earlier ADD_BREATH_TRAINING_RECORD, is overwritten and
                        // given its final record. Without one, the lookup below returns null and
                        // nothing is saved or uploaded.
                        if (BreathTrainingStore.instance().getRecordHistory(device.getSerialNumber(), action.<Long>getPayload(Payload.Timestamp))!=null) {
                            BreathTrainingStore.instance().addRecordHistory(device.getSerialNumber(),
                                    action.getPayload(Payload.Timestamp),
                                    action.getPayload(Payload.BreathTrainingLevel),
                                    action.getPayload(Payload.BreathTrainingData));

                            BreathTrainingStore.instance().setFinalRecord(device.getSerialNumber(),
                                    action.<Long>getPayload(Payload.Timestamp),
                                    action.getPayload(Payload.BreathTrainingLevel),
                                    action.getPayload(Payload.BreathTrainingData));
                        }
                        BreathTrainingRecord record = BreathTrainingStore.instance().getRecordHistory(device.getSerialNumber(), action.<Long>getPayload(Payload.Timestamp));
                        if(record != null) {
                            // Zero entries are removed before the save and the upload, so neither
                            // Realm nor the server receives them.
                            BreathTrainingStore.instance().removeZeroRecord(record);
                            record.setSyncDB(false);
                            BreathTrainingStore.instance().setRecordHistory(device.getSerialNumber(), action.<Long>getPayload(Payload.Timestamp), record);
                            BreathTrainingStore.instance().commit();
                            // The save runs in the background, so the upload below is queued
                            // without waiting for the Realm write to finish.
                            saveBreathTrainingRecord(record);

                            if(BreathTrainingStoreHandler.isValidRecord(record)) {
                                // Built with a single record. UPLOAD_BREATH_TRAINING_RECORD sends
                                // whole lists instead.
                                final UpdateBreathApiTask apiTask = new UpdateBreathApiTask(_context);
                                UpdateBreathRequest request = new UpdateBreathRequest();
                                request.addBreathRecord(record);
                                apiTask.setRequest(request);
                                ApiManager.instance().addRequest(apiTask);
                            }
                        }
                    }
                }
                return true;
            // Sends every record in the payload list in one request. The startup unsynced read
            // dispatches this with the records it keeps, and that list may be empty.
            case UPLOAD_BREATH_TRAINING_RECORD:
                if(action.hasPayload(Payload.BreathTrainingRecordList)) {
                    ArrayList<BreathTrainingRecord> records = action.<ArrayList<BreathTrainingRecord>>getPayload(Payload.BreathTrainingRecordList);
                    UpdateBreathApiTask apiTask = new UpdateBreathApiTask(this._context);
                    UpdateBreathRequest request = new UpdateBreathRequest();
                    request.setBreathRecord(records);
                    apiTask.setRequest(request);
                    ApiManager.instance().addRequest(apiTask);
                }
                return true;
            case API_CALL_BT_GET_HOURLY:
                if (action.hasPayload(Payload.ApiParamGetStartDate) && action.hasPayload(Payload.ApiParamGetEndDate)) {
                    Date startDate = action.<Date>getPayload(Payload.ApiParamGetStartDate);
                    Date endDate = action.<Date>getPayload(Payload.ApiParamGetEndDate);
                    // isAllRecords is optional and defaults to false when absent.
                    boolean allRecords = action.hasPayload(Payload.isAllRecords) ? action.<Boolean>getPayload(Payload.isAllRecords) : false;
                    // The request constructor takes the end date first and the start date second,
                    // the reverse of the payload order above.
                    GetBreathRawDataRequest getBreathRawDataRequest = new GetBreathRawDataRequest(endDate, startDate);
                    getBreathRawDataRequest.setAllRecords(allRecords);
                    final GetBreathRawDataTask getBreathRawDataTask = new GetBreathRawDataTask(_context);
                    getBreathRawDataTask.setRequest(getBreathRawDataRequest);
                    ApiManager.instance().addRequest(getBreathRawDataTask);
                }
                return true;
            // Reads only Realm, not the server. Matching rows are merged into the store by
            // getDateRangeDBRecord.
            case DB_CALL_BT_GET_HOURLY:
                if (action.hasPayload(Payload.ApiParamGetStartDate) && action.hasPayload(Payload.ApiParamGetEndDate)) {
                    Date startDate = action.<Date>getPayload(Payload.ApiParamGetStartDate);
                    Date endDate = action.<Date>getPayload(Payload.ApiParamGetEndDate);
                    getDateRangeDBRecord(startDate,endDate);
                }
                return true;
            // Replaces the store contents with records supplied in bulk, after filtering them
            // through isValidRecord.
            case UPDATE_BREATH_TRAINING_RECORDS:
                if(action.hasPayload(Payload.BreathTrainingRecords)) {
                    HashMap<String, TreeMap<Long, BreathTrainingRecord>> records = action.<HashMap<String, TreeMap<Long, BreathTrainingRecord>>>getPayload(Payload.BreathTrainingRecords);
                    // Keys are copied into arrays before the loops, so entries can be removed from
                    // the TreeMaps without a ConcurrentModificationException from a live iterator.
                    String[] serialNumbers = records.keySet().toArray(new String[records.keySet().size()]);
                    for(int i = 0; i < serialNumbers.length; i++) {
                        Long[] timestamps = records.get(serialNumbers[i]).keySet().toArray(
                                new Long[records.get(serialNumbers[i]).keySet().size()]);
                        for(int j = 0; j < timestamps.length; j++) {
                            // Every entry is kept, because isValidRecord as written returns true.
                            if(!isValidRecord(records.get(serialNumbers[i]).get(timestamps[j]))) {
                                records.get(serialNumbers[i]).remove(timestamps[j]);
                            }
                        }
                    }
                    BreathTrainingStore.instance().setRecordHistory(records);
                    ArrayList<BreathTrainingRecord> updatedRecords = new ArrayList<>();

                    Iterator<String> serialNumbersIterator = records.keySet().iterator();
                    while (serialNumbersIterator.hasNext()) {
                        String serialNumber = serialNumbersIterator.next();
                        Iterator<Long> timestampIterator = records.get(serialNumber).keySet().iterator();
                        while (timestampIterator.hasNext()) {
                            long timestamp = timestampIterator.next();
                            BreathTrainingRecord record = records.get(serialNumber).get(timestamp);
                            // Only records not yet saved to Realm are collected. If all of them
                            // are already synced, neither the save nor the commit runs.
                            if(!record.isSyncDB()) {
                                updatedRecords.add(record);
                            }
                        }
                    }

                    if(updatedRecords.size() > 0) {
                        saveBreathTrainingRecord(updatedRecords);
                        BreathTrainingStore.instance().commit();
                    }
                }
                return true;
            // Marks uploaded records as synced with the API and copies each one's server id onto
            // the matching store record. Matching uses the serial number and then the timestamp.
            case UPDATE_BREATH_TRAINING_RECORDS_SYN_STATUS:
                if(action.hasPayload(Payload.BreathTrainingRecordList)) {
                    ArrayList<BreathTrainingRecord> records = action.<ArrayList<BreathTrainingRecord>>getPayload(Payload.BreathTrainingRecordList);
                    if(records != null && !records.isEmpty()) {
                        ArrayList<BreathTrainingRecord> toSaveList = new ArrayList<>();
                        HashMap<String, TreeMap<Long, BreathTrainingRecord>> recordHistories = BreathTrainingStore.instance().getRecordHistories();
                        for(BreathTrainingRecord record : records) {
                            TreeMap<Long, BreathTrainingRecord> deviceRecords = recordHistories.get(record.getSerialNumber());
                            // A record whose serial number or timestamp is missing from the store
                            // is skipped rather than added.
                            BreathTrainingRecord storeRecord = deviceRecords != null ? deviceRecords.get(record.getTimestamp()) : null;
                            if(storeRecord != null) {
                                storeRecord.setServerDbId(record.getServerDbId());
                                // syncDB is left as it is here, but the save below sets it to true
                                // on success, along with writing the new syncAPI value to Realm.
                                storeRecord.setSyncAPI(true);
                                toSaveList.add(storeRecord);
                            }
                        }
                        saveBreathTrainingRecord(toSaveList);
                    }
                    // Runs even when the list is null or empty, as long as the payload key is
                    // present.
                    BreathTrainingStore.instance().commit();
                }
                return true;
            // Deletes one record, identified by wristband serial number and timestamp. The
            // CompleteDelete payload chooses a hard or a soft delete.
            case REMOVE_BREATH_TRAINING_RECORD:
                if(action.hasPayload(Payload.WristbandSerialNumber) && action.hasPayload(Payload.Timestamp)) {
                    TreeMap<Long, BreathTrainingRecord> records = BreathTrainingStore.instance().getRecordHistory(action.<String>getPayload(Payload.WristbandSerialNumber));
                    if(records != null) {
                        final BreathTrainingRecord record = records.get(action.<Long>getPayload(Payload.Timestamp));
                        if(record != null) {
                            if(action.hasPayload(Payload.CompleteDelete)) {
                                // CompleteDelete true removes the record from the in-memory map
                                // and deletes its Realm row. CompleteDelete false does neither,
                                // and only the commit below runs.
                                if(action.<Boolean>getPayload(Payload.CompleteDelete)) {
                                    records.remove(action.<Long>getPayload(Payload.Timestamp));
                                    BreathTrainingStore.instance().setRecordHistory(
                                            action.<String>getPayload(Payload.WristbandSerialNumber),
                                            records);
                                    deleteBreathTrainingRecord(record);
                                }
                            }
                            else {
                                // Without CompleteDelete the record is only flagged deleted and
                                // saved. Both startup queries and the date-range query filter on
                                // deleted == false, so it will not load again.
                                record.setDeleted(true);
                                record.setSyncDB(false);
                                BreathTrainingStore.instance().setRecordHistory(
                                        action.<String>getPayload(Payload.WristbandSerialNumber),
                                        action.<Long>getPayload(Payload.Timestamp),
                                        record);
                                saveBreathTrainingRecord(record);
                            }
                            BreathTrainingStore.instance().commit();
                        }
                    }
                }
                return true;
            // Clears the store only when the flag is present and true. _loadedFromDB keeps its
            // value.
            case RESET_STORE:
                if (action.hasPayload(ActionPayload.ResetStore) && action.<Boolean>getPayload(ActionPayload.ResetStore)) {
                    BreathTrainingStore.instance().reset();
                }
                return true;
        }

        return false;
    }

    /**
     * Reports whether the startup read has finished.
     */
    @Override
    public boolean isLoadedFromDB() {

        return _loadedFromDB;
    }

    /**
     * Readiness depends only on the startup read. It does not check whether the unsynced upload
     * query or any save has completed.
     */
    @Override
    public boolean isReady() {
        return isLoadedFromDB();
    }

    /**
     * Builds two SELECT items for the startup queue. The first loads the last week of records into
     * the store and marks the handler loaded. The second collects records not yet synced to the
     * API and dispatches them for upload.
     */
    @Override
    public ArrayList<DBActionQueueItem> getReadDBActionItems() {
        ArrayList<DBActionQueueItem> actions = new ArrayList<>();
        // The instance is obtained on the calling thread and passed to both queue items through
        // setDbObject.
        Realm realm = Realm.getDefaultInstance();

        // The window is 7*24*60*60*1000 = 604,800,000 ms, which fits in an int before it is
        // subtracted from the long current time. Only non-deleted records newer than that are
        // read.
        RealmQuery realmQuery = realm.where(BreathTrainingRecordDBModel.class)
                .equalTo("deleted", false).greaterThan("timestamp", System.currentTimeMillis() - (7 * 24 * 60 * 60 * 1000));

        DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.SELECT, realmQuery);
        dbActionQueueItem.setDbObject(realm);
        dbActionQueueItem.addListener(new DBProcessListener() {
            @Override
            public void onProcessStarted(DBActionQueueItem actionItem) {

            }

            @Override
            public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                RealmResults<BreathTrainingRecordDBModel> selectedResult = (RealmResults<BreathTrainingRecordDBModel>)returnObject;

                if(selectedResult.size() > 0) {
                    HashMap<String, TreeMap<Long, BreathTrainingRecord>> recordHistories = BreathTrainingStore.instance().getRecordHistories();
                    // Used only to get a parser; each loop pass replaces it with the parsed row.
                    BreathTrainingRecord record = new BreathTrainingRecord();
                    RealmParser parser = record.getRealmParser();

                    for(BreathTrainingRecordDBModel dbModel : selectedResult) {
                        try {
                            record = (BreathTrainingRecord) parser.fromDBModel(dbModel);
                            TreeMap<Long, BreathTrainingRecord> deviceRecords;
                            // Merges into the map the store already holds. A record already in
                            // memory at the same timestamp is replaced by the Realm copy.
                            if(recordHistories.containsKey(record.getSerialNumber())) {
                                deviceRecords = recordHistories.get(record.getSerialNumber());
                            }
                            else {
                                deviceRecords = new TreeMap<>();
                            }
                            // Only rows with a final score above zero are kept. For an unseen
                            // serial number, the new TreeMap is stored only when its first record
                            // passes this test.
                            if(record.getFinalRecord().getScore() > 0) {
                                deviceRecords.put(record.getTimestamp(), record);
                                recordHistories.put(record.getSerialNumber(), deviceRecords);
                            }
                        } catch (IllegalAccessException | IllegalArgumentException
                                | InvocationTargetException | InstantiationException | NoSuchFieldException
                                | NoSuchMethodException e) {
                            // A row that fails to parse is skipped and the loop continues with the
                            // next one.
                            e.printStackTrace();
                        }
                    }
                    BreathTrainingStore.instance().setRecordHistory(recordHistories);
                }
            }

            @Override
            public void onProcessFailed(DBActionQueueItem actionItem, Error error) {
                Logger.error(actionItem.toString());
                Logger.error(error.getException());
            }

            @Override
            public void onProcessFinished(DBActionQueueItem actionItem) {
                // The loaded flag is set from here alone, so isReady depends on this first item
                // finishing.
                onDatabaseLoaded();
            }
        });
        actions.add(dbActionQueueItem);

        // Not deleted and not yet synced to the API, with no time limit, so older unsent records
        // are retried at each startup.
        RealmQuery uploadUnsyncRealmQuery = realm.where(BreathTrainingRecordDBModel.class)
                .equalTo("deleted", false).equalTo("syncAPI", false);

        DBActionQueueItem dbActionQueueItem1 = new DBActionQueueItem(DBManager.Action.SELECT, uploadUnsyncRealmQuery);
        dbActionQueueItem1.setDbObject(realm);
        dbActionQueueItem1.addListener(new DBProcessListener() {
            @Override
            public void onProcessStarted(DBActionQueueItem actionItem) {

            }

            @Override
            public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                RealmResults<BreathTrainingRecordDBModel> selectedResult = (RealmResults<BreathTrainingRecordDBModel>)returnObject;

                if(selectedResult.size() > 0) {
                    ArrayList<BreathTrainingRecord> recordHistories = new ArrayList<>();
                    BreathTrainingRecord record = new BreathTrainingRecord();
                    RealmParser parser = record.getRealmParser();

                    for(BreathTrainingRecordDBModel dbModel : selectedResult) {
                        try {
                            record = (BreathTrainingRecord) parser.fromDBModel(dbModel);
                            // Both tests must pass. Rows with a zero score are left unsent.
                            if(record.getFinalRecord().getScore() > 0 && isValidRecord(record)) {
                                recordHistories.add(record);
                            }
                        } catch (IllegalAccessException | IllegalArgumentException
                                | InvocationTargetException | InstantiationException | NoSuchFieldException
                                | NoSuchMethodException e) {
                            e.printStackTrace();
                        }
                    }

                    // Dispatched whenever the query found any rows, even if every row was filtered
                    // out and the list is empty.
                    Action action = new Action(Action.ActionType.UPLOAD_BREATH_TRAINING_RECORD);
                    action.addPayload(Payload.BreathTrainingRecordList, recordHistories);
                    Dispatcher.instance().dispatch(action);
                }
            }

            // Failures of this query are ignored. The loaded flag depends only on the first item.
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
     * Returns no items. Writes go through saveBreathTrainingRecord as actions arrive.
     */
    @Override
    public ArrayList<DBActionQueueItem> getSaveDBActionItems() {
        ArrayList<DBActionQueueItem> actions = new ArrayList<>();

        return actions;
    }

    /**
     * Wraps a single record so that both save paths share the list version.
     */
    private void saveBreathTrainingRecord(final BreathTrainingRecord record) {
        ArrayList<BreathTrainingRecord> dbModels = new ArrayList<>();
        dbModels.add(record);
        saveBreathTrainingRecord(dbModels);
    }

    /**
     * Converts records to Realm models on a background thread and queues one UPDATE for the whole
     * batch. On success, syncDB is set to true on the same record objects the caller passed in,
     * which are the store's own instances on the paths above.
     */
    private void saveBreathTrainingRecord(final ArrayList<BreathTrainingRecord> records) {
        new AsyncTask<Object, Integer, Object>() {

            @Override
            protected Object doInBackground(Object[] params) {
                ArrayList<RealmModel> dbModels = new ArrayList<>();
                for(BreathTrainingRecord record : records) {
                    try {
                        // A record that fails conversion is only printed and left out of the
                        // batch.
                        dbModels.add(record.toRealmDBModel());
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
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
                        for(BreathTrainingRecord record : records) {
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
                DBFactory.getManager(DBManager.DBType.REALM)
                        .queue(dbActionQueueItem);

                return null;
            }
        }.execute();
    }

    /**
     * Queues a hard delete of the Realm row that matches the record's appDbId. Used only by the
     * CompleteDelete path.
     */
    private void deleteBreathTrainingRecord(final BreathTrainingRecord record) {
        new AsyncTask<Object, Integer, Object>() {

            @Override
            protected Object doInBackground(Object[] params) {

                // The background task only hops back to the main looper. The Realm instance and
                // the query are built on the main thread and handed to the queue together.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Realm realm = Realm.getDefaultInstance();

                        RealmQuery realmQuery = realm.where(BreathTrainingRecordDBModel.class)
                                .equalTo("appDbId", record.getAppDbId());
                        // A failed delete is only logged. The record is already gone from the
                        // in-memory store by then.
                        DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.Delete, realmQuery);
                        dbActionQueueItem.setDbObject(realm);
                        dbActionQueueItem.addListener(new DBProcessListener() {
                            @Override
                            public void onProcessStarted(DBActionQueueItem actionItem) {

                            }

                            @Override
                            public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                                //not necessary to do anything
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
                        DBFactory.getManager(DBManager.DBType.REALM)
                                .queue(dbActionQueueItem);
                    }
                });

                return null;
            }
        }.execute();
    }

    /**
     * Posted to the main looper so that the store's synchronizeCommit and the flag change happen
     * on the main thread, in that order.
     */
    private void onDatabaseLoaded() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BreathTrainingStore.instance().synchronizeCommit();
                _loadedFromDB = true;
            }
        });
    }
    /**
     * Loads non-deleted records with timestamps in [start, end] from Realm and merges them into
     * the store. It commits only when at least one row came back.
     */
    private void getDateRangeDBRecord(final Date start, final Date end) {
        new AsyncTask<Object, Integer, Object>() {
            @Override
            protected Object doInBackground(Object[] params) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Realm realm = Realm.getDefaultInstance();
                        RealmQuery realmQuery = realm.where(BreathTrainingRecordDBModel.class)
                                .equalTo("deleted", false)
                                .between("timestamp",start.getTime(),end.getTime());

                        DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.SELECT, realmQuery);
                        dbActionQueueItem.setDbObject(realm);
                        dbActionQueueItem.addListener(new DBProcessListener() {
                            // Per-query state carried from onProcessSuccess to onProcessFinished,
                            // so the commit happens only when rows were merged.
                            boolean hasRecord = false;
                            @Override
                            public void onProcessStarted(DBActionQueueItem actionItem) {

                            }

                            @Override
                            public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                                RealmResults<BreathTrainingRecordDBModel> selectedResult = (RealmResults<BreathTrainingRecordDBModel>)returnObject;

                                // An empty result leaves hasRecord false, so the store is neither
                                // touched nor committed.
                                if(selectedResult.size() > 0) {
                                    hasRecord = true;
                                    HashMap<String, TreeMap<Long, BreathTrainingRecord>> recordHistories = BreathTrainingStore.instance().getRecordHistories();
                                    BreathTrainingRecord record = new BreathTrainingRecord();
                                    RealmParser parser = record.getRealmParser();

                                    for(BreathTrainingRecordDBModel dbModel : selectedResult) {
                                        try {
                                            record = (BreathTrainingRecord) parser.fromDBModel(dbModel);
                                            if(isValidRecord(record)) {
                                                TreeMap<Long, BreathTrainingRecord> deviceRecords;
                                                // Merges by serial number and timestamp, so a record
                                                // already in memory is replaced by its Realm copy.
                                                // Unlike the startup read, there is no score filter
                                                // here.
                                                if(recordHistories.containsKey(record.getSerialNumber())) {
                                                    deviceRecords = recordHistories.get(record.getSerialNumber());
                                                }
                                                else {
                                                    deviceRecords = new TreeMap<>();
                                                }
                                                deviceRecords.put(record.getTimestamp(), record);
                                                recordHistories.put(record.getSerialNumber(), deviceRecords);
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
                                    BreathTrainingStore.instance().setRecordHistory(recordHistories);
                                }
                            }

                            @Override
                            public void onProcessFailed(DBActionQueueItem actionItem, Error error) {
                                // A failure clears the flag, so onProcessFinished skips the
                                // commit.
                                hasRecord = false;
                                Logger.error(actionItem.toString());
                                Logger.error(error.getException());
                            }

                            @Override
                            public void onProcessFinished(DBActionQueueItem actionItem) {
                                if(hasRecord) {
                                    BreathTrainingStore.instance().commit();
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
    /**
     * Logs the record as JSON and returns true for every record. A JSON or reflection failure is
     * only printed and does not change the result, so the filters at the upload, bulk-update,
     * startup and date-range call sites keep every record they check.
     */
    public static boolean isValidRecord(BreathTrainingRecord record) {
        try {
            Logger.log("check BT record: " + record.toJsonString());
        } catch (IllegalAccessException | JSONException e) {
            e.printStackTrace();
        }
        return true;
    }
}
