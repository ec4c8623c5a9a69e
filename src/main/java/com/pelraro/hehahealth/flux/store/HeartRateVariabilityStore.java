/*
 * Keeps heart rate variability records in memory for the whole app as a single instance, keyed
 * first by serial number and then by measurement timestamp, plus a map of per-day averages keyed
 * by day. Writers update the live maps and set a dirty flag, and public readers get a deep-cloned
 * copy that is rebuilt lazily only while that flag is set. Daily averages come from the raw
 * records, either recalculated for the days a batch touched or filled from outside. Reading a day
 * or a day range also calls onRawDataRequested, which requests whole weeks of raw data through DB
 * and API actions on the Dispatcher and remembers how far back it has already asked.
 */
package com.pelraro.hehahealth.flux.store;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.cedarsoftware.util.DeepEquals;
import com.crashlytics.android.Crashlytics;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.HeHaApp;
import com.pelraro.hehahealth.flux.classes.HeartRateVariabilityRecord;
import com.pelraro.hehahealth.flux.classes.RealmableQuanotraHRVEKG;
import com.pelraro.hehahealth.flux.cloning.HehaCloner;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailfragment.HrvUtils;
import com.pelraro.hehahealth.utility.ChartUtils;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.libcore.Logger;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Store for App-Wised HRV data,
 *      The storage is a HashMap data structure, with following Data Structure:
 *      HashMap< SerialNumber, TreeMap< TimeStamp, HeartRateVariabilityRecord > >
 *      @see HeartRateVariabilityRecord
 *          Each HeartRateVariabilityRecord contains one Final measurement and a whole measurement history in RealmableQuanotraHRVEKG.
 *          If a measurement is a invalid measurement, e.g. calculation failed, the ANSAge field will be 0.
 */
public class HeartRateVariabilityStore extends Store {

    /**
     * Created on first call to instance() and kept for the process lifetime; the constructor is
     * private, so this is the only instance.
     */
    private static HeartRateVariabilityStore _instance = null;

    /**
     * Only this getter is synchronized; every other method reads and writes the maps without
     * locking, so callers must keep writes on one thread.
     */
    public static synchronized HeartRateVariabilityStore instance() {
        if (_instance == null)
            _instance = new HeartRateVariabilityStore();
        return _instance;
    }

    // <SerialNumber, <Time, Record> >
    private HashMap<String, TreeMap<Long, HeartRateVariabilityRecord>> storeRecordHistory = new HashMap<>();
    /**
     * Deep clone of storeRecordHistory returned to public readers; it is replaced, not updated,
     * whenever it is rebuilt, so a map obtained earlier keeps showing the old data.
     */
    private HashMap<String, TreeMap<Long, HeartRateVariabilityRecord>> storeRecordHistoryCopy = new HashMap<>();
    /**
     * Set by every writer of storeRecordHistory and cleared only after a successful clone, so a
     * failed clone is retried on the next read.
     */
    private boolean isRawHistoryModified = true;

    /**
     * One averaged record per day, keyed by the day key from ChartUtils.formatDailyEntryKey; a
     * value may be null when setRecordHistory(serial, timestamp, record) finds no valid record for
     * that day.
     */
    private TreeMap<Long, HeartRateVariabilityRecord> storeDailyRecordHistory = new TreeMap<>();
    private TreeMap<Long, HeartRateVariabilityRecord> storeDailyRecordHistoryCopy = new TreeMap<>();
    /**
     * Same contract as isRawHistoryModified, but for storeDailyRecordHistory and its copy.
     */
    private boolean isDailyHistoryModified = true;

    public static final int AVERAGE_ANS_AGE_MIN_COUNT = 3;
    /**
     * Up to this many ANS age values go into one final ANS age: the new value plus at most
     * AVERAGE_ANS_AGE_MAX_COUNT - 1 earlier valid records.
     */
    public static final int AVERAGE_ANS_AGE_MAX_COUNT = 10;

    /**
     * Package-private live map; changes through it bypass isRawHistoryModified, so the cached copy
     * will not see them until some writer sets the flag.
     */
    HashMap<String, TreeMap<Long, HeartRateVariabilityRecord>> getRecordHistories() {
        return storeRecordHistory;
    }

    /**
     * Deep-clones only when the flag is set. If the clone hits a ConcurrentModificationException
     * it is sent to Crashlytics, the flag stays true, and the previous copy is returned, which may
     * be stale.
     */
    public HashMap<String, TreeMap<Long, HeartRateVariabilityRecord>> getRecordHistoriesCopy() {
        if(this.isRawHistoryModified) {
            try {
                this.storeRecordHistoryCopy = new HehaCloner().deepClone(this.getRecordHistories());
                this.isRawHistoryModified = false;
            } catch ( ConcurrentModificationException exception) {
                Crashlytics.logException(exception);
            }
        }
        return this.storeRecordHistoryCopy;
    }

    /**
     * Live daily map, package-private; callers must not edit it without setting
     * isDailyHistoryModified.
     */
    TreeMap<Long, HeartRateVariabilityRecord> getDailyRecordHistory() { return storeDailyRecordHistory; }

    /**
     * Same lazy rebuild as getRecordHistoriesCopy, applied to the daily map; on a
     * ConcurrentModificationException the previous copy is returned and the rebuild is retried
     * next time.
     */
    public TreeMap<Long, HeartRateVariabilityRecord> getDailyRecordHistoryCopy() {
        if(this.isDailyHistoryModified) {
            try {
                this.storeDailyRecordHistoryCopy =  new HehaCloner().deepClone(this.getDailyRecordHistory());
                this.isDailyHistoryModified = false;
            } catch (ConcurrentModificationException ex) {
                Crashlytics.logException(ex);
            }
        }
        return this.storeDailyRecordHistoryCopy;
    }

    /**
     * Asks both the API and the local DB for the latest AVERAGE_ANS_AGE_MAX_COUNT - 1 (that is 9)
     * records, newest first, from time 0 up to now. That matches the number of earlier records
     * getPreviousRelevantRecords walks back over when calculateFinalAnsAge runs.
     */
    public void prefetchRawRecordForCalculatingAnsAge() {
        long startDate = 0;

        Date EndDate = new Date();
        // 10 - 1 = 9 earlier records; with the new measurement this fills one ANS age window.
        int limit = HeartRateVariabilityStore.AVERAGE_ANS_AGE_MAX_COUNT - 1;
        int offset = 0;
        boolean inAscending = false;
        Action apiFluxAction = new Action(Action.ActionType.API_CALL_HRV_GET_HOURLY);
        apiFluxAction.addPayload(Payload.ApiParamGetStartDate, new Date(startDate));
        apiFluxAction.addPayload(Payload.ApiParamGetEndDate, EndDate);
        apiFluxAction.addPayload(Payload.ApiParamLimit, limit);
        apiFluxAction.addPayload(Payload.ApiParamOffset, offset);
        apiFluxAction.addPayload(Payload.ApiParamInAscendingOrder, inAscending);
        Dispatcher.instance().dispatch(apiFluxAction);

        Action dbFluxAction = new Action(Action.ActionType.DB_CALL_HRV_GET_HOURLY);
        dbFluxAction.addPayload(Payload.ApiParamGetStartDate, new Date(startDate));
        dbFluxAction.addPayload(Payload.ApiParamGetEndDate, EndDate);
        dbFluxAction.addPayload(Payload.ApiParamLimit, limit);
        dbFluxAction.addPayload(Payload.ApiParamOffset, offset);
        dbFluxAction.addPayload(Payload.ApiParamInAscendingOrder, inAscending);
        Dispatcher.instance().dispatch(dbFluxAction);
    }

    /**
     * The force flag wins: with it an API request for all records is sent, otherwise with
     * shouldFetchFromDB only a DB request is sent, and with neither nothing is requested. In every
     * case the result is the cached copy as it stands once dispatch returns, so fetched data may
     * arrive only on a later call.
     */
    public HashMap<String, TreeMap<Long, HeartRateVariabilityRecord>> getRecordHistories(boolean shouldForceFetchFromDB, boolean shouldFetchFromDB) {
        Calendar calendar = Calendar.getInstance();
        // Fixed lower bound for the full-history range; the Calendar keeps its current millisecond
        // field, so the start is within a second of midnight, not exactly on it.
        calendar.set(1990, Calendar.JANUARY, 1, 0, 0, 0);
        Date startDate = calendar.getTime();
        Date EndDate = new Date();

        if (shouldForceFetchFromDB) {
            Action apiFluxAction = new Action(Action.ActionType.API_CALL_HRV_GET_HOURLY);
            apiFluxAction.addPayload(Payload.ApiParamGetStartDate, startDate);
            apiFluxAction.addPayload(Payload.ApiParamGetEndDate, EndDate);
            apiFluxAction.addPayload(Payload.isAllRecords, shouldForceFetchFromDB);
            Dispatcher.instance().dispatch(apiFluxAction);
        } else if (shouldFetchFromDB) {
            Action dbFluxAction = new Action(Action.ActionType.DB_CALL_HRV_GET_HOURLY);
            dbFluxAction.addPayload(Payload.ApiParamGetStartDate, startDate);
            dbFluxAction.addPayload(Payload.ApiParamGetEndDate, EndDate);
            Dispatcher.instance().dispatch(dbFluxAction);
        }
        return getRecordHistoriesCopy();
    }

    /**
     * Merges whole per-serial maps into the store. For a serial already present, each incoming
     * record replaces the stored one at the same timestamp, after copying over the stored record's
     * app DB id. An unknown serial has the caller's TreeMap itself put in, so later changes to
     * that map by the caller show up in the store. Daily averages are not recalculated here.
     */
    void setStoreRecordHistory(HashMap<String, TreeMap<Long, HeartRateVariabilityRecord>> heartRateVariabilityRecords) {
        for (String serialNumber : heartRateVariabilityRecords.keySet()) {
            if (storeRecordHistory.containsKey(serialNumber)) {
                for (Long time : heartRateVariabilityRecords.get(serialNumber).keySet()) {
                    if (storeRecordHistory.get(serialNumber).containsKey(time)) {
                        HeartRateVariabilityRecord existedRecord = storeRecordHistory.get(serialNumber).get(time);
                        String oldAppDbId = existedRecord.getAppDbId();
                        // Keeps the app DB id already assigned to this timestamp, so replacing the
                        // record does not lose its link to the stored database row.
                        heartRateVariabilityRecords.get(serialNumber).get(time).setAppDbId(oldAppDbId);
                    }
                    storeRecordHistory.get(serialNumber).put(time, heartRateVariabilityRecords.get(serialNumber).get(time));
                }
            } else {
                storeRecordHistory.put(serialNumber, heartRateVariabilityRecords.get(serialNumber));
            }

        }
        this.isRawHistoryModified = true;
    }

    /**
     * Merges records one by one, keeps existing app DB ids, and gathers each day whose records are
     * new or changed. Once the whole batch is in, updateHRVDailyHistory recomputes those days. A
     * day is added once even when many of its records change.
     */
    void setStoreRecordHistory(List<HeartRateVariabilityRecord> heartRateVariabilityRecords) {
        ArrayList<Long> daysForRecalculateDailyRecord = new ArrayList<>();
        for (HeartRateVariabilityRecord record : heartRateVariabilityRecords) {
            String serialNumber = record.getSerialNumber();
            if (!storeRecordHistory.containsKey(serialNumber))
                storeRecordHistory.put(serialNumber, new TreeMap<>());

            long timeStamp = record.getTimestamp();
            if (storeRecordHistory.get(serialNumber).containsKey(timeStamp)) {
                HeartRateVariabilityRecord existedRecord = storeRecordHistory.get(serialNumber).get(timeStamp);
                String oldAppDbId = existedRecord.getAppDbId();
                // The id is copied before the equality check below, so a record that differs only
                // in app DB id counts as unchanged and does not trigger a daily recalculation.
                record.setAppDbId(oldAppDbId);
            }

            // A record is new or changed when there was nothing at this timestamp or the stored
            // record is not equal to it; only those cause their day to be recomputed.
            boolean shouldRecalculate;
            if(storeRecordHistory.get(serialNumber).containsKey(timeStamp)) {
                if(!storeRecordHistory.get(serialNumber).get(timeStamp).equals(record))
                    shouldRecalculate = true;
                else
                    shouldRecalculate = false;
            }
            else {
                shouldRecalculate = true;
            }

            storeRecordHistory.get(serialNumber).put(timeStamp, record);

            // Records from any serial on the same day share one day key, and there is one daily
            // entry per day across all devices.
            long dateKey = ChartUtils.getInstance().formatDailyEntryKey(timeStamp);
            if(shouldRecalculate && !daysForRecalculateDailyRecord.contains(dateKey)) {
                daysForRecalculateDailyRecord.add(dateKey);
            }
        }
        this.isRawHistoryModified = true;

        // Recalculation runs after the loop, so each day's average sees every record of the batch
        // rather than only those merged so far.
        if(!daysForRecalculateDailyRecord.isEmpty()) {
            updateHRVDailyHistory(daysForRecalculateDailyRecord);
        }
    }

    /**
     * Recomputes each listed day from the raw records over [dateKey, dateKey + 24 h) and stores
     * the result as a DAILY record stamped with the day key. A day with no valid raw record
     * returns null and keeps its previous daily entry, which is not removed. The flag is set even
     * when nothing was stored.
     */
    private void updateHRVDailyHistory(ArrayList<Long> daysForRecalculateDailyRecord) {
        for (long dateKey : daysForRecalculateDailyRecord) {
            Logger.log("re-calculate dailyRecord!!! - dailyKey: " + new Date(dateKey).toLocaleString());
            // Fixed 86,400,000 ms span; on a day with a clock change the window does not match the
            // calendar day exactly.
            HeartRateVariabilityRecord heartRateVariabilityDailyRecord = calculateAverageHRVRecord(dateKey, dateKey + 24 * 60 * 60 * 1000);
            if (heartRateVariabilityDailyRecord != null) {
                heartRateVariabilityDailyRecord.setType(HeartRateVariabilityRecord.Type.DAILY.ordinal());
                heartRateVariabilityDailyRecord.setTimestamp(dateKey);
                storeDailyRecordHistory.put(dateKey, heartRateVariabilityDailyRecord);
            }
        }
        this.isDailyHistoryModified = true;
    }

    /**
     * startDate is included, endDate is excluded !!!
     */
    private HeartRateVariabilityRecord calculateAverageHRVRecord(long startDate, final long endDate) {
        // Reads the merged view of all serials, so records from two devices at the same
        // millisecond collapse into one; subMap with true/false keeps startDate and drops endDate.
        NavigableMap<Long, HeartRateVariabilityRecord> heartRateVariabilityRecordMap = this.getRecordHistory(null)
                .subMap(startDate, true, endDate, false);

        if(null == heartRateVariabilityRecordMap || heartRateVariabilityRecordMap.isEmpty()) {
            return null;
        }

        // Walks the sub-map from its first entry with higherEntry. Only valid raw records count,
        // and those whose final ANS age is 0 are also counted as bad, so average() can leave them
        // out of the ANS age mean.
        Map.Entry<Long, HeartRateVariabilityRecord> iterator = heartRateVariabilityRecordMap.firstEntry();
        int recordCount = 0; // valid record count
        int badRecordCount = 0;
        HeartRateVariabilityRecord heartRateVariabilityRecordSum = HeartRateVariabilityRecord.normalizedRecord();
        do {
            long timestamp = iterator.getKey();
            HeartRateVariabilityRecord heartRateVariabilityRecord = iterator.getValue();
            if(this.isValidRecord(heartRateVariabilityRecord)) {
                if(0 == heartRateVariabilityRecord.getFinalRecord().getFinalAnsAge()) {
                    badRecordCount++;
                }
                recordCount++;
                heartRateVariabilityRecordSum.merge(heartRateVariabilityRecord);
            }
            iterator = heartRateVariabilityRecordMap.higherEntry(iterator.getKey());
        } while (iterator != null && iterator.getKey() < endDate);

        // With no valid record the day gets no average (null) instead of an all-zero one. Example:
        // 4 valid records, one with final ANS age 0, give average(4, 1), record count 4 and
        // invalid count 1.
        if(0 != recordCount) {
            heartRateVariabilityRecordSum.average(recordCount, badRecordCount);
            heartRateVariabilityRecordSum.setRecordCount(recordCount);
            heartRateVariabilityRecordSum.setInvalidFinalAnsAgeCount(badRecordCount);
            return heartRateVariabilityRecordSum;
        } else {
            return null;
        }
    }

    /**
     * Merged live history of all serials; see getRecordHistory(String) for what happens when
     * timestamps collide.
     */
    TreeMap<Long, HeartRateVariabilityRecord> getStoreRecordHistory() {
        return getRecordHistory((String) null);
    }

    public TreeMap<Long, HeartRateVariabilityRecord> getStoreRecordHistoryCopy() {
        return getRecordHistoryCopy((String) null);
    }

    /**
     * A null or empty serial builds a new TreeMap holding every serial's records. When two serials
     * share a timestamp, the one copied later in HashMap order wins, and that order is not fixed.
     * A given serial returns the live map itself, or null if that serial is unknown.
     */
    TreeMap<Long, HeartRateVariabilityRecord> getRecordHistory(String serialNumber) {
        TreeMap<Long, HeartRateVariabilityRecord> ret;
        if(TextUtils.isEmpty(serialNumber)) {
            ret = new TreeMap<>();
            for(String tempSerialNumber:storeRecordHistory.keySet()) {
                ret.putAll(storeRecordHistory.get(tempSerialNumber));
            }
        } else {
            ret = storeRecordHistory.get(serialNumber);
        }
        return ret;
    }

    /**
     * Same as getRecordHistory(String) but built from the deep-cloned histories. With a serial the
     * returned map belongs to the cached copy, which other callers share.
     */
    public TreeMap<Long, HeartRateVariabilityRecord> getRecordHistoryCopy(String serialNumber) {
        TreeMap<Long, HeartRateVariabilityRecord> ret;
        if(TextUtils.isEmpty(serialNumber)) {
            ret = new TreeMap<>();
            for(String tempSerialNumber:this.getRecordHistoriesCopy().keySet()) {
                ret.putAll(this.getRecordHistoriesCopy().get(tempSerialNumber));
            }
        } else {
            ret = this.getRecordHistoriesCopy().get(serialNumber);
        }
        return ret;
    }

    /**
     * Null when either the serial or the timestamp is unknown.
     */
    HeartRateVariabilityRecord getRecordHistory(String serialNumber, long timeStamp) {
        return storeRecordHistory.containsKey(serialNumber) ? storeRecordHistory.get(serialNumber).get(timeStamp) : null;
    }

    /**
     * Reads from the cached copy, which is rebuilt first if the raw history was modified.
     */
    public HeartRateVariabilityRecord getRecordHistoryCopy(String serialNumber, long timeStamp) {
        return this.getRecordHistoriesCopy().containsKey(serialNumber) ? this.getRecordHistoriesCopy().get(serialNumber).get(timeStamp) : null;
    }

    /**
     * Appends one measurement to the history list of the record at this serial and timestamp. A
     * new record and a new per-serial map are created when missing. Timestamp, serial and guest
     * flag are rewritten on every call, so the latest call sets them.
     */
    void addRecordHistory(String serialNumber, long timeStamp, boolean isGuestMode, RealmableQuanotraHRVEKG realmableQuanotraHRVEKG) {
        HeartRateVariabilityRecord uniqueHeartRateVariabilityRecord = new HeartRateVariabilityRecord();
        TreeMap<Long, HeartRateVariabilityRecord> uniqueTimedHeartRateVariabilityRecord = new TreeMap<>();
        if (this.storeRecordHistory.containsKey(serialNumber)) {
            uniqueTimedHeartRateVariabilityRecord = this.storeRecordHistory.get(serialNumber);
            if(uniqueTimedHeartRateVariabilityRecord.containsKey(timeStamp)) {
                uniqueHeartRateVariabilityRecord = uniqueTimedHeartRateVariabilityRecord.get(timeStamp);
            }
        }

        uniqueHeartRateVariabilityRecord.setTimestamp(timeStamp);
        uniqueHeartRateVariabilityRecord.setSerialNumber(serialNumber);
        uniqueHeartRateVariabilityRecord.setGuestMode(isGuestMode);
        uniqueHeartRateVariabilityRecord.addHistoryRecord(realmableQuanotraHRVEKG);

        // Both puts are needed only when the record or map was new; for existing ones they store
        // the same objects again.
        uniqueTimedHeartRateVariabilityRecord.put(timeStamp, uniqueHeartRateVariabilityRecord);
        this.storeRecordHistory.put(serialNumber, uniqueTimedHeartRateVariabilityRecord);
        this.isRawHistoryModified = true;
    }

    /**
     * Final record of the live entry, or null when the serial or timestamp is missing; the
     * record's own getter may also return null.
     */
    RealmableQuanotraHRVEKG getFinalRecord(String serialNumber, long timeStamp) {
        return storeRecordHistory.containsKey(serialNumber) && storeRecordHistory.get(serialNumber).containsKey(timeStamp)
                ? storeRecordHistory.get(serialNumber).get(timeStamp).getFinalRecord() : null;
    }

    /**
     * Copy-based variant; each getRecordHistoriesCopy call may rebuild the copy if a writer set
     * the flag in between.
     */
    public RealmableQuanotraHRVEKG getFinalRecordCopy(String serialNumber, long timeStamp) {
        return this.getRecordHistoriesCopy().containsKey(serialNumber) && this.getRecordHistoriesCopy().get(serialNumber).containsKey(timeStamp)
                ? this.getRecordHistoriesCopy().get(serialNumber).get(timeStamp).getFinalRecord() : null;
    }

    /**
     * Highest Qi across the merged copy of all serials, walked in timestamp order. Because the
     * comparison is strict, a tie keeps the earliest record. The walk stops as soon as the best
     * reaches Qi 100. An empty history gives null.
     */
    @Nullable
    public HeartRateVariabilityRecord getBestRecord() {
        HeartRateVariabilityRecord bestHeartRateVariability = null;
        TreeMap<Long, HeartRateVariabilityRecord> heartRateVariabilitiesHistory = getRecordHistoryCopy((String) null);
        for (HeartRateVariabilityRecord heartRateVariabilityRecord : heartRateVariabilitiesHistory.values()) {
            if(null == bestHeartRateVariability)
                bestHeartRateVariability = heartRateVariabilityRecord;

            if (heartRateVariabilityRecord.getFinalRecord().getQi() > bestHeartRateVariability.getFinalRecord().getQi())
                bestHeartRateVariability = heartRateVariabilityRecord;

            if (bestHeartRateVariability.getFinalRecord().getQi() == 100)
                break;
        }
        return bestHeartRateVariability;
    }

    @Nullable
    public HeartRateVariabilityRecord getLatestRecord(String detailDateString) {
        HeartRateVariabilityRecord latestHeartRateVariability = null;

        try {
            Date date = DateUtil.parseFluxDetailDate(detailDateString);
            TreeMap<Long, HeartRateVariabilityRecord> heartRateVariabilityMap = getRecordHistoryCopy((String) null);
            TreeMap<Long, HeartRateVariabilityRecord> sortedHeartRateVariabilityMap = new TreeMap<>(heartRateVariabilityMap);
            NavigableSet<Long> navigableSet = sortedHeartRateVariabilityMap.descendingKeySet();
            Iterator<Long> iterator = navigableSet.iterator();
            while (iterator.hasNext()) {
                long timestamp = iterator.next();
                if (DateUtil.isSameDay(new Date(timestamp), date)) {
                    latestHeartRateVariability = sortedHeartRateVariabilityMap.get(timestamp);
                    break;

                }

                if (DateUtil.isBeforeDay(new Date(timestamp), date))
                    break;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return latestHeartRateVariability;
    }

    @Nullable
    public HeartRateVariabilityRecord getLatestRecord() {
        HeartRateVariabilityRecord latestHeartRateVariability = null;
        TreeMap<Long, HeartRateVariabilityRecord> heartRateVariabilityRecordMap = getRecordHistory((String) null);
        if (heartRateVariabilityRecordMap.size() > 0) {
            TreeMap<Long, HeartRateVariabilityRecord> sortedHeartRateVariabilityMap = new TreeMap<>(heartRateVariabilityRecordMap);
            latestHeartRateVariability = sortedHeartRateVariabilityMap.get(sortedHeartRateVariabilityMap.lastKey());
        }
        return latestHeartRateVariability;
    }

    /**
     * Collects up to AVERAGE_ANS_AGE_MAX_COUNT - 1 valid raw records, newest first, starting with
     * the record at timeStamp itself if one exists (floorEntry is inclusive) and moving back with
     * lowerEntry. Invalid records are skipped and not counted.
     */
    private List<HeartRateVariabilityRecord> getPreviousRelevantRecords(long timeStamp) {
        TreeMap<Long, HeartRateVariabilityRecord> heartRateVariabilityRecordMap = getRecordHistory((String) null);
        Map.Entry<Long, HeartRateVariabilityRecord> iterator = heartRateVariabilityRecordMap.floorEntry(timeStamp);
        List<HeartRateVariabilityRecord> validRecordList = new ArrayList<>();
        int count = HeartRateVariabilityStore.AVERAGE_ANS_AGE_MAX_COUNT - 1;
        while (iterator != null) {
            if (this.isValidRecord( iterator.getValue() ) ) {
                validRecordList.add(iterator.getValue());
                count--;
            }
            if (count <= 0) break;
            iterator = heartRateVariabilityRecordMap.lowerEntry(iterator.getKey());
        }
        return validRecordList;
    }

    /**
     * Guest mode returns the raw ansAge unchanged. Otherwise it needs at least 2 earlier valid
     * records, or the result is 0, the value that marks an invalid final age. Example: new 40 with
     * earlier 42, 38 and 44 gives round(164 / 4) = 41. At most 9 earlier values take part.
     */
    public int calculateFinalAnsAge(long timeStamp, boolean isGuestMode, int ansAge) {
        int finalAnsAge = ansAge;

        if (!isGuestMode) {
            List<HeartRateVariabilityRecord> previousRelevantRecords = getPreviousRelevantRecords(timeStamp);
            if (previousRelevantRecords != null && !previousRelevantRecords.isEmpty()) {
                if (previousRelevantRecords.size() < 2) {
                    finalAnsAge = 0;
                } else {
                    int sum = finalAnsAge;
                    for (HeartRateVariabilityRecord record : previousRelevantRecords) {
                        sum += record.getFinalRecord().getAnsAge();
                    }
                    // Float division then Math.round rounds half up: a sum of 125 over 3 values is
                    // 41.67 and becomes 42.
                    finalAnsAge = Math.round((float) sum / (previousRelevantRecords.size() + 1));
                }
            } else {
                finalAnsAge = 0;
            }
        }

        return finalAnsAge;
    }

    /**
     * Stores a finished measurement as the final record of the entry at this serial and timestamp,
     * creating the entry if needed. A measurement with Qi 0 is dropped before anything changes.
     * The final ANS age is worked out before the record is stored, so the earlier records in its
     * window include any record already sitting at this timestamp with its previous final record.
     */
    public void setFinalRecord(String serialNumber, long timeStamp, boolean isGuestMode, RealmableQuanotraHRVEKG realmableQuanotraHRVEKG) {
        if (realmableQuanotraHRVEKG.getQi() == 0) return;

        HeartRateVariabilityRecord uniqueHeartRateVariabilityRecord = new HeartRateVariabilityRecord();
        TreeMap<Long, HeartRateVariabilityRecord> uniqueTimedHeartRateVariabilityRecord = new TreeMap<>();
        if (this.storeRecordHistory.containsKey(serialNumber)) {
            uniqueTimedHeartRateVariabilityRecord = this.storeRecordHistory.get(serialNumber);
            if(uniqueTimedHeartRateVariabilityRecord.containsKey(timeStamp)) {
                uniqueHeartRateVariabilityRecord = uniqueTimedHeartRateVariabilityRecord.get(timeStamp);
            }
        }

        final int finalAnsAge = calculateFinalAnsAge(timeStamp, isGuestMode, realmableQuanotraHRVEKG.getAnsAge());
        Logger.log("calculation verification!!! - ansAge: " + realmableQuanotraHRVEKG.getAnsAge() + ", finalAnsAge: " + finalAnsAge);
        // The passed-in measurement object is changed in place and then stored, so the caller's
        // reference and the stored final record are the same object.
        realmableQuanotraHRVEKG.setFinalAnsAge(finalAnsAge);

        uniqueHeartRateVariabilityRecord.setSerialNumber(serialNumber);
        uniqueHeartRateVariabilityRecord.setGuestMode(isGuestMode);
        uniqueHeartRateVariabilityRecord.setFinalRecord(realmableQuanotraHRVEKG);

        uniqueTimedHeartRateVariabilityRecord.put(timeStamp, uniqueHeartRateVariabilityRecord);
        this.storeRecordHistory.put(serialNumber, uniqueTimedHeartRateVariabilityRecord);

        this.isRawHistoryModified = true;
    }

    @Override
    public String getStoreName() {
        return HeartRateVariabilityStore.class.getSimpleName();
    }

    /**
     * Rebuilds both copies immediately, so the copy getters return empty maps rather than earlier
     * data. preloadDailyWindowCount is set back to 0.
     */
    @Override
    public void reset() {
        this.storeRecordHistory = new HashMap<>();
        this.storeDailyRecordHistory = new TreeMap<>();
        this.preloadDailyWindowCount = 0;

        this.isRawHistoryModified = true;
        this.getRecordHistoriesCopy();
        this.isDailyHistoryModified = true;
        this.getDailyRecordHistoryCopy();
    }

    /**
     * reset() sets up empty maps and fresh copies before the instance is handed out.
     */
    private HeartRateVariabilityStore() {
        super();
        this.reset();
    }

    /**
     * Writes only the raw per-serial history: each serial maps to an object whose keys are
     * timestamps as decimal strings and whose values are the records' JSON strings (strings, not
     * nested objects). Daily averages and the preload counter are left out.
     */
    @Override
    public JSONObject toJsonObject() throws JSONException, IllegalAccessException {

        JSONObject json = new JSONObject();
        JSONObject recordHistoryJson = new JSONObject();

        for (String serialNumber : storeRecordHistory.keySet()) {
            TreeMap<Long, HeartRateVariabilityRecord> heartRateVariabilityRecords = storeRecordHistory.get(serialNumber);

            JSONObject heartRateVariabilityRecordsJson = new JSONObject();
            for (Long timeStamp : heartRateVariabilityRecords.keySet()) {
                HeartRateVariabilityRecord record = heartRateVariabilityRecords.get(timeStamp);
                heartRateVariabilityRecordsJson.put(Long.toString(timeStamp), record.toJsonString());
            }

            recordHistoryJson.put(serialNumber, heartRateVariabilityRecordsJson);
        }

        json.put("storeRecordHistory", recordHistoryJson);

        return json;
    }


    /**
     * Relies on Store.clone; whether the maps inside are shared with the clone depends on that
     * implementation.
     */
    @Override
    public HeartRateVariabilityStore clone() {
        return (HeartRateVariabilityStore) super.clone();
    }

    /**
     * Takes a HeartRateVariabilityStore parameter, so it overloads rather than overrides
     * Object.equals; calls made through an Object-typed reference, and hash-based collections, use
     * the inherited equals.
     */
    public boolean equals(HeartRateVariabilityStore o) {
        return DeepEquals.deepEquals(this, o);
    }

    /**
     * A null first argument gives false even when the second is also null.
     */
    public static boolean equals(HeartRateVariabilityStore a, HeartRateVariabilityStore b) {
        if (a != null) {
            return a.equals(b);
        }
        return false;
    }

    /**
     * Adds or replaces the given timestamps in this serial's live map, creating the map if needed;
     * app DB ids are not carried over and daily averages are not recomputed.
     */
    public void setRecordHistory(String serialNumber, Map<Long, HeartRateVariabilityRecord> measurements) {
        TreeMap<Long, HeartRateVariabilityRecord> measurementsMap = this.storeRecordHistory.get(serialNumber);
        if (measurementsMap == null) {
            measurementsMap = new TreeMap<>();
            this.storeRecordHistory.put(serialNumber, measurementsMap);
        }

        measurementsMap.putAll(measurements);
        this.isRawHistoryModified = true;
    }

    /**
     * The serial is looked up in the live map but the record is read from the cached copy, so the
     * list returned belongs to the copied record. Null when the record is missing.
     */
    public ArrayList<RealmableQuanotraHRVEKG> getRecordHistoryList(String serialNumber, long timestamp) {
        if (this.storeRecordHistory.containsKey(serialNumber)) {
            HeartRateVariabilityRecord record = this.getRecordHistoriesCopy().get(serialNumber).get(timestamp);

            if (record != null) {
                return record.getHistoryRecord();
            }
        }
        return null;
    }

    /**
     * Looks the timestamp up in the merged copy of all serials; null when absent.
     */
    public HeartRateVariabilityRecord getRecordHistory(long timestamp) {
        TreeMap<Long, HeartRateVariabilityRecord> heartRateVariabilityRecordTreeMap = this.getRecordHistoryCopy(null);
        return heartRateVariabilityRecordTreeMap.containsKey(timestamp) ? heartRateVariabilityRecordTreeMap.get(timestamp) : null;
    }

    /**
     * Walks the merged copy in timestamp order, remembering the last non-guest timestamp seen
     * before reaching the given one. It returns the record there, the lookup of key -1 when no
     * non-guest record came first, and null when the timestamp is not present at all.
     */
    public HeartRateVariabilityRecord getRecordHistoryBefore(long timestamp) {
        long previousValidTimestamp = -1;
        TreeMap<Long, HeartRateVariabilityRecord> heartRateVariabilityRecordTreeMap = this.getRecordHistoryCopy(null);
        for(Map.Entry<Long, HeartRateVariabilityRecord> entry : heartRateVariabilityRecordTreeMap.entrySet()) {
            if(entry.getKey().equals(timestamp)) {
                return heartRateVariabilityRecordTreeMap.get(previousValidTimestamp);
            }

            HeartRateVariabilityRecord heartRateVariabilityRecord = entry.getValue();
            if(!heartRateVariabilityRecord.isGuestMode())
                previousValidTimestamp = entry.getKey();
        }
        return null;
    }

    /**
     * Replaces the whole history list of the record at this serial and timestamp, creating the
     * record and map if missing; the final record and other fields stay as they were.
     */
    public void setRecordHistory(String serialNumber, long timeStamp, ArrayList<RealmableQuanotraHRVEKG> recordHistory) {
        HeartRateVariabilityRecord uniqueHeartRateVariabilityRecord = new HeartRateVariabilityRecord();
        TreeMap<Long, HeartRateVariabilityRecord> uniqueTimedHeartRateVariabilityRecord = new TreeMap<>();
        if (this.storeRecordHistory.containsKey(serialNumber)) {
            uniqueTimedHeartRateVariabilityRecord = this.storeRecordHistory.get(serialNumber);
            if(uniqueTimedHeartRateVariabilityRecord.containsKey(timeStamp)) {
                uniqueHeartRateVariabilityRecord = uniqueTimedHeartRateVariabilityRecord.get(timeStamp);
            }
        }

        uniqueHeartRateVariabilityRecord.setHistoryRecord(recordHistory);
        uniqueTimedHeartRateVariabilityRecord.put(timeStamp, uniqueHeartRateVariabilityRecord);
        this.storeRecordHistory.put(serialNumber, uniqueTimedHeartRateVariabilityRecord);
        this.isRawHistoryModified = true;
    }

    /**
     * Stores the record as given, with no app DB id carried over, then recomputes the whole day
     * from every serial's raw records. A day with no valid record gets a null daily entry rather
     * than keeping its old one.
     */
    public void setRecordHistory(String serialNumber, long timestamp, HeartRateVariabilityRecord heartRateVariabilityRecord) {
        if(!this.storeRecordHistory.containsKey(serialNumber))
            this.storeRecordHistory.put(serialNumber, new TreeMap<>());

        this.storeRecordHistory.get(serialNumber).put(timestamp, heartRateVariabilityRecord);
        this.isRawHistoryModified = true;

        // Let's recalculate this day's valid entry,
        HeartRateVariabilityRecord dayRecord = calculateDailyAverageRecord(timestamp);
        long dailyEntryKey = ChartUtils.getInstance().formatDailyEntryKey(timestamp);
        storeDailyRecordHistory.put(dailyEntryKey, dayRecord);

        this.isDailyHistoryModified = true;
    }

    /**
     * A record counts as empty only when Qi, balance, stress and energy of its final record are
     * all 0; a null final record is not handled here.
     */
    public boolean checkIsEmptyRecord(HeartRateVariabilityRecord record) {
        RealmableQuanotraHRVEKG finalRecord = record.getFinalRecord();
        return finalRecord.getQi() == 0 &&
                finalRecord.getBalance() == 0 &&
                finalRecord.getStress() == 0 &&
                finalRecord.getEnergy() == 0;
    }

    /**
     * Copies every entry in, replacing any daily record already stored for the same day key.
     */
    public void addDailyRecordHistory(HashMap<Long, HeartRateVariabilityRecord> heartRateVariabilityDailyRecords) {
        this.storeDailyRecordHistory.putAll(heartRateVariabilityDailyRecords);
        this.isDailyHistoryModified = true;
    }

    /**
     * Normalises the date to its day key, triggers the weekly preload for that day, and returns
     * the cached copy's entry. The result is null when the day is missing or holds a null entry.
     * The preload may put a placeholder in the live daily map, and the copy built here then
     * includes it.
     */
    public HeartRateVariabilityRecord getDailyRecordHistoryCopy(Date dayDate) {
        long dateKey = ChartUtils.getInstance().formatDailyEntryKey(dayDate.getTime());
        this.onRawDataRequested(dateKey);

        HeartRateVariabilityRecord ret = null;
        TreeMap<Long, HeartRateVariabilityRecord> tempHeartRateVariabilityDailyRecords = this.getDailyRecordHistoryCopy();
        if (tempHeartRateVariabilityDailyRecords.containsKey(dateKey)) {
            ret = tempHeartRateVariabilityDailyRecords.get(dateKey);
            if(null != ret) {
                try {
                    Logger.log(tempHeartRateVariabilityDailyRecords.get(dateKey).toJsonString());
                } catch (IllegalAccessException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * Number of whole weeks before the current week that onRawDataRequested has already requested.
     * It only increases until reset sets it back to 0.
     */
    private int preloadDailyWindowCount = 0;

    /**
     * Widens the range of raw data requested, a whole week at a time, counting back from the
     * Monday of the current week. Example with a count of 0 and a day in this week: the count
     * becomes 1 and [previous Monday, tomorrow midnight) is fetched. Next, with a day 10 days
     * before this Monday, the count becomes 2 and only [Monday two weeks back, Monday one week
     * back) is fetched. Days already covered return without a request.
     */
    private void onRawDataRequested(long startOfDay) {
        long requestedDate = ChartUtils.getInstance().formatDailyEntryKey(startOfDay);
        long weekStartDate;
        long currentStartDate;
        int preloadDayWindowCount = 0;
        // The L suffix on the last factor makes the whole product a long: 604,800,000 ms.
        long oneWeek = 24 * 60 * 60 * 1000 * 7L;

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // End bound is next midnight, so today is included in the first window.
        long currentEndDate = calendar.getTime().getTime() + 24 * 60 * 60 * 1000;

        // DAY_OF_WEEK is set under the default locale's week rules, so depending on the locale and
        // the current day this Monday may fall after today.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        weekStartDate = calendar.getTime().getTime();

        // Skips the weeks already requested, so the loop only counts the extra weeks the requested
        // day needs.
        weekStartDate -= ( oneWeek * preloadDailyWindowCount );
        currentStartDate = weekStartDate;
        preloadDayWindowCount = this.preloadDailyWindowCount;
        while (weekStartDate > requestedDate) {
            weekStartDate -= oneWeek;
            preloadDayWindowCount++;
        }

        if (weekStartDate == currentEndDate)
            return;
        // A request inside the range already covered still loads one extra week back on the first
        // call.
        if(0 == preloadDayWindowCount) {
            preloadDayWindowCount++;
            weekStartDate -= oneWeek;
        }

        // Only the weeks not loaded yet are fetched once something was preloaded
        if(0 != this.preloadDailyWindowCount) {
            currentEndDate = currentStartDate;
        }

        // Nothing new to load: the weeks needed are already covered.
        if (preloadDayWindowCount <= this.preloadDailyWindowCount)
            return;

        this.preloadDailyWindowCount = preloadDayWindowCount;
        Logger.log("!!! - request: " + new Date(startOfDay) + ", start: " + new Date(weekStartDate).toLocaleString() + ", end: " + new Date(currentEndDate).toLocaleString());
        this.fetchDailyData(weekStartDate, currentEndDate);
    }

    /**
     * Fills the requested days of the live daily map first, then sends a DB action and an API
     * action for the same range; their results come back through setStoreRecordHistory, which
     * recomputes the days that change.
     */
    private void fetchDailyData(long startDateTimeStamp, long endDateTimeStamp) {
        Log.d("fetch!!!", "startDateTimestamp: " + new Date(startDateTimeStamp).toLocaleString());
        Date startDate = DateUtil.formatDate(new Date(startDateTimeStamp));
        Date endDate = DateUtil.formatDate(new Date(endDateTimeStamp));
        // Each day asked for holds a daily entry: a day the answers bring no valid record for
        // keeps this placeholder, which the cards show as no data.
        HrvUtils.getInstance(HeHaApp.getSharedInstance()).fillEmptyDayRecord(storeDailyRecordHistory, startDate, endDate);
        this.isDailyHistoryModified = true;
        Action dbFluxAction = new Action(Action.ActionType.DB_CALL_HRV_GET_HOURLY);
        dbFluxAction.addPayload(Payload.ApiParamGetStartDate, startDate);
        dbFluxAction.addPayload(Payload.ApiParamGetEndDate, endDate);
        Dispatcher.instance().dispatch(dbFluxAction);

        Action apiFluxAction = new Action(Action.ActionType.API_CALL_HRV_GET_HOURLY);
        apiFluxAction.addPayload(Payload.ApiParamGetStartDate, startDate);
        apiFluxAction.addPayload(Payload.ApiParamGetEndDate, endDate);
        Dispatcher.instance().dispatch(apiFluxAction);
    }

    /**
     * Live view over whole days from the start day through the end day. The view is taken before
     * the preload runs, but as a view of the live map it still shows entries the preload adds.
     */
    Map<Long, HeartRateVariabilityRecord> getDailyRecordHistory(Date startDate, Date endDate) {
        long dailyStartTime = ChartUtils.getInstance().formatDailyEntryKey(startDate.getTime());
        long dailyEndTime = ChartUtils.getInstance().formatDailyEntryKey(endDate.getTime()) + 24 * 60 * 60 * 1000;

        Map<Long, HeartRateVariabilityRecord> heartRateVariabilityRecordMap = this.getDailyRecordHistory().subMap(dailyStartTime, true, dailyEndTime, false);

        this.onRawDataRequested(dailyStartTime);
        return heartRateVariabilityRecordMap;
    }

    /**
     * Same range as getDailyRecordHistory but on the cached copy. It returns null only when the
     * start key lies more than 24 hours past the end key, a case where subMap would otherwise
     * throw. A start one day after the end gives an empty view. The view stays tied to this copy
     * even after a later rebuild replaces it.
     */
    public Map<Long, HeartRateVariabilityRecord> getDailyRecordHistoryCopy(Date startDate, Date endDate) {
        long dailyStartTime = ChartUtils.getInstance().formatDailyEntryKey(startDate.getTime());
        long dailyEndTime = ChartUtils.getInstance().formatDailyEntryKey(endDate.getTime()) + 24 * 60 * 60 * 1000;

        Map<Long, HeartRateVariabilityRecord> heartRateVariabilityRecordMap = null;
        if(dailyStartTime > dailyEndTime) {
            return heartRateVariabilityRecordMap;
        }

        heartRateVariabilityRecordMap = this.getDailyRecordHistoryCopy().subMap(dailyStartTime, true, dailyEndTime, false);

        this.onRawDataRequested(dailyStartTime);
        return heartRateVariabilityRecordMap;
    }

    /**
     * Averages the daily records of the Monday-to-Sunday week containing the timestamp. Each valid
     * day is weighted by its record count, so a day with 5 measurements counts five times as much
     * as a day with 1. The result is always a new WEEKLY record, even when no day was valid.
     */
    public HeartRateVariabilityRecord getAverageWeeklyRecord(long timestamp) {
        Date dateSelected = new Date(timestamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(dateSelected);
        // With Monday as the first day of the week, this moves to the Monday of the same week; the
        // time of day is kept and later dropped by the day-key conversion.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());

        Date sundayDate = calendar.getTime();
        // Six days after that Monday is the Sunday closing the week; Calendar is lenient, so this
        // also crosses into the next year when needed.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 6);
        Date mondayDate = calendar.getTime();

        // the first and the last day of the week are both included
        Map<Long, HeartRateVariabilityRecord> averageHRVDayRecord = this.getDailyRecordHistory(sundayDate, mondayDate);

        HeartRateVariabilityRecord heartRateVariabilityRecordSum = HeartRateVariabilityRecord.normalizedRecord();
        heartRateVariabilityRecordSum.setType(HeartRateVariabilityRecord.Type.WEEKLY.ordinal());

        int recordCount = 0;
        int badRecordCount = 0;

        int dailyRecordCount;
        int dailyBadRecordCount;

        for (HeartRateVariabilityRecord heartRateVariabilityRecord : averageHRVDayRecord.values()) {
            // False selects the daily-record validation rule, whereas raw records use true.
            if(this.isValidRecord(heartRateVariabilityRecord, false)) {
                dailyRecordCount = heartRateVariabilityRecord.getRecordCount();
                dailyBadRecordCount = heartRateVariabilityRecord.getInvalidFinalAnsAgeCount();

                recordCount += dailyRecordCount;
                badRecordCount += dailyBadRecordCount;

                heartRateVariabilityRecordSum.merge(heartRateVariabilityRecord, dailyRecordCount);
            }
        }

        // Called even when no day was valid, so recordCount may be 0 here; the outcome is whatever
        // average() does with a zero count.
        heartRateVariabilityRecordSum.average(recordCount, badRecordCount);
        return heartRateVariabilityRecordSum;
    }


    /**
     * A null record is never valid; otherwise the record's own check decides, with isRawRecord
     * choosing between the raw and the daily rule.
     */
    private boolean isValidRecord(HeartRateVariabilityRecord heartRateVariabilityRecord, final boolean isRawRecord) {
        if(null == heartRateVariabilityRecord) {
            return false;
        } else {
            return heartRateVariabilityRecord.isValidRecord(isRawRecord, false);
        }
    }

    private boolean isValidRecord(HeartRateVariabilityRecord heartRateVariabilityRecord) {
        return this.isValidRecord(heartRateVariabilityRecord, true);
    }

    /**
     * Builds numberOfWeeks weekly averages going back from the week of endDate, each keyed by its
     * Monday's day-key time. The result is a HashMap, so iteration order is not chronological.
     * Each call also triggers the preload through getDailyRecordHistory.
     */
    public Map<Long, HeartRateVariabilityRecord> getWeeklyRecordHistoryCopy(Date endDate, int numberOfWeeks) {
        Map<Long, HeartRateVariabilityRecord> averageHRVWeekRecordMap = new HashMap<>();

        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(new Date(ChartUtils.getInstance().formatDailyEntryKey(endDate.getTime())));


        while( numberOfWeeks > 0) {
            calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
            HeartRateVariabilityRecord heartRateVariabilityRecord = this.getAverageWeeklyRecord(calendar.getTime().getTime());
            averageHRVWeekRecordMap.put(calendar.getTime().getTime(), heartRateVariabilityRecord);
            // Steps back exactly one week; the next loop pass snaps to that week's Monday again.
            calendar.add(Calendar.DAY_OF_MONTH, -7);
            numberOfWeeks--;
        }

        return averageHRVWeekRecordMap;
    }

    /**
     * Plain mean of the final-record heart rate over every record in the cached copy, truncated
     * toward zero. With no records the float division gives NaN, and the int cast turns NaN into
     * 0.
     */
    public int getAvgHeartRate(){
        int totalHeartRate = 0;
        int heartRateDataCounter = 0;

        for(TreeMap<Long, HeartRateVariabilityRecord> recordMap: this.getRecordHistoriesCopy().values()){
            for(HeartRateVariabilityRecord record: recordMap.values()){
                if(record != null && record.getFinalRecord() != null) {
                    totalHeartRate += record.getFinalRecord().getHeartRate();
                    heartRateDataCounter++;
                }
            }
        }

        float avgHeartRate = totalHeartRate * 1.0f / heartRateDataCounter;
        return (int)avgHeartRate;
    }

    /**
     * Sums the final records of every valid raw record in the day of the timestamp, reading each
     * serial's live map on its own so same-time records from two devices both count. Returns a
     * DAILY record stamped with the day key, or null when the day has no valid record. Records
     * with final ANS age 0 are counted as bad and passed to divide().
     */
    public HeartRateVariabilityRecord calculateDailyAverageRecord(long timestamp) {
        int recordCount = 0;
        int badRecordCount = 0;

        long startDate = ChartUtils.getInstance().formatDailyEntryKey(timestamp);
        long endDate = startDate + (24 * 60 * 60 * 1000);

        Logger.log("startDate = " + new Date(startDate).toString() + ", endDate = " + new Date(endDate).toString());

        RealmableQuanotraHRVEKG accumulateRealmableQuanotraHRVEKG = RealmableQuanotraHRVEKG.normalizeRecord();

        for (TreeMap<Long, HeartRateVariabilityRecord> tempHeartRateVariabilityRecords : this.storeRecordHistory.values()) {
            SortedMap<Long, HeartRateVariabilityRecord> tempSubMap
                    = tempHeartRateVariabilityRecords.subMap(startDate, endDate);
            for (HeartRateVariabilityRecord tempHeartRateVariabilityRecord : tempSubMap.values()) {
                if (this.isValidRecord(tempHeartRateVariabilityRecord)) {
                    if(0 == tempHeartRateVariabilityRecord.getFinalRecord().getFinalAnsAge()) {
                        badRecordCount++;
                    }
                    accumulateRealmableQuanotraHRVEKG.add(tempHeartRateVariabilityRecord.getFinalRecord());
                    recordCount++;
                }
            }
        }

        Logger.log("!!! - count: " + recordCount);

        HeartRateVariabilityRecord averageHeartRateVariabilityRecord = null;
        if (recordCount != 0) {
            averageHeartRateVariabilityRecord = HeartRateVariabilityRecord.normalizedRecord();
            averageHeartRateVariabilityRecord.setType(HeartRateVariabilityRecord.Type.DAILY.ordinal());
            averageHeartRateVariabilityRecord.setTimestamp(startDate);
            averageHeartRateVariabilityRecord.setFinalRecord(accumulateRealmableQuanotraHRVEKG);

            // divide() changes the accumulator in place; the record already holds a reference to
            // it, and setting it again afterwards stores the same object.
            accumulateRealmableQuanotraHRVEKG.divide(recordCount, badRecordCount);
            averageHeartRateVariabilityRecord.setFinalRecord(accumulateRealmableQuanotraHRVEKG);
            averageHeartRateVariabilityRecord.setRecordCount(recordCount);
            averageHeartRateVariabilityRecord.setInvalidFinalAnsAgeCount(badRecordCount);

        }

        return averageHeartRateVariabilityRecord;
    }
}
