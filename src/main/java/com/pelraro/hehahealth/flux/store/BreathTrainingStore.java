/*
 * Keeps breath-training sessions in memory, keyed first by device serial number and then by
 * timestamp, and derives per-day score and heart-rate averages from them. Writers
 * (setRecordHistory, addRecordHistory, setFinalRecord, updateServerId, removeZeroRecord) change
 * the live maps and raise dirty flags. The public Copy getters then hand out deep clones, which
 * are rebuilt lazily and only while a flag is set. Only setFinalRecord and the bulk
 * setRecordHistory recompute the daily averages for the days they touch. Daily and ranged reads
 * call onDailyDataRequested, which widens a week-by-week window going back from the current week
 * and dispatches API and database actions only for weeks not yet requested.
 */
package com.pelraro.hehahealth.flux.store;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.cedarsoftware.util.DeepEquals;
import com.crashlytics.android.Crashlytics;
import com.ralbero.mitacsdk.QuanotraCPCEKG;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.flux.classes.BreathTrainingDailyRecord;
import com.pelraro.hehahealth.flux.classes.BreathTrainingRecord;
import com.pelraro.hehahealth.flux.classes.RealmableQuanotraCPCEKG;
import com.pelraro.hehahealth.flux.cloning.HehaCloner;
import com.pelraro.hehahealth.utility.ChartUtils;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.libcore.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BreathTrainingStore extends Store {
    /**
     * Created lazily by instance(); every caller shares this one object.
     */
    private static BreathTrainingStore _instance = null;
    private static final String TAG = BreathTrainingStore.class.getSimpleName();

    // number of weekly windows already requested, counted back from the current week
    private int preloadDailyWindowCount;

    /**
     * Random id generated once per store instance; reset() leaves it unchanged.
     */
    private String appDbId = UUID.randomUUID().toString();

    /**
     * Live data: each serial number maps to that device's records ordered by timestamp. The
     * package-level getters expose it directly, while public readers get clones through the Copy
     * getters.
     */
    private HashMap<String, TreeMap<Long, BreathTrainingRecord>> recordHistory = new HashMap<>();
    /**
     * Deep clone of recordHistory served to public readers; it is rebuilt only while
     * isRecordHistoryModified is set, so between writes every caller receives the same clone
     * object.
     */
    private HashMap<String, TreeMap<Long, BreathTrainingRecord>> recordHistoryCopy = new HashMap<>();
    /**
     * Starts true so the first copy request always clones; every writer sets it and only a
     * successful clone clears it.
     */
    private boolean isRecordHistoryModified = true;

    /**
     * Per-day averages keyed by formatDailyEntryKey of the day; a day whose records have no final
     * record maps to null.
     */
    private TreeMap<Long, BreathTrainingDailyRecord> storeDailyRecordHistory = new TreeMap<>();
    /**
     * Clone of storeDailyRecordHistory handed to callers, refreshed by the same rule as
     * recordHistoryCopy but driven by isDailyHistoryModified.
     */
    private TreeMap<Long, BreathTrainingDailyRecord> storeDailyRecordHistoryCopy = new TreeMap<>();
    private boolean isDailyHistoryModified = true;

    /**
     * reset() builds the empty maps and primes both cached copies before the first caller arrives.
     */
    private BreathTrainingStore() {
        reset();
    }

    /**
     * Synchronized so two threads asking at once cannot build two stores; later calls return the
     * same object.
     */
    public static synchronized BreathTrainingStore instance() {
        if (_instance == null) {
            _instance = new BreathTrainingStore();
        }

        return _instance;
    }

    /**
     * Returns the live map, not a copy; changes made through it do not raise the dirty flag.
     */
    HashMap<String, TreeMap<Long, BreathTrainingRecord>> getRecordHistories() {
        return recordHistory;
    }

    public HashMap<String, TreeMap<Long, BreathTrainingRecord>> getRecordHistoriesCopy() {
        // If deepClone hits a ConcurrentModificationException because the live map changed while
        // being walked, the error is logged and the flag stays set. The previous clone is
        // returned, so the next call retries.
        if (isRecordHistoryModified) {
            try {
                recordHistoryCopy = new HehaCloner().deepClone(getRecordHistories());
                isRecordHistoryModified = false;
            } catch (ConcurrentModificationException ex) {
                Crashlytics.logException(ex);
            }
        }
        return recordHistoryCopy;
    }

    TreeMap<Long, BreathTrainingDailyRecord> getDailyRecordHistory() {
        return storeDailyRecordHistory;
    }

    public TreeMap<Long, BreathTrainingDailyRecord> getDailyRecordHistoryCopy() {
        // Same lazy rule as getRecordHistoriesCopy: a failed clone leaves the old copy in place
        // and the flag set for a retry.
        if (isDailyHistoryModified) {
            try {
                storeDailyRecordHistoryCopy = new HehaCloner().deepClone(getDailyRecordHistory());
                isDailyHistoryModified = false;
            } catch (ConcurrentModificationException ex) {
                Crashlytics.logException(ex);
            }
        }
        return storeDailyRecordHistoryCopy;
    }

    /**
     * Both dates become day keys, and the end day is made inclusive by adding one day and using an
     * exclusive bound. For example, Monday to Wednesday returns records from Monday 00:00 up to,
     * but not including, Thursday 00:00. The result is a view over a freshly merged map of all
     * devices, so writing to it does not reach the store.
     */
    Map<Long, BreathTrainingRecord> getRecordHistory(Date startDate, Date endDate) {
        long startDateTimestamp = ChartUtils.getInstance().formatDailyEntryKey(startDate.getTime());
        long endDateTimestamp = ChartUtils.getInstance().formatDailyEntryKey(endDate.getTime()) + DateUtils.DAY_IN_MILLIS;

        Map<Long, BreathTrainingRecord> map= getRecordHistory().subMap(startDateTimestamp, true, endDateTimestamp, false);

        // Requesting a range also makes sure its weeks have been asked for from the API and
        // database.
        onDailyDataRequested(startDateTimestamp);

        return map;
    }

    /**
     * Fetches in whole-week windows anchored at the Monday of the current week and records in
     * preloadDailyWindowCount how many windows back have been requested, so each week is asked for
     * once. Example: nothing is loaded, today is Wednesday and the request is for last Friday. One
     * window is needed, so it fetches from last Monday to tomorrow 00:00 and stores 1. A later
     * request for Tuesday two weeks ago gives 2 and fetches only from the Monday before that up to
     * last Monday.
     */
    void onDailyDataRequested(long startTimestamp) {
        final long requestStartDate = ChartUtils.getInstance().formatDailyEntryKey(startTimestamp);

        long windowSize = DateUtils.WEEK_IN_MILLIS;
        long startDate;
        long endDate;

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The end bound is tomorrow 00:00 and exclusive, so today's records are included.
        endDate = calendar.getTime().getTime() + DateUtils.DAY_IN_MILLIS;

        int preloadDayWindowCount = 0;
        // Moves to the Monday of the current calendar week; the locale's first day of week decides
        // whether that day falls before or after today.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        startDate = calendar.getTime().getTime();
        // Skips back over the windows already requested; previousStartDate keeps this oldest
        // loaded point.
        startDate -= preloadDailyWindowCount * windowSize;
        long previousStartDate = startDate;

        preloadDayWindowCount = preloadDailyWindowCount;
        // Steps back a week at a time until the window starts on or before the requested day,
        // counting each step.
        while (startDate > requestStartDate) {
            startDate -= windowSize;
            preloadDayWindowCount++;
        }

        // Nothing lies between the bounds when the week start equals the exclusive end, for
        // example when the chosen Monday is tomorrow.
        if (startDate == endDate) {
            return;
        }

        // On the very first request for a day inside the current week, one extra week back is
        // fetched anyway.
        if (preloadDayWindowCount == 0) {
            startDate -= windowSize;
            preloadDayWindowCount = 1;
        }

        // Once some weeks are loaded, only the older gap up to the previous oldest point is
        // fetched.
        if (preloadDailyWindowCount != 0) {
            endDate = previousStartDate;
        }

        // When earlier windows already cover the request, no action is dispatched.
        if (preloadDayWindowCount > preloadDailyWindowCount) {
            preloadDailyWindowCount = preloadDayWindowCount;
        } else {
            return;
        }

        Logger.log("!!! - request: " + new Date(startTimestamp) + ", start: " + new Date(startDate).toLocaleString() + ", end: " + new Date(endDate).toLocaleString());
        fetchDailyData(startDate, endDate);
    }

    private void fetchDailyData(long startDateTimestamp, long endDateTimestamp) {
        Log.d("fetch!!!","startDateTimestamp: " +  new Date(startDateTimestamp).toLocaleString());

        // Both bounds pass through DateUtil.formatDate, and the API action and database action
        // carry the same range.
        Date startDate = DateUtil.formatDate(new Date(startDateTimestamp));
        Date endDate = DateUtil.formatDate(new Date(endDateTimestamp));

        // The API call asks for all records in the range; the database read is dispatched right
        // after it.
        final Action action = new Action(Action.ActionType.API_CALL_BT_GET_HOURLY);
        action.addPayload(Payload.ApiParamGetStartDate, startDate);
        action.addPayload(Payload.ApiParamGetEndDate, endDate);
        action.addPayload(Payload.isAllRecords, true);
        Dispatcher.instance().dispatch(action);


        final Action getDbAction = new Action(Action.ActionType.DB_CALL_BT_GET_HOURLY);
        getDbAction.addPayload(Payload.ApiParamGetStartDate, startDate);
        getDbAction.addPayload(Payload.ApiParamGetEndDate, endDate);
        Dispatcher.instance().dispatch(getDbAction);
    }

    /**
     * Merges incoming records into the live map without dropping existing timestamps. A record
     * that replaces a stored one inherits the stored record's appDbId. Each distinct day touched
     * is then recomputed in the daily averages. An empty input changes nothing and leaves the
     * flags untouched.
     */
    public void setRecordHistory(HashMap<String, TreeMap<Long, BreathTrainingRecord>> recordHistory) {
        ArrayList<Long> modifiedDayList = new ArrayList<Long>();

        for (String serialNumber: recordHistory.keySet()) {
            for (Long timestamp: recordHistory.get(serialNumber).keySet()) {
                if (this.recordHistory.containsKey(serialNumber)) {
                   if (this.recordHistory.get(serialNumber).containsKey(timestamp)) {
                       BreathTrainingRecord localRecord = this.recordHistory.get(serialNumber).get(timestamp);
                       // The caller's record object is changed in place here.
                       recordHistory.get(serialNumber).get(timestamp).setAppDbId(localRecord.getAppDbId());
                   }
                } else {
                    this.recordHistory.put(serialNumber, new TreeMap<Long, BreathTrainingRecord>());
                }
                this.recordHistory.get(serialNumber).put(timestamp, recordHistory.get(serialNumber).get(timestamp));

                // Several timestamps on one day collapse to one key, so each day is averaged once.
                long dailyKey = ChartUtils.getInstance().formatDailyEntryKey(timestamp);
                if (!modifiedDayList.contains(dailyKey)) {
                    modifiedDayList.add(dailyKey);
                }
            }
        }
        if (!modifiedDayList.isEmpty()) {
            isRecordHistoryModified = true;
            // Rebuilds the clone right away now that the live map has changed.
            getRecordHistoriesCopy();

            for (long dailyKey: modifiedDayList) {
                // The average spans all devices for that day and may be null when none of the
                // day's records has a final record.
                BreathTrainingDailyRecord dailyRecord = calculateDailyAverageBreathTrainingRecord(dailyKey);
                storeDailyRecordHistory.put(dailyKey, dailyRecord);
            }

            isDailyHistoryModified = true;
        }
    }

    /**
     * Returns a new map merging every device, not the live one.
     */
    TreeMap<Long, BreathTrainingRecord> getRecordHistory() {
        return getRecordHistory(null);
    }

    public TreeMap<Long, BreathTrainingRecord> getRecordHistoryCopy() {
        return getRecordHistoryCopy(null);
    }

    /**
     * An empty or null serial number merges all devices into a new TreeMap; when two devices share
     * a timestamp, the one reached last in HashMap iteration wins. A given serial number returns
     * that device's live map, or null if it is unknown.
     */
    TreeMap<Long, BreathTrainingRecord> getRecordHistory(String serialNumber) {
        TreeMap<Long, BreathTrainingRecord> map;

        if (TextUtils.isEmpty(serialNumber)) {
            map = new TreeMap<>();
            for (String tempSerialNumber: recordHistory.keySet()) {
                map.putAll(recordHistory.get(tempSerialNumber));
            }
        } else {
            map = recordHistory.get(serialNumber);
        }

        return map;
    }

    /**
     * Works like getRecordHistory(String) but over the cached clone. With a serial number it
     * returns the clone's inner map itself, which every other reader shares until the next
     * rebuild.
     */
    public TreeMap<Long, BreathTrainingRecord> getRecordHistoryCopy(String serialNumber) {
        TreeMap<Long, BreathTrainingRecord> map;

        if (TextUtils.isEmpty(serialNumber)) {
            map = new TreeMap<>();
            for (String tempSerialNumber: getRecordHistoriesCopy().keySet()) {
                map.putAll(getRecordHistoriesCopy().get(tempSerialNumber));
            }
        } else {
            map = getRecordHistoriesCopy().get(serialNumber);
        }

        return map;
    }

    /**
     * Replaces the whole device map with the given one, so timestamps found only in the old map
     * are dropped. Timestamps present in both keep the old appDbId. Daily averages are not
     * recomputed here.
     */
    public void setRecordHistory(String serialNumber, TreeMap<Long, BreathTrainingRecord> recordHistory) {
        if (this.recordHistory.containsKey(serialNumber)) {
            for (Long timestamp: recordHistory.keySet()) {
                if (this.recordHistory.get(serialNumber).containsKey(timestamp)) {
                    BreathTrainingRecord localRecord = this.recordHistory.get(serialNumber).get(timestamp);
                    recordHistory.get(timestamp).setAppDbId(localRecord.getAppDbId());
                }
            }
        }

        this.recordHistory.put(serialNumber, recordHistory);
        isRecordHistoryModified = true;
    }

    /**
     * Searches across all devices and returns the live record object, so changes to it reach the
     * store; returns null when no device has that timestamp.
     */
    public BreathTrainingRecord getRecordHistory(long timestamp) {
        BreathTrainingRecord record = null;

        TreeMap<Long, BreathTrainingRecord> map =getRecordHistory(null);

        if (map.containsKey(timestamp)) {
            record = map.get(timestamp);
        }
        return record;
    }

    /**
     * Same lookup on the clone, so the returned record is separate from the live data.
     */
    public BreathTrainingRecord getRecordHistoryCopy(long timestamp) {
        BreathTrainingRecord record = null;

        TreeMap<Long, BreathTrainingRecord> map = getRecordHistoryCopy(null);

        if (map.containsKey(timestamp)) {
            record = map.get(timestamp);
        }
        return record;
    }

    /**
     * Because getRecordHistory(long) returns the live object, the server id written here lands in
     * the store. The record and its final record both receive the id, and the record is marked as
     * synced with the API. Timestamps with no stored record are skipped.
     */
    public void updateServerId(HashMap<Long, String> serverDBIdMap) {
        for (long timestamp: serverDBIdMap.keySet()) {
            BreathTrainingRecord currentRecord = getRecordHistory(timestamp);

            if (currentRecord != null) {
                currentRecord.setServerDbId(serverDBIdMap.get(timestamp));
                currentRecord.getFinalRecord().setServerDbId(serverDBIdMap.get(timestamp));

                currentRecord.setSyncAPI(true);
                Logger.log("set serverdbid " + currentRecord.getServerDbId() + "at timestamp" + timestamp);

                // Puts the same object back under its own serial number, which keeps its appDbId.
                setRecordHistory(currentRecord.getSerialNumber(), timestamp, currentRecord);
            }
        }

        // The flag is set even when no timestamp matched.
        isRecordHistoryModified = true;
    }

    /**
     * Returns null when the device or the timestamp is unknown.
     */
    public BreathTrainingRecord getRecordHistory(String serialNumber, long timestamp) {
        return recordHistory.containsKey(serialNumber) ? recordHistory.get(serialNumber).get(timestamp) : null;
    }

    /**
     * Same lookup on the cached clone.
     */
    public BreathTrainingRecord getRecordHistoryCopy(String serialNumber, long timestamp) {
        return getRecordHistoriesCopy().containsKey(serialNumber) ? getRecordHistoriesCopy().get(serialNumber).get(timestamp) : null;
    }

    /**
     * Drops every sample with a heart rate of 0 from the record's history list. Matches are
     * collected first and removed afterwards, because removing while iterating the list would
     * fail. A null record or a null list changes nothing.
     */
    public void removeZeroRecord(BreathTrainingRecord record) {
        ArrayList<RealmableQuanotraCPCEKG> realmableQuanotraCPCEKGArrayList = new ArrayList<>();
        if (record != null && record.getHistoryRecord() != null) {
            for (RealmableQuanotraCPCEKG historyRecord: record.getHistoryRecord()) {
                if (historyRecord.getHeartRate() == 0) {
                    realmableQuanotraCPCEKGArrayList.add(historyRecord);
                }
            }
            record.getHistoryRecord().removeAll(realmableQuanotraCPCEKGArrayList);
            isRecordHistoryModified = true;
        }
    }

    /**
     * Creates the device map on first use; a record replacing an existing timestamp inherits that
     * record's appDbId. Daily averages are not touched.
     */
    public void setRecordHistory(String serialNumber, long timestamp, BreathTrainingRecord record) {
        if (! recordHistory.containsKey(serialNumber)) {
            recordHistory.put(serialNumber, new TreeMap<Long, BreathTrainingRecord>());
        }

        if (recordHistory.get(serialNumber).containsKey(timestamp)) {
            BreathTrainingRecord saveRecord = recordHistory.get(serialNumber).get(timestamp);
            record.setAppDbId(saveRecord.getAppDbId());
        }

        recordHistory.get(serialNumber).put(timestamp, record);

        isRecordHistoryModified = true;
    }

    /**
     * Appends one sample to the record for that device and timestamp, creating the record and the
     * device map when missing, so repeated calls with one timestamp build up a single session's
     * history. Daily averages are left to setFinalRecord.
     */
    public void addRecordHistory(String serialNumber, long timeStamp, BreathTrainingRecord.TrainingLevel trainingLevel, QuanotraCPCEKG recordHistory) {
        BreathTrainingRecord record = new BreathTrainingRecord();
        TreeMap<Long, BreathTrainingRecord> history = new TreeMap<>();
        if (this.recordHistory.containsKey(serialNumber)) {
            history = this.recordHistory.get(serialNumber);
            if (history.containsKey(timeStamp)) {
                record = history.get(timeStamp);
            }
        }
        record.setTimestamp(timeStamp);
        record.setSerialNumber(serialNumber);
        record.setTrainingLevel(trainingLevel);
        // The incoming sample is wrapped in a RealmableQuanotraCPCEKG before being appended.
        record.addHistoryRecord(new RealmableQuanotraCPCEKG(recordHistory));

        history.put(timeStamp, record);
        this.recordHistory.put(serialNumber, history);

        isRecordHistoryModified = true;
    }

    /**
     * Attaches the closing result to the record for that device and timestamp, creating the record
     * if needed. It then recomputes that day's average across all devices so daily readers see the
     * new result.
     */
    public void setFinalRecord(String serialNumber, long timeStamp, BreathTrainingRecord.TrainingLevel trainingLevel,  QuanotraCPCEKG recordHistory) {
        BreathTrainingRecord record = new BreathTrainingRecord();
        TreeMap<Long, BreathTrainingRecord> history = new TreeMap<>();
        if (this.recordHistory.containsKey(serialNumber)) {
            history = this.recordHistory.get(serialNumber);
            if (history.containsKey(timeStamp)) {
                record = history.get(timeStamp);
            }
        }
        record.setSerialNumber(serialNumber);
        record.setTrainingLevel(trainingLevel);

        RealmableQuanotraCPCEKG realmableQuanotraCPCEKG = new RealmableQuanotraCPCEKG(recordHistory);
        // The final record reuses the session's appDbId, so both share one local id.
        realmableQuanotraCPCEKG.setAppDbId(record.getAppDbId());
        record.setFinalRecord(realmableQuanotraCPCEKG);

        history.put(timeStamp, record);
        this.recordHistory.put(serialNumber, history);

        isRecordHistoryModified = true;

        long dailyKey = ChartUtils.getInstance().formatDailyEntryKey(timeStamp);
        BreathTrainingDailyRecord dailyRecord = calculateDailyAverageBreathTrainingRecord(dailyKey);

        storeDailyRecordHistory.put(dailyKey, dailyRecord);
        isDailyHistoryModified = true;
    }

    /**
     * Triggers any needed fetch first, then reads the cached daily clone; the result is null when
     * no average is stored for that day. The stored BreathTrainingDailyRecord is returned as a
     * BreathTrainingRecord.
     */
    public BreathTrainingRecord getAverageBTDayRecord(Date date) {
        onDailyDataRequested(date.getTime());
        return getDailyRecordHistoryCopy().get(ChartUtils.getInstance().formatDailyEntryKey(date.getTime()));
    }

    /**
     * Both bounds become day keys with the end day inclusive, as in getRecordHistory(Date, Date);
     * the result is a view over the cached clone.
     */
    public Map<Long, BreathTrainingDailyRecord> getAverageBreathTrainingDailyRecord(long startDateTimestamp, long endDateTimestamp) {
        long startTimestamp;
        long endTimestamp;

        startTimestamp = ChartUtils.getInstance().formatDailyEntryKey(startDateTimestamp);
        endTimestamp = ChartUtils.getInstance().formatDailyEntryKey(endDateTimestamp) + DateUtils.DAY_IN_MILLIS;

        onDailyDataRequested(startTimestamp);

        return getDailyRecordHistoryCopy().subMap(startTimestamp, true, endTimestamp, false);
    }

    /**
     * Builds one averaged entry per week, going back numberOfWeek weeks from the Monday-based week
     * that holds the end date. Keys are each week's Monday at 00:00, and the HashMap keeps no
     * order. A numberOfWeek of zero or less gives an empty map.
     */
    public Map<Long, BreathTrainingRecord> getAverageBreathTrainingWeeklyRecord(long endDateTimestamp, int numberOfWeek) {
        Map<Long, BreathTrainingRecord> averageBreathTrainingWeekRecordMap = new HashMap<>();

        Calendar calendar = Calendar.getInstance();
        // Forcing Monday as the first day makes the next line land on the Monday of that week
        // whatever the locale.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(new Date(ChartUtils.getInstance().formatDailyEntryKey(endDateTimestamp)));
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());

        while (numberOfWeek > 0) {
            // The range ends on Sunday, and the daily lookup adds a day, so each week covers
            // Monday 00:00 up to the next Monday, exclusive. Each call may also trigger fetches of
            // older weeks.
            Map<Long, BreathTrainingDailyRecord> averageBreathTrainingDayRecord = getAverageBreathTrainingDailyRecord(calendar.getTimeInMillis(), calendar.getTimeInMillis() + DateUtils.WEEK_IN_MILLIS - DateUtils.DAY_IN_MILLIS);
            BreathTrainingDailyRecord totalRecord = new BreathTrainingDailyRecord();
            int validRecordCount = 0;

            for (long timestamp: averageBreathTrainingDayRecord.keySet()) {
                BreathTrainingDailyRecord temp = averageBreathTrainingDayRecord.get(timestamp);
                // Days with no final record or a zero score are skipped. The count adds each day's
                // number of records rather than one per day, so two days averaged from 2 and 3
                // sessions make validRecordCount 5.
                if (temp.getFinalRecord() != null && temp.getFinalRecord().getScore() > 0) {
                    validRecordCount += temp.getRecordCount();
                    totalRecord.merge(temp);
                }
            }

            totalRecord.average(validRecordCount);
            totalRecord.setRecordCount(validRecordCount);

            averageBreathTrainingWeekRecordMap.put(calendar.getTimeInMillis(), totalRecord);

            numberOfWeek--;
            // Steps back one calendar week; numberOfWeek 3 yields this week's Monday and the two
            // Mondays before it.
            calendar.add(Calendar.DAY_OF_MONTH, -7);
        }

        return averageBreathTrainingWeekRecordMap;
    }


    /**
     * Normalizes any timestamp in the day to its key and averages the one-day span that starts at
     * that key.
     */
    private BreathTrainingDailyRecord calculateDailyAverageBreathTrainingRecord(long date) {
        BreathTrainingDailyRecord record;
        long dailyKey = ChartUtils.getInstance().formatDailyEntryKey(date);
        record = getAverageBreathTrainingRecord(dailyKey, dailyKey + DateUtils.DAY_IN_MILLIS);
        return record;
    }

    /**
     * Averages the score and heart rate of all devices' records in [startDate, endDate) that have
     * a final record; the others are skipped. Integer division truncates, so scores 80 and 75 give
     * 155 / 2 = 77. Returns null when the range is empty or no record has a final record.
     */
    private BreathTrainingDailyRecord getAverageBreathTrainingRecord(long startDate, long endDate) {
        NavigableMap<Long, BreathTrainingRecord> subMap = getRecordHistory().subMap(startDate, true, endDate, false);

        if (subMap == null || subMap.isEmpty()) return null;

        Map.Entry<Long, BreathTrainingRecord> currentEntry = subMap.firstEntry();
        Long key;
        BreathTrainingRecord currentRecord;
        int count = 0;
        int totalBreathTrainingScore = 0;
        int totalHeartRate = 0;
        int averageScore;
        int averageHeartrate;

        do {
            key = currentEntry.getKey();
            currentRecord = currentEntry.getValue();
            if (currentRecord.getFinalRecord() != null) {
                count++;
                totalBreathTrainingScore += currentRecord.getFinalRecord().getScore();
                totalHeartRate += currentRecord.getFinalRecord().getHeartRate();
            }
            // higherEntry walks the submap in ascending timestamp order and stops after the last
            // entry.
            currentEntry = subMap.higherEntry(currentEntry.getKey());
        } while (currentEntry != null);

        if (count == 0) {
            return null;
        }

        BreathTrainingDailyRecord record = new BreathTrainingDailyRecord();
        averageScore = totalBreathTrainingScore / count;
        averageHeartrate = totalHeartRate / count;

        RealmableQuanotraCPCEKG ekgRecord = new RealmableQuanotraCPCEKG();
        ekgRecord.setScore(averageScore);
        ekgRecord.setHeartRate(averageHeartrate);

        record.setFinalRecord(ekgRecord);
        // recordCount keeps how many sessions make up the average, which the weekly totals add
        // together.
        record.setRecordCount(count);
        return record;
    }

    /**
     * Scans the cloned records in ascending timestamp order. Only a strictly higher score replaces
     * the best, so among equal scores the earliest record wins. Returns null when no record of
     * that level has a final record.
     */
    @Nullable
    public BreathTrainingRecord getBestRecord(BreathTrainingRecord.TrainingLevel level) {
        TreeMap<Long, BreathTrainingRecord> records = getRecordHistoryCopy(null);
        BreathTrainingRecord bestRecord = null;
        for (BreathTrainingRecord record: records.values()) {
            if (record.getFinalRecord() == null || record.getTrainingLevel() != level) {
                continue;
            }
            // keep the highest scoring record of the requested level
            if (bestRecord == null || record.getFinalRecord().getScore() > bestRecord.getFinalRecord().getScore()) {
                bestRecord = record;
            }
            // Stops scanning as soon as a score of 100 is found.
            if (bestRecord.getFinalRecord().getScore() == 100) {
                break;
            }
        }

        return bestRecord;
    }

    @Override
    public String getStoreName() {
        return BreathTrainingStore.class.getSimpleName();
    }

    /**
     * Replaces only recordHistory; the daily averages, appDbId and preloadDailyWindowCount keep
     * their values. Both flags are raised and both copies rebuilt at once, so the record copy
     * matches the emptied map immediately.
     */
    @Override
    public void reset() {
        recordHistory = new HashMap<>();
        isRecordHistoryModified = true;
        isDailyHistoryModified = true;
        getRecordHistoriesCopy();
        getDailyRecordHistoryCopy();
    }

    /**
     * Writes a "recordHistory" object that maps each serial number to an object from timestamp
     * strings to each record's toJsonString output, stored as a string value rather than a nested
     * object. Only the live record history is written, not the daily averages. A record that
     * throws IllegalAccessException is logged and left out.
     */
    @Override
    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONObject recordHistoryJsonObject = new JSONObject();
        for (String key: this.recordHistory.keySet()) {
            TreeMap<Long, BreathTrainingRecord> record = this.recordHistory.get(key);
            JSONObject recordKeyJsonObject = new JSONObject();
            for (Long recordKey: record.keySet()) {
                try {
                    recordKeyJsonObject.put(Long.toString(recordKey), record.get(recordKey).toJsonString());
                } catch (IllegalAccessException ex) {
                    ex.printStackTrace();
                    Crashlytics.logException(ex);
                }
            }
            recordHistoryJsonObject.put(key, recordKeyJsonObject);
        }
        jsonObject.put("recordHistory", recordHistoryJsonObject);
        return jsonObject;
    }

    /**
     * Delegates to Store.clone and narrows the result type.
     */
    @Override
    public BreathTrainingStore clone() {
        BreathTrainingStore clone = (BreathTrainingStore) super.clone();
        return clone;
    }

    /**
     * DeepEquals compares the two stores field by field through their whole object graphs,
     * including the cached copies and flags. This overloads equals(Object) rather than overriding
     * it.
     */
    public boolean equals(BreathTrainingStore currentStore) {
        return DeepEquals.deepEquals(this, currentStore);
    }

    /**
     * A null first store gives false, even when the second store is also null.
     */
    public static boolean equals(BreathTrainingStore currentStore, BreathTrainingStore newStore) {
        return (currentStore != null)? currentStore.equals(newStore) : false;
    }

}
