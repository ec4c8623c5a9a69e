/*
 * Handles the flux actions for step data. It starts or stops the wristband SDK history and
 * real-time reads, turns real-time readings and hourly history into per-device hourly records and
 * per-hour merged records in StepStore, and sends API requests for uploads and ranged fetches.
 * Incoming hourly data goes through compareStepHourly, which drops stale records, then
 * mergeStepHourly, which keeps the hour's top step total, then compareMergedStepHourly, which
 * keeps changed hours. The results are added to the store, committed, and written to Realm through
 * queued DBActionQueueItems. At startup getReadDBActionItems supplies the read queries. The merged
 * read's finish callback calls onDatabaseLoaded, which sets the flag that isReady reports.
 */
package com.pelraro.hehahealth.flux.store;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;

import com.pelraro.db.DBActionQueueItem;
import com.pelraro.db.DBFactory;
import com.pelraro.db.DBManager;
import com.pelraro.db.DBProcessListener;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.ActionPayload;
import com.pelraro.flux.StoreHandler.StoreHandler;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.step.GetStepListDayRequest;
import com.pelraro.hehahealth.api.request.step.GetStepListHourRequest;
import com.pelraro.hehahealth.api.request.step.GetStepListWeekRequest;
import com.pelraro.hehahealth.api.request.step.UpdateStepRequest;
import com.pelraro.hehahealth.api.task.step.GetListByDayApiTask;
import com.pelraro.hehahealth.api.task.step.GetListByHourApiTask;
import com.pelraro.hehahealth.api.task.step.GetListByWeekApiTask;
import com.pelraro.hehahealth.api.task.step.UpdateStepsApiTask;
import com.pelraro.hehahealth.db.RealmDBHandler;
import com.pelraro.hehahealth.db.realmdbmodel.RealTimeStepDBModel;
import com.pelraro.hehahealth.db.realmdbmodel.StepHourlyDBModel;
import com.pelraro.hehahealth.db.realmdbmodel.StepHourlyMergedDBModel;
import com.pelraro.hehahealth.flux.DaoSDKHandler;
import com.pelraro.hehahealth.flux.InappSDKHandler;
import com.pelraro.hehahealth.flux.QiSDKHandler;
import com.pelraro.hehahealth.flux.classes.RealTimeStep;
import com.pelraro.hehahealth.flux.classes.StepDaily;
import com.pelraro.hehahealth.flux.classes.StepHourly;
import com.pelraro.hehahealth.flux.classes.StepHourlyMerged;
import com.pelraro.hehahealth.flux.cloning.HehaCloner;
import com.pelraro.hehahealth.utility.DateUtil;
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
import java.util.TreeMap;

public class StepStoreHandler extends StoreHandler implements RealmDBHandler.RealmableStoreHandler {

    /**
     * Public interval constants, exposed for other code.
     */
    public static final long DB_SAVE_INTERVAL = 30000L;
    public static final long API_UPLOAD_INTERVAL = 60000L;

    /**
     * Lazily created singleton; instance() is the only place it is assigned.
     */
    private static StepStoreHandler _instance = null;

    /**
     * Private so the single shared instance can only be obtained through instance().
     */
    private StepStoreHandler() {

    }

    /**
     * Synchronized so that two threads calling this at the same time during the first use cannot
     * both see null and create two handlers.
     */
    public static synchronized StepStoreHandler instance() {

        if (_instance == null) {
            _instance = new StepStoreHandler();
        }

        return _instance;
    }

    /**
     * Becomes true only inside onDatabaseLoaded's main-thread runnable, after the store's
     * synchronizeCommit. Until then isLoadedFromDB and isReady return false.
     */
    private boolean _loadedFromDB = false;

    /**
     * Returns true for every action type listed in the switch, even when required payloads are
     * missing and nothing is done. Only unlisted types reach default and return false, which tells
     * the caller whether this handler recognises the action at all.
     */
    @Override
    public boolean processAction(com.pelraro.flux.Action action, boolean forceUpdate) {

        boolean returnBoolean = true;

        switch (action.actionType()) {
            // The DeviceType payload picks the SDK handler: QI goes to QiSDKHandler, DAO goes to
            // DaoSDKHandler, and the four in-app types share InappSDKHandler. Any other device
            // type, or a missing payload, does nothing but still returns true.
            case WRISTBAND_SDK_GET_STEP_HISTORY: {
                if (action.hasPayload(Payload.DeviceType)) {
                    switch (action.getPayload(Payload.DeviceType)) {
                        case QI: {
                            QiSDKHandler.instance().startGetStepHistory();
                            break;
                        }
                        case DAO: {
                            DaoSDKHandler.instance().startGetStepHistory();
                            break;
                        }
                        case ANDROID_INAPP_NATIVE:
                        case ANDROID_INAPP_CP:
                        case IOS_INAPP_NATIVE:
                        case IOS_INAPP_CP: {
                            InappSDKHandler.instance().startGetStepHistory();
                            break;
                        }
                    }
                }
                break;
            }
            // Same device-type routing as the history case, here to start real-time step
            // reporting.
            case WRISTBAND_SDK_GET_REAL_TIME_STEP: {
                if (action.hasPayload(Payload.DeviceType)) {
                    switch (action.getPayload(Payload.DeviceType)) {
                        case QI: {
                            QiSDKHandler.instance().startRealTimeStep();
                            break;
                        }
                        case DAO: {
                            DaoSDKHandler.instance().startRealTimeStep();
                            break;
                        }
                        case ANDROID_INAPP_NATIVE:
                        case ANDROID_INAPP_CP:
                        case IOS_INAPP_NATIVE:
                        case IOS_INAPP_CP: {
                            InappSDKHandler.instance().startRealTimeStep();
                            break;
                        }
                    }
                }
                break;
            }
            // Same device-type routing, here to stop real-time step reporting.
            case WRISTBAND_SDK_STOP_REAL_TIME_STEP: {

                if (action.hasPayload(Payload.DeviceType)) {
                    switch (action.getPayload(Payload.DeviceType)) {
                        case QI: {
                            QiSDKHandler.instance().stopRealTimeStep();
                            break;
                        }
                        case DAO: {
                            DaoSDKHandler.instance().stopRealTimeStep();
                            break;
                        }
                        case ANDROID_INAPP_NATIVE:
                        case ANDROID_INAPP_CP:
                        case IOS_INAPP_NATIVE:
                        case IOS_INAPP_CP: {
                            InappSDKHandler.instance().stopRealTimeStep();
                            break;
                        }
                    }
                }
                break;
            }
            // Needs both the reading and the device type. The device type chooses whose latest
            // history record serves as the baseline for the hour's real-time figures.
            case UPDATE_REALTIME_STEP: {

                if (action.hasPayload(Payload.RealTimeStep) &&
                        action.hasPayload(Payload.DeviceType)) {
                    RealTimeStep step = action.getPayload(Payload.RealTimeStep);

                    // Cuts the reading's timestamp down to the start of its hour in the default
                    // time zone. For example, 14:37:52.123 becomes 14:00:00.000 on the same day.
                    // That value is the key for the hourly record.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(step.getTimestamp());
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    Date stepHourTime = calendar.getTime();

                    // Looks up the record already held for this serial number and hour, so the new
                    // reading can be compared with the real-time figures already counted for this
                    // hour.
                    StepHourly hourly = StepStore.instance().getHourlyHistory(step.getSerialNumber(), stepHourTime.getTime());

                    // For the first reading of an hour, a blank record starts with real-time
                    // figures at their defaults, so any positive difference below will pass the
                    // growth check.
                    if (hourly == null) {
                        hourly = new StepHourly();
                    }

                    // The serial number also fills deviceId.
                    hourly.setDeviceId(step.getSerialNumber());
                    hourly.setDeviceType(step.getDeviceType());
                    hourly.setSerialNumber(step.getSerialNumber());
                    hourly.setTimezone(step.getTimezone());
                    hourly.setWalkingTime(stepHourTime.getTime());
                    // Setting computed matters in compareStepHourly: when a stored record is
                    // marked computed, any newer record for that hour replaces it without a size
                    // check.
                    hourly.setComputed(true);

                    // Without a latest history record from the chosen SDK there is no baseline, so
                    // the branch saves nothing and the reading is dropped.
                    StepHourly dataLatestOfDay = null;
                    switch (action.getPayload(Payload.DeviceType)) {
                        case QI: {
                            dataLatestOfDay = QiSDKHandler.instance().getLatestHistoryRecord();
                            break;
                        }
                        case DAO: {
                            dataLatestOfDay = DaoSDKHandler.instance().getLatestHistoryRecord();
                            break;
                        }

                        case ANDROID_INAPP_NATIVE:
                        case ANDROID_INAPP_CP:
                        case IOS_INAPP_NATIVE:
                        case IOS_INAPP_CP: {
                            dataLatestOfDay = InappSDKHandler.instance().getLatestHistoryRecord();
                            break;
                        }
                    }

                    if (dataLatestOfDay != null) {
                        // The real-time values are treated as running totals for the day, and the
                        // baseline's cumulative totals are subtracted from them. For example, a
                        // real-time count of 5200 against a baseline of 4800 gives 400 steps for
                        // this hour. Calories, distance and duration are clamped at zero. Steps is
                        // not clamped, so a negative step difference simply fails the > 0 test
                        // below.
                        long latestSteps = step.getStep() - dataLatestOfDay.getCumulativeSteps();
                        double latestCalories = Math.max(0d, step.getCalories() - dataLatestOfDay.getCumulativeCalories());
                        double latestDistance = Math.max(0d, step.getDistance() - dataLatestOfDay.getCumulativeDistance());
                        double latestDuration = Math.max(0d, step.getRuntime() - dataLatestOfDay.getCumulativeDuration());

                        // Saves only if at least one metric is positive and larger than what this
                        // hour already records. With 300 steps stored, a new difference of 400
                        // saves. A difference of 300 saves only if calories, distance or duration
                        // grew.
                        if ((latestSteps > 0 && latestSteps > hourly.getRealTimeCalculatedStep()) ||
                                (latestCalories > 0d && latestCalories > hourly.getRealTimeCalculatedCalories()) ||
                                (latestDistance > 0d && latestDistance > hourly.getRealTimeCalculatedDistance()) ||
                                (latestDuration > 0d && latestDuration > hourly.getRealTimeCalculatedDuration())) {
                            // The new figures go onto a deep copy, so the hourly object fetched
                            // above is not changed by the setters that follow.
                            HehaCloner cloner = new HehaCloner();
                            StepHourly hourlyToSave = cloner.deepClone(hourly);

                            hourlyToSave.setRealTimeCalculatedStep(latestSteps);
                            hourlyToSave.setRealTimeCalculatedCalories(latestCalories);
                            hourlyToSave.setRealTimeCalculatedDistance(latestDistance);
                            hourlyToSave.setRealTimeCalculatedDuration(latestDuration);
                            // The baseline plus the difference rebuilds the running totals. With
                            // 4800 + 400 the record shows 5200 steps, matching the real-time
                            // reading. For a clamped metric whose reading fell below the baseline,
                            // the total simply stays at the baseline.
                            hourlyToSave.setCumulativeSteps(dataLatestOfDay.getCumulativeSteps() + latestSteps);
                            hourlyToSave.setCumulativeCalories(dataLatestOfDay.getCumulativeCalories() + latestCalories);
                            hourlyToSave.setCumulativeDistance(dataLatestOfDay.getCumulativeDistance() + latestDistance);
                            hourlyToSave.setCumulativeDuration(dataLatestOfDay.getCumulativeDuration() + latestDuration);

                            // Both flags false mark the copy as pending a Realm write and an API
                            // upload; saveStepHourly later sets syncDB back to true on success.
                            hourlyToSave.setSyncAPI(false);
                            hourlyToSave.setSyncDB(false);

                            ArrayList<StepHourly> saveData = new ArrayList<StepHourly>();
                            saveData.add(hourlyToSave);

                            // One record goes in, and each of these three steps returns at most
                            // one entry for it. That is why only index 0 of mergedData is looked
                            // at below.
                            saveData = this.compareStepHourly(saveData);

                            ArrayList<StepHourlyMerged> mergedData = this.mergeStepHourly(saveData);

                            mergedData = this.compareMergedStepHourly(mergedData);

                            if (!mergedData.isEmpty()) {

                                // Looks for an existing merged entry for this hour, so the new one
                                // can take its database id.
                                StepHourlyMerged oldStepHourly = StepStore.instance().getStepHourlyMerged(mergedData.get(0).getWalkingTime());

                                Logger.log(mergedData.get(0).toString());

                                if (oldStepHourly != null) {

                                    Logger.log(oldStepHourly.toString());

                                    // Copies the stored entry's appDbId onto the new merged entry,
                                    // so both refer to the same stored record for this hour.
                                    mergedData.get(0).setAppDbId(oldStepHourly.getAppDbId());
                                }

                                StepStore.instance().addStepHourlyMerged(mergedData);
                                this.saveStepHourlyMerged(mergedData);
                            }

                            // saveData holds the record only if compareStepHourly kept it.
                            // saveStepHourly below writes hourlyToSave whether or not it was kept.
                            StepStore.instance().addHourlyHistory(saveData);

                            this.saveStepHourly(hourlyToSave);

                            step.setSyncDB(false);
                            step.setSyncAPI(false);

                            // Puts the reading object into the store with false as the second
                            // argument. The startup DB load passes true for the same call.
                            StepStore.instance().setRealTimeStep((RealTimeStep) action.getPayload(Payload.RealTimeStep), false);

                            this.saveRealTimeStep(step);

                            // Called once after every store change in this branch, so the store
                            // changes are committed together.
                            StepStore.instance().commit();
                        }
                    }
                }

                break;
            }
            // Device history for the hour goes through compareStepHourly first, so only new or
            // improved records continue. Each survivor is then flagged as pending both the DB
            // write and the upload.
            case UPDATE_HOURLY_STEP_HISTORY: {
                if (action.hasPayload(Payload.HourlyHistory)) {
                    ArrayList<StepHourly> parsedData = (ArrayList<StepHourly>) action.getPayload(Payload.HourlyHistory);
                    parsedData = this.compareStepHourly(parsedData);

                    for (StepHourly stepHourly : parsedData) {
                        stepHourly.setSyncDB(false);
                        stepHourly.setSyncAPI(false);
                    }

                    // Merging runs before addHourlyHistory, so each record is compared with the
                    // hourly records the store held before this batch arrived.
                    ArrayList<StepHourlyMerged> mergedData = this.mergeStepHourly(parsedData);

                    StepStore.instance().addHourlyHistory(parsedData);

                    mergedData = this.compareMergedStepHourly(mergedData);

                    if (!mergedData.isEmpty()) {

                        // Captured once, so every merged entry in the loop is checked against the
                        // same current hour.
                        Date currentDate = new Date();

                        for (int i = 0; i < mergedData.size(); i++) {
                            StepHourlyMerged oldStepHourly = StepStore.instance().getStepHourlyMerged(mergedData.get(i).getWalkingTime());

                            if (oldStepHourly != null) {

                                mergedData.get(i).setAppDbId(oldStepHourly.getAppDbId());

                                Date oldDate = new Date(oldStepHourly.getWalkingTime());
                                // If the stored merged entry is for the current clock hour today
                                // and already carries a real-time step figure, it is kept instead
                                // of the incoming history entry. For example, at 14:20 a stored
                                // 14:00 entry with 350 real-time steps survives this batch.
                                // Date.getHours uses local time.
                                if (oldStepHourly.getRealTimeCalculatedStep() != 0 && DateUtil.isSameDay(currentDate, oldDate) && currentDate.getHours() == oldDate.getHours()) {
                                    // Removing and inserting at the same index swaps the element
                                    // in place. The list size stays the same, so the loop index
                                    // remains valid.
                                    mergedData.remove(i);
                                    mergedData.add(i, oldStepHourly);
                                }
                            }
                        }

                        StepStore.instance().addStepHourlyMerged(mergedData);
                        this.saveStepHourlyMerged(mergedData);
                    }

                    StepStore.instance().commit();

                    // Writes the accepted hourly records to Realm after the store commit. The
                    // write is queued from a background task.
                    this.saveStepHourly(parsedData);

                    // The upload payload is every hourly record the store reports as not yet
                    // uploaded, not only this batch. The dispatch time becomes the ApiSyncTime
                    // carried through to the request.
                    if (!parsedData.isEmpty()) {
                        //dispatch upload to api
                        final long currentTime = System.currentTimeMillis();
                        final ArrayList<StepHourly> data = StepStore.instance().getStepHourlyListToUpload();

                        String serialNumber = parsedData.get(0).getSerialNumber();

                        Action apiAction = new Action(Action.ActionType.UPLOAD_HOURLY_STEP_HISTORY);
                        apiAction.addPayload(Payload.HourlyHistory, data);
                        apiAction.addPayload(Payload.ApiSyncTime, currentTime);
                        Dispatcher.instance().dispatch(apiAction);
                    }
                }

                break;
            }
            // Needs both the records and their sync time. The store marks them as uploaded and
            // returns the records it changed, which may be null.
            case UPDATE_HOURLY_STEP_HISTORY_SYNC_API_FLAG: {
                if (action.hasPayload(Payload.HourlyHistory) &&
                        action.hasPayload(Payload.ApiSyncTime)) {
                    ArrayList<StepHourly> parsedData = (ArrayList<StepHourly>) action.getPayload(Payload.HourlyHistory);
                    long time = action.getPayload(Payload.ApiSyncTime);

                    ArrayList<StepHourly> dbData = StepStore.instance().markStepHourlyUploaded(parsedData, time);

                    StepStore.instance().commit();

                    // ApiFirstSync is set only by the startup query for rows not yet uploaded.
                    // Those rows are marked in Realm by running the same query again. Other
                    // uploads resave the records the store returned.
                    if (action.hasPayload(Payload.ApiFirstSync) && action.getPayload(Payload.ApiFirstSync)) {
                        this.updateStepHourlySyncAPIFlagInDB(parsedData, time);
                    } else {
                        if (dbData != null) {
                            this.saveStepHourly(dbData);
                        }
                    }
                }
                break;
            }
            // Wraps the records and sync time in an UpdateStepRequest. A missing ApiFirstSync
            // counts as false. The task is queued on ApiManager.
            case UPLOAD_HOURLY_STEP_HISTORY: {
                if (action.hasPayload(Payload.HourlyHistory) &&
                        action.hasPayload(Payload.ApiSyncTime)) {
                    ArrayList<StepHourly> parsedData = (ArrayList<StepHourly>) action.getPayload(Payload.HourlyHistory);
                    UpdateStepRequest updateStepRequest = new UpdateStepRequest();
                    updateStepRequest.setStepHourlyList(parsedData);
                    updateStepRequest.setSyncApiTime((long) action.getPayload(Payload.ApiSyncTime));
                    updateStepRequest.setFirstAPISync(action.hasPayload(Payload.ApiFirstSync) && action.getPayload(Payload.ApiFirstSync));
                    UpdateStepsApiTask task = new UpdateStepsApiTask(_context);
                    task.setRequest(updateStepRequest);
                    ApiManager.instance().addRequest(task);
                }
                break;
            }
            // Merged entries arriving as a payload are taken only when it is safe to overwrite. An
            // hour unknown locally is accepted. A known hour is accepted, reusing its appDbId,
            // only if the local entry was already uploaded. A local 14:00 entry with syncAPI false
            // therefore keeps its pending data, and the incoming 14:00 entry is skipped.
            case UPDATE_MERGED_HOURLY_STEP_HISTORY: {
                if (action.hasPayload(Payload.StepHourlyMerged)) {
                    ArrayList<StepHourlyMerged> parsedData = action.getPayload(Payload.StepHourlyMerged);
                    ArrayList<StepHourlyMerged> replacedStepHourlyMerge = new ArrayList<StepHourlyMerged>();

                    for (int i = 0; i < parsedData.size(); i++) {
                        StepHourlyMerged oldStepHourly = StepStore.instance().getStepHourlyMerged(parsedData.get(i).getWalkingTime());

                        if (oldStepHourly != null) {
                            parsedData.get(i).setAppDbId(oldStepHourly.getAppDbId());

                            if (oldStepHourly.isSyncAPI()) {
                                parsedData.get(i).setSyncAPI(true);
                                replacedStepHourlyMerge.add(parsedData.get(i));
                            }

                        } else {
                            replacedStepHourlyMerge.add(parsedData.get(i));
                        }
                    }


                    if (!replacedStepHourlyMerge.isEmpty()) {
                        StepStore.instance().addStepHourlyMerged(replacedStepHourlyMerge);
                        StepStore.instance().commit();

                        this.saveStepHourlyMerged(replacedStepHourlyMerge);
                    }
                }
                break;
            }
            // Daily history only goes into the store and is committed; this branch does not write
            // it to Realm.
            case UPDATE_DAILY_STEP_HISTORY: {

                if (action.hasPayload(Payload.DailyHistory)) {
                    ArrayList<StepDaily> parsedData = (ArrayList<StepDaily>) action.getPayload(Payload.DailyHistory);

                    StepStore.instance().addStepDailyMerged(parsedData);
                    StepStore.instance().commit();
                }

                break;
            }
            case UPDATE_WEEKLY_STEP_HISTORY: {

                if (action.hasPayload(Payload.WeeklyHistory)) {
                }

                break;
            }
            // The request constructor takes the end date before the start date; the daily and
            // hourly calls below pass them in the same order.
            case API_CALL_STEP_GET_WEEKLY: {
                if (action.hasPayload(Payload.RecordStartDate) &&
                        action.hasPayload(Payload.RecordEndDate)) {

                    Date startDate = action.getPayload(Payload.RecordStartDate);
                    Date endDate = action.getPayload(Payload.RecordEndDate);

                    Log.d("weekly API call!!!", "startDate: " + startDate.toLocaleString() + ", endDate: " + endDate.toLocaleString());

                    GetStepListWeekRequest request = new GetStepListWeekRequest(endDate, startDate);
                    GetListByWeekApiTask task = new GetListByWeekApiTask(_context);
                    task.setRequest(request);

                    ApiManager.instance().addRequest(task);
                }
                break;
            }
            case API_CALL_STEP_GET_DAILY: {
                if (action.hasPayload(Payload.RecordStartDate) &&
                        action.hasPayload(Payload.RecordEndDate)) {

                    Date startDate = action.getPayload(Payload.RecordStartDate);
                    Date endDate = action.getPayload(Payload.RecordEndDate);

                    Logger.log("daily API call!!! - startDate: " + startDate.toLocaleString() + ", endDate: " + endDate.toLocaleString());

                    GetStepListDayRequest request = new GetStepListDayRequest(endDate, startDate);
                    GetListByDayApiTask task = new GetListByDayApiTask(_context);
                    task.setRequest(request);

                    ApiManager.instance().addRequest(task);
                }
                break;
            }

            case API_CALL_STEP_GET_HOURLY: {

                if (action.hasPayload(Payload.RecordStartDate) &&
                        action.hasPayload(Payload.RecordEndDate)) {

                    Date startDate = action.getPayload(Payload.RecordStartDate);
                    Date endDate = action.getPayload(Payload.RecordEndDate);

                    Logger.log("hourly API call!!! - startDate: " + startDate.toLocaleString() + ", endDate: " + endDate.toLocaleString());

                    GetStepListHourRequest request = new GetStepListHourRequest(endDate, startDate);
                    GetListByHourApiTask task = new GetListByHourApiTask(_context);
                    task.setRequest(request);

                    ApiManager.instance().addRequest(task);
                }
                break;
            }
            // The query window is the end date back to the start date: dateBackFrom is the end and
            // the duration is end minus start. For example, a start of 10:00 and an end of 18:00
            // give an 8-hour duration, and the query covers 10:00 to 18:00. firstLoad is false, so
            // the loaded entries are committed.
            case DB_CALL_STEP_GET_HOURLY: {

                if (action.hasPayload(Payload.RecordStartDate) &&
                        action.hasPayload(Payload.RecordEndDate)) {

                    final long startDateTimestamp = ((Date) (action.getPayload(Payload.RecordStartDate))).getTime();
                    final long endDateTimestamp = ((Date) (action.getPayload(Payload.RecordEndDate))).getTime();

                    Log.d("hourly DB fetch!!!", "startDate: " + (new Date(startDateTimestamp)).toLocaleString() + ", endDate: " + (new Date(endDateTimestamp)).toLocaleString());

                    // queue the merged hourly read on the main thread
                    new AsyncTask() {
                        @Override
                        protected Object doInBackground(Object[] params) {

                            // Building and queuing the item on the main looper opens the query's
                            // Realm through getDefaultInstance on that thread. Realm instances are
                            // tied to the thread that opened them.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    DBActionQueueItem item = getMergedHourlyStepDBActionQueueItem(endDateTimestamp, endDateTimestamp - startDateTimestamp, false);
                                    DBManager manager = DBFactory.getManager(DBManager.DBType.REALM);
                                    manager.queue(item);
                                }
                            });

                            return null;
                        }
                    }.execute();
                }
                break;
            }
            case DB_CALL_STEP_GET_DAILY: {

                break;
            }
            // Resets the store only when the ResetStore payload is present and true.
            case RESET_STORE: {
                if (action.hasPayload(ActionPayload.ResetStore) && action.getPayload(ActionPayload.ResetStore)) {
                    StepStore.instance().reset();
                }
                break;
            }
            default: {
                returnBoolean = false;
            }
        }

        return returnBoolean;
    }

    /**
     * Decides whether an incoming record may replace the one stored for the same serial number and
     * hour. If nothing is stored, the record is returned as is. If the stored record is computed,
     * it is always replaced. A stored device record is replaced only if some metric total (base
     * plus real-time) is strictly larger. Otherwise null is returned.
     */
    @Nullable
    private StepHourly compareStepHourly(StepHourly stepHourly) {
        StepHourly oldStepHourly = StepStore.instance().getHourlyHistory(stepHourly.getSerialNumber(), stepHourly.getWalkingTime());

        if (oldStepHourly != null) {
            // Reusing appDbId is what makes the save overwrite the existing row rather than add a
            // second one for the same hour.
            if (oldStepHourly.isComputed()) {
                stepHourly.setAppDbId(oldStepHourly.getAppDbId());
            } else {
                if (stepHourly.getSteps() + stepHourly.getRealTimeCalculatedStep() > oldStepHourly.getSteps() + oldStepHourly.getRealTimeCalculatedStep() ||
                        stepHourly.getCalories() + stepHourly.getRealTimeCalculatedCalories() > oldStepHourly.getCalories() + oldStepHourly.getRealTimeCalculatedCalories() ||
                        stepHourly.getDistance() + stepHourly.getRealTimeCalculatedDistance() > oldStepHourly.getDistance() + oldStepHourly.getRealTimeCalculatedDistance() ||
                        stepHourly.getDuration() + stepHourly.getRealTimeCalculatedDuration() > oldStepHourly.getDuration() + oldStepHourly.getRealTimeCalculatedDuration()) {
                    stepHourly.setAppDbId(oldStepHourly.getAppDbId());
                } else {
                    // Example: a stored device record has 300 + 0 steps and the incoming record
                    // has 280 + 0. If no other metric grew, the incoming record is dropped.
                    stepHourly = null;
                }
            }
        }

        return stepHourly;
    }

    /**
     * Keeps the input order and leaves out the records the single-record check rejected. An empty
     * input returns an empty list.
     */
    private ArrayList<StepHourly> compareStepHourly(ArrayList<StepHourly> stepHourlies) {

        ArrayList<StepHourly> returnArray = new ArrayList<StepHourly>();

        for (StepHourly stepHourly : stepHourlies) {

            StepHourly result = this.compareStepHourly(stepHourly);

            if (result != null) {
                returnArray.add(result);
            }
        }

        return returnArray;
    }

    /**
     * For each candidate, looks at every hourly record the store holds for the same hour and keeps
     * the candidate only if none has a strictly larger step total. Ties keep it. For example, with
     * 500 stored, a 450 candidate is dropped and a 500 candidate is kept. Only steps are compared.
     * An hour with no stored records always yields an entry.
     */
    private ArrayList<StepHourlyMerged> mergeStepHourly(ArrayList<StepHourly> stepHourlies) {

        ArrayList<StepHourlyMerged> mergedStepHourly = new ArrayList<StepHourlyMerged>();

        for (StepHourly compareData : stepHourlies) {

            ArrayList<StepHourly> stepHourlyList = StepStore.instance().getHourlyHistory(compareData.getWalkingTime());

            if (stepHourlyList.isEmpty()) {
                mergedStepHourly.add(new StepHourlyMerged(compareData));
            } else {
                boolean largest = true;

                for (StepHourly stepHourly : stepHourlyList) {
                    if (stepHourly.getSteps() + stepHourly.getRealTimeCalculatedStep() > compareData.getSteps() + compareData.getRealTimeCalculatedStep()) {
                        largest = false;
                        break;
                    }
                }

                if (largest) {
                    mergedStepHourly.add(new StepHourlyMerged(compareData));
                }
            }
        }

        return mergedStepHourly;
    }

    /**
     * Compares against the store's merged map keyed by walkingTime. An hour is kept if it is new,
     * or if its step total differs from the stored one in either direction. Every kept hour is
     * copied into a fresh StepHourlyMerged flagged as pending the DB write and upload. An
     * unchanged hour is dropped, and the caller then skips the merged save.
     */
    private ArrayList<StepHourlyMerged> compareMergedStepHourly(ArrayList<StepHourlyMerged> stepHourlies) {

        TreeMap<Long, StepHourlyMerged> mergedStepHourly = StepStore.instance().getStepHourlyMerged();
        ArrayList<StepHourlyMerged> replacedStepHourlyMerge = new ArrayList<StepHourlyMerged>();

        for (StepHourly newValue : stepHourlies) {

            if (!mergedStepHourly.containsKey(newValue.getWalkingTime())) {
                StepHourlyMerged data = new StepHourlyMerged(newValue);
                data.setSyncAPI(false);
                data.setSyncDB(false);
                replacedStepHourlyMerge.add(data);
            } else {

                StepHourlyMerged oldValue = mergedStepHourly.get(newValue.getWalkingTime());

                if (newValue.getSteps() + newValue.getRealTimeCalculatedStep() != oldValue.getSteps() + oldValue.getRealTimeCalculatedStep()) {
                    StepHourlyMerged data = new StepHourlyMerged(newValue);
                    data.setSyncAPI(false);
                    data.setSyncDB(false);
                    replacedStepHourlyMerge.add(data);
                }
            }
        }

        return replacedStepHourlyMerge;
    }

    @Override
    public boolean isLoadedFromDB() {
        return _loadedFromDB;
    }

    // Realm function

    @Override
    public ArrayList<DBActionQueueItem> getReadDBActionItems() {
        // Returns the four startup reads in this order: real-time, seven days of hourly, seven
        // days of merged hourly, and hourly rows not yet uploaded. Only the merged read passes
        // firstLoad to code that uses it, by calling onDatabaseLoaded.
        ArrayList<DBActionQueueItem> returnArray = new ArrayList<DBActionQueueItem>();

        // real time
        DBActionQueueItem item = new DBActionQueueItem(DBManager.Action.SELECT, RealTimeStepDBModel.class);
        item.addListener(new DBProcessListener() {
            @Override
            public void onProcessStarted(DBActionQueueItem item) {

            }

            @Override
            public void onProcessSuccess(DBActionQueueItem item, Object result) {
                // Each stored real-time row is converted and passed to the store with true as its
                // second argument. A row that fails reflective conversion is printed and skipped.
                RealmResults<RealTimeStepDBModel> dbModels = (RealmResults<RealTimeStepDBModel>) result;
                for (RealTimeStepDBModel dbModel : dbModels) {
                    try {
                        RealTimeStep realTimeStep = new RealTimeStep();
                        RealTimeStep data = (RealTimeStep) realTimeStep.getRealmParser().fromDBModel(dbModel);

                        if (data != null) {
                            Logger.log("latestHour!!! - RealTime from DB - Time: " + data.getTimestamp().toLocaleString() + ", Step: " + data.getStep());
                        }

                        StepStore.instance().setRealTimeStep(data, true);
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
            public void onProcessFailed(DBActionQueueItem item, Error e) {
                Logger.error(item.toString());
                Logger.error(e.getException());
            }

            @Override
            public void onProcessFinished(DBActionQueueItem item) {

            }
        });
        returnArray.add(item);

        // Sets the window end to local midnight at the start of tomorrow. The span 7 * 24 * 60 *
        // 60 * 1000 = 604,800,000 ms fits in an int and covers today plus the six days before.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // start of tomorrow, so today is included
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        // 7 days hourly
        item = this.getHourlyStepDBActionQueueItem(calendar.getTime().getTime(), 7 * 24 * 60 * 60 * 1000, true);
        returnArray.add(item);

        // 7 days merged hourly
        item = this.getMergedHourlyStepDBActionQueueItem(calendar.getTime().getTime(), 7 * 24 * 60 * 60 * 1000, true);
        returnArray.add(item);

        // hourly history
        // get all data that is not synced
        item = this.getHourlyStepNotUploadedDBActionQueueItem(calendar.getTime().getTime());
        // The same midnight is both the cutoff for rows not yet uploaded and the ApiSyncTime of
        // the upload that this read dispatches.
        returnArray.add(item);

        return returnArray;
    }

    /**
     * Builds a SELECT over hourly rows whose walkingTime lies in [dateBackFrom - duration,
     * dateBackFrom]; Realm's between includes both ends. The Realm is stored on the item as its
     * dbObject.
     */
    private DBActionQueueItem getHourlyStepDBActionQueueItem(long dateBackFrom, long duration, final boolean firstLoad) {
        Realm realm = Realm.getDefaultInstance();

        RealmQuery<StepHourlyDBModel> stepHourlyDBModelRealmQuery = realm.where(StepHourlyDBModel.class).between("walkingTime", dateBackFrom - duration, dateBackFrom);

        DBActionQueueItem item = new DBActionQueueItem(DBManager.Action.SELECT, stepHourlyDBModelRealmQuery);
        item.setDbObject(realm);
        item.addListener(new DBProcessListener() {
            @Override
            public void onProcessStarted(DBActionQueueItem item) {

            }

            @Override
            public void onProcessSuccess(DBActionQueueItem item, Object result) {
                RealmResults<StepHourlyDBModel> dbModels = (RealmResults<StepHourlyDBModel>) result;
                for (StepHourlyDBModel dbModel : dbModels) {
                    try {
                        StepHourly stepHourly = new StepHourly();
                        StepHourly data = (StepHourly) stepHourly.getRealmParser().fromDBModel(dbModel);

                        // Loads each row into the store by serial number and hour without
                        // committing. The startup commit happens later in onDatabaseLoaded.
                        StepStore.instance().setHourlyHistory(data.getSerialNumber(), data.getWalkingTime(), data);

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
            public void onProcessFailed(DBActionQueueItem item, Error e) {
                Logger.error(item.toString());
                Logger.error(e.getException());
            }

            @Override
            public void onProcessFinished(DBActionQueueItem item) {

            }
        });

        return item;
    }

    /**
     * Selects hourly rows with syncAPI false and walkingTime at or before the cutoff. The startup
     * upload uses it, and so does updateStepHourlySyncAPIFlagInDB, which reads the Realm back from
     * the item's dbObject.
     */
    private DBActionQueueItem getHourlyStepNotUploadedDBActionQueueItem(final long dateBackFrom) {
        Realm realm = Realm.getDefaultInstance();

        RealmQuery<StepHourlyDBModel> stepHourlyDBModelRealmQuery = realm.where(StepHourlyDBModel.class).equalTo("syncAPI", false).lessThanOrEqualTo("walkingTime", dateBackFrom);

        DBActionQueueItem item = new DBActionQueueItem(DBManager.Action.SELECT, stepHourlyDBModelRealmQuery);
        item.setDbObject(realm);
        item.addListener(new DBProcessListener() {
            @Override
            public void onProcessStarted(DBActionQueueItem item) {

            }

            @Override
            public void onProcessSuccess(DBActionQueueItem item, Object result) {
                RealmResults<StepHourlyDBModel> dbModels = (RealmResults<StepHourlyDBModel>) result;
                ArrayList<StepHourly> inAppModels = new ArrayList<StepHourly>();

                for (StepHourlyDBModel dbModel : dbModels) {
                    try {
                        StepHourly stepHourly = new StepHourly();
                        StepHourly inAppModel = (StepHourly) stepHourly.getRealmParser().fromDBModel(dbModel);
                        inAppModels.add(inAppModel);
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

                // Dispatches an upload marked as the first sync, even when no rows matched and the
                // list is empty. The sync time is the query cutoff, so the later flag update can
                // rerun the same query.
                Action action = new Action(Action.ActionType.UPLOAD_HOURLY_STEP_HISTORY);
                action.addPayload(Payload.HourlyHistory, inAppModels);
                action.addPayload(Payload.ApiSyncTime, dateBackFrom);
                action.addPayload(Payload.ApiFirstSync, true);
                Dispatcher.instance().dispatch(action);
            }

            @Override
            public void onProcessFailed(DBActionQueueItem item, Error e) {
                Logger.error(item.toString());
                Logger.error(e.getException());
            }

            @Override
            public void onProcessFinished(DBActionQueueItem item) {

            }
        });

        return item;
    }

    /**
     * Reads merged rows in [dateBackFrom - duration, dateBackFrom] into the store. On the first
     * load the commit is left to onDatabaseLoaded's synchronizeCommit. Later loads commit here.
     */
    private DBActionQueueItem getMergedHourlyStepDBActionQueueItem(long dateBackFrom, long duration, final boolean firstLoad) {
        Realm realm = Realm.getDefaultInstance();

        RealmQuery<StepHourlyMergedDBModel> stepHourlyDBModelRealmQuery = realm.where(StepHourlyMergedDBModel.class).between("walkingTime", dateBackFrom - duration, dateBackFrom);

        DBActionQueueItem item = new DBActionQueueItem(DBManager.Action.SELECT, stepHourlyDBModelRealmQuery);
        item.addListener(new DBProcessListener() {
            @Override
            public void onProcessStarted(DBActionQueueItem item) {

            }

            @Override
            public void onProcessSuccess(DBActionQueueItem item, Object result) {
                RealmResults<StepHourlyMergedDBModel> dbModels = (RealmResults<StepHourlyMergedDBModel>) result;
                ArrayList<StepHourlyMerged> returnArray = new ArrayList<StepHourlyMerged>();
                for (StepHourlyMergedDBModel dbModel : dbModels) {
                    try {
                        StepHourlyMerged stepHourly = new StepHourlyMerged();
                        StepHourlyMerged data = (StepHourlyMerged) stepHourly.getRealmParser().fromDBModel(dbModel);

                        returnArray.add(data);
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

                if (returnArray.size() > 0) {
                    // Logs the last entry of the result list.
                    StepHourlyMerged stepHourlyMerged = returnArray.get(returnArray.size() - 1);
                    Logger.log("latestHour!!! - Merged from DB© - Time: " + (new Date(stepHourlyMerged.getWalkingTime())).toLocaleString() + ", Steps: " + stepHourlyMerged.getSteps() + ", CumulativeSteps: " + stepHourlyMerged.getCumulativeSteps() + ", RealTimeCalculatedStep: " + stepHourlyMerged.getRealTimeCalculatedStep());
                }

                StepStore.instance().addStepHourlyMerged(returnArray);

                if (!firstLoad) {
                    StepStore.instance().commit();
                }
            }

            @Override
            public void onProcessFailed(DBActionQueueItem item, Error e) {
                Logger.error(item.toString());
                Logger.error(e.getException());
            }

            @Override
            public void onProcessFinished(DBActionQueueItem item) {
                // Runs in onProcessFinished rather than onProcessSuccess. This is the only call of
                // onDatabaseLoaded, so the loaded flag depends on this startup read.
                if (firstLoad) {
                    onDatabaseLoaded();
                }
            }
        });

        return item;
    }

    @Override
    public ArrayList<DBActionQueueItem> getSaveDBActionItems() {
        // No items are returned here; writes go through the save methods, which queue their own
        // UPDATE items.
        ArrayList<DBActionQueueItem> returnArray = new ArrayList<DBActionQueueItem>();

        return returnArray;
    }

    /**
     * Posts to the main looper, so the store's synchronizeCommit and the loaded flag change happen
     * there, in that order. isReady turns true only after that.
     */
    private void onDatabaseLoaded() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                StepStore.instance().synchronizeCommit();
                _loadedFromDB = true;
            }
        });
    }

    @Override
    public boolean isReady() {
        return isLoadedFromDB();
    }

    /**
     * Wraps the single model in a one-element list.
     */
    private void saveRealTimeStep(RealTimeStep model) {
        ArrayList<RealTimeStep> models = new ArrayList<RealTimeStep>();
        models.add(model);

        this.saveRealTimeStep(models);
    }

    /**
     * Converts the models to Realm objects on an AsyncTask thread and queues one UPDATE item for
     * them all. A model whose reflective conversion fails is printed and left out, and the rest
     * are still saved. On success syncDB is set on the same in-memory objects that were passed in.
     */
    private void saveRealTimeStep(final ArrayList<RealTimeStep> models) {
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                final ArrayList<RealmModel> dbModels = new ArrayList<RealmModel>();

                for (RealTimeStep model : models) {

                    try {
                        dbModels.add(model.toRealmDBModel());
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

                DBActionQueueItem item = new DBActionQueueItem(DBManager.Action.UPDATE, dbModels);
                item.addListener(new DBProcessListener() {
                    @Override
                    public void onProcessStarted(DBActionQueueItem item) {

                    }

                    @Override
                    public void onProcessSuccess(DBActionQueueItem item, Object result) {
                        for (RealTimeStep model : models) {
                            model.setSyncDB(true);
                        }
                    }

                    @Override
                    public void onProcessFailed(DBActionQueueItem item, Error e) {
                        Logger.error(item.toString());
                        Logger.error(e.getException());
                    }

                    @Override
                    public void onProcessFinished(DBActionQueueItem item) {

                    }
                });
                DBManager manager = DBFactory.getManager(DBManager.DBType.REALM);
                manager.queue(item);

                return null;
            }
        };

        asyncTask.execute();
    }

    /**
     * Wraps the single model in a one-element list.
     */
    private void saveStepHourly(StepHourly model) {
        ArrayList<StepHourly> models = new ArrayList<StepHourly>();
        models.add(model);

        this.saveStepHourly(models);
    }

    /**
     * Same background conversion and queued UPDATE as the real-time save. On success syncDB
     * becomes true on the passed StepHourly objects, including those the callers also gave to the
     * store.
     */
    private void saveStepHourly(final ArrayList<StepHourly> models) {
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                final ArrayList<RealmModel> dbModels = new ArrayList<RealmModel>();

                for (StepHourly model : models) {

                    try {
                        dbModels.add(model.toRealmDBModel());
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

                DBActionQueueItem item = new DBActionQueueItem(DBManager.Action.UPDATE, dbModels);
                item.addListener(new DBProcessListener() {
                    @Override
                    public void onProcessStarted(DBActionQueueItem item) {

                    }

                    @Override
                    public void onProcessSuccess(DBActionQueueItem item, Object result) {
                        for (StepHourly model : models) {
                            model.setSyncDB(true);
                        }
                    }

                    @Override
                    public void onProcessFailed(DBActionQueueItem item, Error e) {
                        Logger.error(item.toString());
                        Logger.error(e.getException());
                    }

                    @Override
                    public void onProcessFinished(DBActionQueueItem item) {

                    }
                });

                DBManager manager = DBFactory.getManager(DBManager.DBType.REALM);
                manager.queue(item);

                return null;
            }
        };

        asyncTask.execute();
    }

    /**
     * Runs on the main looper so the query's Realm is opened there. The time must match the
     * ApiSyncTime of the first-sync upload, so the query finds the same rows that upload took.
     */
    private void updateStepHourlySyncAPIFlagInDB(final ArrayList<StepHourly> models, final long time) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                DBActionQueueItem item = getHourlyStepNotUploadedDBActionQueueItem(time);
                // Gives the reused query item a listener via setListener that marks the matching
                // rows as uploaded.
                item.setListener(new DBProcessListener() {
                    @Override
                    public void onProcessStarted(DBActionQueueItem item) {

                    }

                    @Override
                    public void onProcessSuccess(DBActionQueueItem item, Object result) {
                        final RealmResults<StepHourlyDBModel> dbModels = (RealmResults<StepHourlyDBModel>) result;
                        Log.d("first sync step!!!", "query onProcessSuccess - size: " + dbModels.size());
                        // Changes go through the Realm the query was built on, held as the item's
                        // dbObject, because Realm objects can only be modified inside a
                        // transaction on their own Realm. executeTransaction commits every syncAPI
                        // change at once.
                        Realm realm = ((Realm) item.getDbObject());
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                for (StepHourlyDBModel dbModel : dbModels) {
                                    dbModel.setSyncAPI(true);
                                }
                            }
                        });
                    }

                    @Override
                    public void onProcessFailed(DBActionQueueItem item, Error e) {
                        Logger.error(item.toString());
                        Logger.error(e.getException());
                    }

                    @Override
                    public void onProcessFinished(DBActionQueueItem item) {

                    }
                });
                DBManager manager = DBFactory.getManager(DBManager.DBType.REALM);
                manager.queue(item);
            }
        });
    }

    /**
     * Wraps the single model in a one-element list.
     */
    private void saveStepDaily(StepDaily model) {
        ArrayList<StepDaily> models = new ArrayList<StepDaily>();
        models.add(model);

        this.saveStepDaily(models);
    }

    /**
     * Same background conversion and queued UPDATE pattern for daily records, setting syncDB on
     * success.
     */
    private void saveStepDaily(final ArrayList<StepDaily> models) {
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                final ArrayList<RealmModel> dbModels = new ArrayList<RealmModel>();

                for (StepDaily model : models) {

                    try {
                        dbModels.add(model.toRealmDBModel());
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

                DBActionQueueItem item = new DBActionQueueItem(DBManager.Action.UPDATE, dbModels);
                item.addListener(new DBProcessListener() {
                    @Override
                    public void onProcessStarted(DBActionQueueItem item) {

                    }

                    @Override
                    public void onProcessSuccess(DBActionQueueItem item, Object result) {
                        for (StepDaily model : models) {
                            model.setSyncDB(true);
                        }
                    }

                    @Override
                    public void onProcessFailed(DBActionQueueItem item, Error e) {
                        Logger.error(item.toString());
                        Logger.error(e.getException());
                    }

                    @Override
                    public void onProcessFinished(DBActionQueueItem item) {

                    }
                });
                DBManager manager = DBFactory.getManager(DBManager.DBType.REALM);
                manager.queue(item);

                return null;
            }
        };

        asyncTask.execute();
    }

    /**
     * Unlike the other saves, this one moves back to the main looper before converting and
     * queuing. The AsyncTask only performs the post. On success syncDB is set on the passed merged
     * objects.
     */
    private void saveStepHourlyMerged(final ArrayList<StepHourlyMerged> models) {
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {

                Handler handler = new Handler(Looper.getMainLooper());

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        final ArrayList<RealmModel> dbModels = new ArrayList<RealmModel>();

                        for (StepHourlyMerged model : models) {

                            try {
                                dbModels.add(model.toRealmDBModel());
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

                        DBActionQueueItem item = new DBActionQueueItem(DBManager.Action.UPDATE, dbModels);
                        item.addListener(new DBProcessListener() {
                            @Override
                            public void onProcessStarted(DBActionQueueItem item) {

                            }

                            @Override
                            public void onProcessSuccess(DBActionQueueItem item, Object result) {
                                for (StepHourlyMerged model : models) {
                                    model.setSyncDB(true);
                                }
                            }

                            @Override
                            public void onProcessFailed(DBActionQueueItem item, Error e) {
                                Logger.error(item.toString());
                                Logger.error(e.getException());
                            }

                            @Override
                            public void onProcessFinished(DBActionQueueItem item) {

                            }
                        });
                        DBManager manager = DBFactory.getManager(DBManager.DBType.REALM);
                        manager.queue(item);
                    }
                });

                return null;
            }
        };

        asyncTask.execute();
    }
}
