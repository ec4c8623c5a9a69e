/*
 * Keeps sleep records in memory: per-device records keyed by end time, plus one merged record per
 * day built from them. Callers get deep-cloned snapshots that are rebuilt only after a change.
 * Adding a device record recomputes that day's merged entry across all devices, and appDbId values
 * carry over from replaced entries to their replacements. The daily and weekly read methods call
 * onSleepDataRequested, which widens a week-aligned window backward from the current week and
 * dispatches API and database actions for newly needed weeks only. The store is a lazily created
 * singleton reached through instance().
 */
package com.pelraro.hehahealth.flux.store;

import android.util.Log;

import com.cedarsoftware.util.DeepEquals;
import com.crashlytics.android.Crashlytics;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.flux.classes.SleepHistory;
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

import org.json.JSONException;
import org.json.JSONObject;

public class SleepStore extends Store {

    private final static String TAG = SleepStore.class.getSimpleName();

    /**
     * Ordinals double as record type codes: sumDailyHistories stamps DAILY (0) and
     * getAverageSleepOneWeekRecord stamps WEEKLY (1), so reordering the constants changes stored
     * types.
     */
    public enum SleepMode {
        DAILY,
        WEEKLY,
        ALL
    }

    private static SleepStore _instance = null;

    /**
     * Synchronized so concurrent first calls cannot create two stores.
     */
    public static synchronized SleepStore instance() {
        if (_instance == null) {
            _instance = new SleepStore();
        }
        return _instance;
    }

    // Device sleep history
    private HashMap<String, TreeMap<Long, SleepHistory>> sleepHistory = new HashMap<String, TreeMap<Long, SleepHistory>>();
    /**
     * Snapshot handed to callers; it is rebuilt from sleepHistory only while
     * isSleepHistoryModified is true.
     */
    private HashMap<String, TreeMap<Long, SleepHistory>> sleepHistoryCopy = new HashMap<String, TreeMap<Long, SleepHistory>>();
    /**
     * Starts true so the first read builds a snapshot.
     */
    private boolean isSleepHistoryModified = true;

    // Daily sleep history
    private TreeMap<Long, SleepHistory> sleepDailyHistory = new TreeMap<Long, SleepHistory>();
    private TreeMap<Long, SleepHistory> sleepDailyHistoryCopy = new TreeMap<Long, SleepHistory>();

    private boolean isSleepDailyHistoryModified = true;
    /**
     * Number of whole weeks before the current week's Monday that have already been requested; it
     * only grows, and reset leaves it unchanged.
     */
    private int preloadDailyWindowCount = 0;

    /**
     * reset builds empty maps and their empty snapshots, so getters never see null maps.
     */
    private SleepStore() {
        reset();
    }

    HashMap<String, TreeMap<Long, SleepHistory>> getSleepHistory() {
        return this.sleepHistory;
    }

    /**
     * If the deep clone hits a ConcurrentModificationException, the exception is logged and the
     * previous snapshot is returned; the flag stays true so the next call tries again.
     */
    public HashMap<String, TreeMap<Long, SleepHistory>> getSleepHistoryCopy() {
        if (isSleepHistoryModified) {
            try {
                sleepHistoryCopy = new HehaCloner().deepClone(getSleepHistory());
                isSleepHistoryModified = false;
            } catch (ConcurrentModificationException ex) {
                Crashlytics.logException(ex);
            }
        }
        return sleepHistoryCopy;
    }

    /**
     * Returns null for a serial number the store has not seen; the copy variant behaves the same.
     */
    TreeMap<Long, SleepHistory> getSleepHistory(String serialNumber) {
        return (TreeMap<Long, SleepHistory>) getSleepHistory().get(serialNumber);
    }

    public TreeMap<Long, SleepHistory> getSleepHistoryCopy(String serialNumber) {
        return getSleepHistoryCopy().get(serialNumber);
    }

    /**
     * Before adopting the incoming map, every entry whose serial and key already exist takes the
     * old entry's appDbId. The incoming map itself becomes live state, and the daily history is
     * not rebuilt from it.
     */
    void setSleepHistory(HashMap<String, TreeMap<Long, SleepHistory>> _sleepHistory) {
        for(String serialNumberKey : _sleepHistory.keySet()) {
            if(this.sleepHistory.containsKey(serialNumberKey)) {
                for(long key : _sleepHistory.get(serialNumberKey).keySet()) {
                    if(this.sleepHistory.get(serialNumberKey).containsKey(key)) {
                        SleepHistory stepHistory = this.sleepHistory.get(serialNumberKey).get(key);

                        _sleepHistory.get(serialNumberKey).get(key).setAppDbId(stepHistory.getAppDbId());
                    }
                }
            }
        }

        this.sleepHistory = _sleepHistory;

        isSleepHistoryModified = true;

        // Rebuilds the snapshot at once instead of waiting for the next read.
        getSleepHistoryCopy();
    }

    TreeMap<Long, SleepHistory> getSleepDailyHistory() {
        return sleepDailyHistory;
    }

    public TreeMap<Long, SleepHistory> getSleepDailyHistoryCopy() {
        if (isSleepDailyHistoryModified) {
            try {
                sleepDailyHistoryCopy = new HehaCloner().deepClone(getSleepDailyHistory());
                isSleepDailyHistoryModified = false;
            } catch (ConcurrentModificationException ex) {
                Crashlytics.logException(ex);
            }
        }
        return sleepDailyHistoryCopy;
    }

    /**
     * Same appDbId carry-over as setSleepHistory, but the snapshot is rebuilt lazily on the next
     * getSleepDailyHistoryCopy call.
     */
    void setSleepDailyHistory(TreeMap<Long, SleepHistory> sleepDailyHistory) {
        for(long key : sleepDailyHistory.keySet()) {
            if(this.sleepDailyHistory.containsKey(key)) {

                sleepDailyHistory.get(key).setAppDbId(this.sleepDailyHistory.get(key).getAppDbId());

            }
        }

        this.sleepDailyHistory = sleepDailyHistory;

        isSleepDailyHistoryModified = true;
    }

    /**
     * Each record is keyed by the day key of its end time, and a later record for the same day
     * overwrites an earlier one while keeping its appDbId.
     */
    void addSleepDailyHistory(ArrayList<SleepHistory> sleepDailyList) {
        for(SleepHistory sleepHistory : sleepDailyList) {
            long key = ChartUtils.getInstance().formatDailyEntryKey(sleepHistory.getEndTime().getTime());
            if(sleepDailyHistory.containsKey(key)) {
                sleepHistory.setAppDbId(sleepDailyHistory.get(key).getAppDbId());
            }
            sleepDailyHistory.put(key, sleepHistory);
        }
        isSleepDailyHistoryModified = true;
    }

    void addSleepHistory(SleepHistory history) {
        addSleepHistory(history.getSerialNumber(), history);
    }

    void addSleepHistory(String serialNumber, SleepHistory history) {
        if(!sleepHistory.containsKey(serialNumber)) {
            sleepHistory.put(serialNumber, new TreeMap<Long, SleepHistory>());
        }
        Logger.log("!!! - history.getStartTime(): " + history.getStartTime() + ", history.getEndTime(): " + history.getEndTime() + ", history.getTotalBedTime(): " + history.getTotalBedTime());

        // Records are keyed by exact end time in milliseconds, so two records with the same end
        // time on one device share a slot.
        long key = history.getEndTime().getTime();

        if(sleepHistory.get(serialNumber).containsKey(key)) {
            history.setAppDbId(sleepHistory.get(serialNumber).get(key).getAppDbId());
        }

        // appDbId is copied before the equals check, so a record that differs only in appDbId is
        // not treated as a change. An unchanged record leaves both the snapshot flag and the daily
        // entry alone.
        if(!sleepHistory.get(serialNumber).containsKey(key) || !sleepHistory.get(serialNumber).get(key).equals(history)) {
            sleepHistory.get(serialNumber).put(key, history);
            isSleepHistoryModified = true;
            updateSleepDailyHistory(history);
        }
    }

    /**
     * Rebuilds the merged entry for the day containing history's end time from every device's
     * records that end in that day.
     */
    void updateSleepDailyHistory(SleepHistory history) {

        long dailyStart = ChartUtils.getInstance().formatDailyEntryKey(history.getEndTime().getTime());
        // Fixed window of 86,400,000 ms after the day key. For example, a record ending at 07:00
        // gets day key D, and every record of any device with end time in [D, D+86,400,000) is
        // merged.
        long dailyEnd = dailyStart + 86400000L; // 24 * 60 * 60 * 1000;
        ArrayList<SleepHistory> dailyList = new ArrayList<SleepHistory>();

        for(String serialNumberKey : sleepHistory.keySet()) {
            TreeMap<Long, SleepHistory> treeMap = sleepHistory.get(serialNumberKey);
            // ceilingKey gives the first end time at or after dailyStart, and higherKey walks
            // forward until the window end or the map runs out.
            Long key = treeMap.ceilingKey(dailyStart);
            // If the key is null, it means treeMap does NOT have the daily according to start time
            if(key != null) {
                while(key < dailyEnd) {
                    dailyList.add(treeMap.get(key));
                    key = treeMap.higherKey(key);
                    if(key == null) {
                        break;
                    }
                }
            }
        }

        // If there are more than one record for a day, they are merged into one daily record.
        SleepHistory mergedDaily = mergeDailyHistories(dailyList);
        // A null merge means every collected record was fake or null; the existing daily entry is
        // then left as it was.
        if (mergedDaily != null) {

            if (sleepDailyHistory.containsKey(dailyStart)) {
                // Set appDbId for mergedDaily
                mergedDaily.setAppDbId(sleepDailyHistory.get(dailyStart).getAppDbId());
            }

            sleepDailyHistory.put(dailyStart, mergedDaily);
            isSleepDailyHistoryModified = true;
        }
    }

    /**
     * Merge sleep daily history for the same time stamp. Do not add fake data.
     */
    private SleepHistory mergeDailyHistories(ArrayList<SleepHistory> histories) {
        return sumDailyHistories(histories);
    }

    /**
     * Skips null and fake records. The result is created lazily, so it stays null when nothing
     * real is found and that day's entry is not overwritten.
     */
    private SleepHistory sumDailyHistories(ArrayList<SleepHistory> histories) {
        SleepHistory sum = null;
        if (histories != null && !histories.isEmpty()) {
            for (SleepHistory history : histories) {
                if (history != null && !history.isFakeData()) {
                    if (sum == null) {
                        sum = new SleepHistory();
                        sum.setType(SleepMode.DAILY.ordinal());
                    }
                    sum.merge(history);
                }
            }
        }
        return sum;
    }

    /**
     * A null list is ignored. A non-null list, even an empty one, marks the snapshot stale.
     */
    void addSleepHistory(String serialNumber, ArrayList<SleepHistory> historyList) {
        if(historyList != null) {
            for(SleepHistory history : historyList) {
                addSleepHistory(serialNumber, history);
            }
            isSleepHistoryModified = true;
        }
    }

    @Override
    public String getStoreName() {
        return SleepStore.class.getSimpleName();
    }

    @Override
    public void reset() {
        sleepHistory = new HashMap<String, TreeMap<Long, SleepHistory>>();
        sleepDailyHistory = new TreeMap<Long, SleepHistory>();
        isSleepHistoryModified = true;
        isSleepDailyHistoryModified = true;
        getSleepHistoryCopy();
        getSleepDailyHistoryCopy();
    }

    @Override
    public JSONObject toJsonObject() throws JSONException, IllegalAccessException {
        JSONObject jsonObject = new JSONObject();
        JSONObject sleepHistoryInJson = new JSONObject();
        for(String serialNumber : sleepHistory.keySet()) {
            JSONObject timeStampSleepHistoryInJson = new JSONObject();
            TreeMap<Long, SleepHistory> timeStamp = sleepHistory.get(serialNumber);
            for(long key : timeStamp.keySet()) {
                timeStampSleepHistoryInJson.put(Long.toString(key), timeStamp.get(key).toJsonString());
            }
            sleepHistoryInJson.put(serialNumber, timeStampSleepHistoryInJson);
        }
        jsonObject.put("sleepHistory", sleepHistoryInJson);
        return jsonObject;
    }

    @Override
    public SleepStore clone() {
        return (SleepStore)super.clone();
    }

    /**
     * Overloads rather than overrides Object.equals, and compares all fields deeply, including the
     * cached snapshots and flags.
     */
    public boolean equals(SleepStore sleepStore) {
        return DeepEquals.deepEquals(this, sleepStore);
    }

    public static boolean equals(SleepStore sleepStore, SleepStore sleepStore2) {
        // A null first argument always yields false, even when both arguments are null.
        return sleepStore != null ? sleepStore.equals(sleepStore2) : false;
    }

    /**
     * The returned map is a view over the snapshot as it stands before any fetch triggered here
     * finishes, covering [start, end). Writing to it writes into the cached snapshot.
     */
    public NavigableMap<Long, SleepHistory> getSleepDailyMap(Date start, Date end) {
        // check if need to update data
        onSleepDataRequested(start.getTime());
        return getSleepDailyHistoryCopy().subMap(start.getTime(), true, end.getTime(), false);
    }

    /**
     * If the data is there already do not fetch more data according to request from the Views
     */
    private void onSleepDataRequested(long targetTime) {
        long fetchStart,fetchEnd,interval;
        long requestDate = ChartUtils.getInstance().formatDailyEntryKey(targetTime);
        interval = 604800000L; // 7 day a week

        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Midnight after today, so today's records fall inside the first fetch.
        fetchEnd = calendar.getTime().getTime() + 86400000L;

        // Moves to Monday within the Calendar's current week, which depends on its default first
        // day of week.
        calendar.set(Calendar.DAY_OF_WEEK, 2); // 2 is Monday ; 1 is Sunday


        fetchStart = calendar.getTime().getTime();

        // Shifts to the start of the window already requested; that start is kept in end for the
        // next fetch.
        fetchStart -= preloadDailyWindowCount * interval;
        // start <= requestDate < end
        long end;
        end = fetchStart;
        int preloadCount = this.preloadDailyWindowCount;

        // Steps back a week at a time until the window start is at or before the requested day.
        while (fetchStart > requestDate) { // request loop find start time
            fetchStart -= interval; // to start date one-week interval
            preloadCount ++;
        }

        if (!(fetchStart == fetchEnd)) {
            // A first request inside the current week still loads one extra earlier week.
            if (preloadCount == 0) {
                preloadCount ++;
                fetchStart -= interval;
            }

            // Once weeks have been loaded, the new fetch stops where the loaded window begins, so
            // earlier ranges are not requested again.
            if (!(this.preloadDailyWindowCount == 0)) {
                fetchEnd = end;
            }

            // Only a wider window triggers a fetch; otherwise the data is assumed already
            // requested.
            if (preloadCount > this.preloadDailyWindowCount) {
                this.preloadDailyWindowCount = preloadCount;

                // TODO:0 need to disable this log for release
                Logger.log("!!! - request: "+new Date(targetTime) + ", start: " +new Date(fetchStart).toLocaleString()+", end: "+new Date(fetchEnd).toLocaleString());

                fetchSleepData(fetchStart, fetchEnd);
            }
        }
    }

    /**
     * call data fetching action and DB request
     */
    private void fetchSleepData(long fetchStart, long fetchEnd) {

        Log.d("fetch!!!","startDateTimestamp: " + new Date(fetchStart).toLocaleString());

        Date startDate = DateUtil.formatDate(new Date(fetchStart));
        Date endDate = DateUtil.formatDate(new Date(fetchEnd));

        Action apiCallSleepGetDailyAction = new Action(Action.ActionType.API_CALL_SLEEP_GET_DAILY);
        apiCallSleepGetDailyAction.addPayload(Payload.RecordStartDate, startDate);
        apiCallSleepGetDailyAction.addPayload(Payload.RecordEndDate, endDate);
        Dispatcher.instance().dispatch(apiCallSleepGetDailyAction);

        Action dbCallSleepGetDailyAction = new Action(Action.ActionType.DB_CALL_SLEEP_GET_DAILY);
        dbCallSleepGetDailyAction.addPayload(Payload.RecordStartDate, startDate);
        dbCallSleepGetDailyAction.addPayload(Payload.RecordEndDate, endDate);
        dbCallSleepGetDailyAction.addPayload(Payload.SleepMode, SleepMode.DAILY);
        Dispatcher.instance().dispatch(dbCallSleepGetDailyAction);
    }

    /**
     * 產生單日的 sleep record，並檢查是否需要對 Store 做 request
     * 'date' actually represents some timezone specified time.
     */
    public SleepHistory getSleepOneDayRecord(Date date) {

        // 這才是真的查詢的日期，因為是用當天 12:00AM 當 key
        long targetTime = ChartUtils.getInstance().formatDailyEntryKey(date.getTime());

        // Find in store
        SleepHistory sleepOneDayRecord = getSleepDailyHistoryCopy().get(targetTime);

        // check if need to update data
        onSleepDataRequested(targetTime);

        // The record is read before the fetch is triggered, so it may be null when that day has
        // not been loaded yet.
        return sleepOneDayRecord;
    }

    /**
     * One entry per week, keyed by that week's Monday day key, walking back from date's week. For
     * example, numberOfWeek 3 yields the weeks starting on this Monday, one week earlier and two
     * weeks earlier. Zero or a negative number returns an empty map.
     */
    public HashMap<Long, SleepHistory> getAverageSleepWeekMap(Date date, int numberOfWeek) {

        HashMap<Long,SleepHistory> avgStepWeekRecordMap = new HashMap<Long,SleepHistory>();

        Calendar calendar = Calendar.getInstance();

        // TODO:0 check setting week set up, according to current week setting
        calendar.setFirstDayOfWeek(Calendar.MONDAY);

        calendar.setTime(date);

        // 將 index pointer 移動到每一頁的第一天效果相當於從 startDate 開始
        while(numberOfWeek > 0) {
            calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
            long startTimestamp = ChartUtils.getInstance().formatDailyEntryKey(calendar.getTime().getTime());
            SleepHistory sleepHistory = getAverageSleepOneWeekRecord(startTimestamp);
            avgStepWeekRecordMap.put(startTimestamp,sleepHistory);
            numberOfWeek--;
            calendar.add(Calendar.DATE, -7);
        }

        return avgStepWeekRecordMap;
    }

    /**
     * The window covers seven days from the Monday of datetimestamp's week and keeps
     * datetimestamp's time of day. Setting DAY_OF_YEAR past the year's end rolls into the next
     * year because Calendar is lenient by default.
     */
    public SleepHistory getAverageSleepOneWeekRecord(Long datetimestamp) {

        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY); // TODO:0 check setting week set up, according to current week setting
        calendar.setTime(new Date(datetimestamp));
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());

        Date start,end;
        start = calendar.getTime();
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 7);
        end = calendar.getTime();

        /***
         * TODO:1
         * This is not accurate it should be a sleep track from last 12AM to 12AM
         * with last sleep track falls into current week
         */
        Map<Long,SleepHistory> averageStepDayRecordMap = getSleepDailyMap(start,end);

        // TODO:0 改到不會 access null 值
        SleepHistory totalRecord = new SleepHistory();
        totalRecord.setType(SleepMode.WEEKLY.ordinal());

        int sleepNumber = 0; // for the sake of counting days of sleep

        // Only days with positive bed time are merged and counted, so empty days do not lower the
        // average.
        for (long key : averageStepDayRecordMap.keySet()) {

            SleepHistory temp = averageStepDayRecordMap.get(key);

            if (temp.getTotalBedTime() > 0) {
                sleepNumber ++;
                totalRecord.merge(temp);
            }
        }

        // check if this record is NULL
        if (sleepNumber == 0) {
            // Marks a week with no counted days as fake, which also keeps it out of
            // sumDailyHistories merges.
            totalRecord.setFakeData(true);
        }

        totalRecord.average(sleepNumber);

        return totalRecord;
    }

}
