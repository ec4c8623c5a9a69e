/*
 * Holds step data in memory per device serial number as a single shared flux store: real-time
 * readings, per-device hourly histories, merged hourly records and daily totals built from them.
 * Setters write the live maps and raise a per-map modified flag. The public copy getters
 * deep-clone a live map only while its flag is raised, so readers get a cached snapshot until the
 * next write. Merged hourly records added in a batch mark their days dirty, and those days are
 * summed again into daily records. Range getters dispatch database and API fetch actions for
 * weekly windows not yet requested before they read a snapshot, and new real-time readings can
 * dispatch an upload of the latest unsynced hour.
 */
package com.pelraro.hehahealth.flux.store;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.cedarsoftware.util.DeepEquals;
import com.crashlytics.android.Crashlytics;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.flux.classes.RealTimeStep;
import com.pelraro.hehahealth.flux.classes.StepDaily;
import com.pelraro.hehahealth.flux.classes.StepHourly;
import com.pelraro.hehahealth.flux.classes.StepHourlyMerged;
import com.pelraro.hehahealth.flux.classes.StepWeekly;
import com.pelraro.hehahealth.flux.cloning.HehaCloner;
import com.pelraro.hehahealth.utility.ChartUtils;
import com.pelraro.hehahealth.utility.DateUtil;

import java.text.ParseException;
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

/**
 * The single instance comes from instance(); the private constructor makes outside creation
 * impossible.
 */
public class StepStore extends Store {
    private final static String TAG = StepStore.class.getSimpleName();
    private static StepStore _instance = null;

    /**
     * Last upload time in epoch milliseconds per serial number. An absent key counts as 0, so the
     * first update of a device always passes the one-minute throttle, and every updatedAt after
     * the epoch counts as newer.
     */
    private HashMap<String, Long> previousUploadTimeMap = new HashMap<>();

    private HashMap<String, RealTimeStep> realTimeStep = new HashMap<>();
    private HashMap<String, RealTimeStep> realTimeStepCopy = new HashMap<>();
    /**
     * Starts true so the first copy call builds a snapshot; every write to realTimeStep raises it
     * again.
     */
    private boolean isRealTimeStepModified = true;

    /**
     * Per serial number, hourly records keyed by walking-time timestamp; the TreeMap keeps keys in
     * ascending order, so the last key is the latest hour.
     */
    private HashMap<String, TreeMap<Long, StepHourly>> hourlyHistory = new HashMap<>();
    private HashMap<String, TreeMap<Long, StepHourly>> hourlyHistoryCopy = new HashMap<>();
    private boolean isHourlyHistoryModified = true;

    /**
     * Merged hourly records keyed by the hour key from ChartUtils.formatHourlyEntryKey. The field
     * is package-private, so code in this package can reach it without the accessors and without
     * raising the flag.
     */
    TreeMap<Long, StepHourlyMerged> _stepHourlyMerged = new TreeMap<>();
    TreeMap<Long, StepHourlyMerged> _stepHourlyMergedCopy = new TreeMap<>();
    private boolean isStepHourlyMergedModified = true;

    /**
     * Daily totals keyed by the day key from formatDailyEntryKey, filled both from fetched data
     * and from summed merged hours.
     */
    TreeMap<Long, StepDaily> _stepDailyMerged = new TreeMap<>();
    TreeMap<Long, StepDaily> _stepDailyMergedCopy = new TreeMap<>();
    private boolean isStepDailyMergedModified = true;

    /**
     * Weekly windows, counted back from this week's Monday, whose hourly data has already been
     * requested. A value of 0 marks the next hourly fetch as a first load.
     */
    private int preloadHourlyWindowCount = 0;
    /**
     * Weekly windows treated as already covered for daily data; reset puts it back to 5.
     */
    private int preloadDailyWindowCount = 5;

    /**
     * Set by the first hourly fetch, so the longer daily prefetch runs at most once until reset.
     */
    private boolean stepDataPrefetched = false;

    private StepStore() {
        // reset puts every map, counter and flag in its starting state and takes a first snapshot
        // of each map.
        reset();
    }

    /**
     * Lazily creates the instance; synchronized so that concurrent first calls still create only
     * one.
     */
    synchronized public static StepStore instance() {
        if (_instance == null)
            _instance = new StepStore();

        return _instance;
    }

    /**
     * Returns the live map, not a copy; changes made through it do not raise the modified flag, so
     * snapshots would not see them.
     */
    HashMap<String, RealTimeStep> getRealTimeStep() {
        return realTimeStep;
    }

    @Nullable
    RealTimeStep getRealTimeStep(@NonNull String serialNumber) {
        return this.getRealTimeStep().get(serialNumber);
    }

    void setRealTimeStep(@NonNull HashMap<String, RealTimeStep> realTimeStep) {
        // The given map itself becomes the live map.
        this.realTimeStep = realTimeStep;
        isRealTimeStepModified = true;
    }

    /**
     * Stores the reading under its own serial number. Readings restored from the database pass
     * fromDB as true and skip the upload check, so only new readings can trigger an upload.
     */
    void setRealTimeStep(@NonNull RealTimeStep realTimeStep, boolean fromDB) {
        this.realTimeStep.put(realTimeStep.getSerialNumber(), realTimeStep);
        isRealTimeStepModified = true;
        if(!fromDB) {
            onHourlyStepDataUpdated(realTimeStep.getSerialNumber());
        }
    }

    //超過一分鐘才上傳
    private void onHourlyStepDataUpdated(String serialNumber) {

        // Per-device throttle: with the last upload at 1,000,000 ms, a call at 1,059,000 gives a
        // diff of 59,000 and returns; a call at 1,060,000 gives 60,000 and goes on.
        long now = System.currentTimeMillis();
        long diff = now - (previousUploadTimeMap.containsKey(serialNumber) ? previousUploadTimeMap.get(serialNumber) : 0);
        if (!(diff >= 1000 * 60)) return;

        TreeMap<Long, StepHourly> hourlyHistoriesMap = hourlyHistory.get(serialNumber);
        // No history for this device means there is nothing to upload; the throttle time is left
        // as it was.
        if (hourlyHistoriesMap == null) return;

        // Expects the device's map to hold at least one record; the first key of the descending
        // set is the largest timestamp, the latest hour.
        long key = hourlyHistoriesMap.descendingKeySet().first();
        StepHourly latestStepHourly = hourlyHistoriesMap.get(key);

        // An already synced hour is not sent again and does not restart the throttle, because the
        // time is recorded only after this check.
        if (latestStepHourly.isSyncAPI()) return;

        // Recording now before dispatching starts the next one-minute window; the same map also
        // sets the cutoff in getStepHourlyListToUpload.
        previousUploadTimeMap.put(serialNumber, now);

        ArrayList<StepHourly> uploadList = new ArrayList<>();
        uploadList.add(latestStepHourly);
        Action apiAction = new Action(Action.ActionType.UPLOAD_HOURLY_STEP_HISTORY);
        apiAction.addPayload(Payload.HourlyHistory, uploadList);
        // The sync time sent with the batch is the same now value used for the throttle.
        apiAction.addPayload(Payload.ApiSyncTime, now);
        Dispatcher.instance().dispatch(apiAction);
    }


    /**
     * Recording an upload time both restarts the one-minute throttle for the device and moves the
     * updatedAt cutoff used by getStepHourlyListToUpload.
     */
    public void updateUploadTime(String serialNumber, long uploadTime) {
        this.previousUploadTimeMap.put(serialNumber, uploadTime);
    }

    /**
     * Reclones only while the flag is raised. If the map changes during cloning, the
     * ConcurrentModificationException is logged, the flag stays raised and the previous snapshot
     * is returned, so the next call tries again.
     */
    public HashMap<String, RealTimeStep> getRealTimeStepCopy() {
        if (isRealTimeStepModified) {
            try {
                realTimeStepCopy = new HehaCloner().deepClone(getRealTimeStep());
                isRealTimeStepModified = false;
            }
            catch (ConcurrentModificationException ex) {
                Crashlytics.logException(ex);
            }
        }
        return realTimeStepCopy;
    }

    @Nullable
    public RealTimeStep getRealTimeStepCopy(@NonNull String serialNumber) {
        return this.getRealTimeStepCopy().get(serialNumber);
    }

    /**
     * Live map, not a copy.
     */
    HashMap<String, TreeMap<Long, StepHourly>> getHourlyHistory() {
        return hourlyHistory;
    }

    @Nullable
    TreeMap<Long, StepHourly> getHourlyHistory(@NonNull String serialNumber) {
        return this.getHourlyHistory().get(serialNumber);
    }

    @Nullable
    StepHourly getHourlyHistory(@NonNull String serialNumber, @NonNull long timestamp) {
        // Null when the device has no history or no record at that timestamp.
        return getHourlyHistory(serialNumber) != null ? this.getHourlyHistory(serialNumber).get(timestamp) : null;
    }

    /**
     * Collects the record at this exact timestamp from every device that has one; devices without
     * it are skipped, so the list may be empty but is never null.
     */
    ArrayList<StepHourly> getHourlyHistory(long timestamp) {
        ArrayList<StepHourly> returnArray = new ArrayList<>();
        for(String serialNumber: hourlyHistory.keySet()) {
            if(hourlyHistory.get(serialNumber).containsKey(timestamp)) {
                returnArray.add(hourlyHistory.get(serialNumber).get(timestamp));
            }
        }
        return returnArray;
    }

    /**
     * The given map becomes the live hourly history. Before the swap, each incoming record whose
     * device and timestamp already exist takes the old record's app database id; records with no
     * match keep the id they came with, and devices absent from the new map are dropped.
     */
    void setHourlyHistory(HashMap<String, TreeMap<Long, StepHourly>> hourlyHistory) {
        for(String serialNumber: hourlyHistory.keySet()) {
            if(this.hourlyHistory.containsKey(serialNumber)) {
                for(long timestamp: hourlyHistory.get(serialNumber).keySet()) {
                    if(this.hourlyHistory.get(serialNumber).containsKey(timestamp)) {
                        // 找到相同 timestamp 那筆換掉
                        StepHourly stepHourly = this.hourlyHistory.get(serialNumber).get(timestamp);
                        hourlyHistory.get(serialNumber).get(timestamp).setAppDbId(stepHourly.getAppDbId());
                    }
                }
            }
        }

        this.hourlyHistory = hourlyHistory;
        isHourlyHistoryModified = true;
    }

    /**
     * Same id carry-over as the whole-map setter, but only this device's map is replaced and other
     * devices stay as they are.
     */
    void setHourlyHistory(@NonNull String serialNumber, @NonNull TreeMap<Long, StepHourly> hourlyHistory) {
        if(this.hourlyHistory.containsKey(serialNumber)) {
            for (long timestamp: hourlyHistory.keySet()) {
                if(this.hourlyHistory.get(serialNumber).containsKey(timestamp)) {
                    // 找到相同 timestamp 那筆換掉
                    StepHourly stepHourly = this.hourlyHistory.get(serialNumber).get(timestamp);
                    hourlyHistory.get(timestamp).setAppDbId(stepHourly.getAppDbId());
                }
            }
        }

        this.hourlyHistory.put(serialNumber, hourlyHistory);
        isHourlyHistoryModified = true;
    }

    /**
     * Inserts or replaces one hourly record, creating the device's map on first use.
     */
    void setHourlyHistory(@NonNull String serialNumber, @NonNull long timestamp, @NonNull StepHourly stepHourly) {
        if(!this.hourlyHistory.containsKey(serialNumber)) {
            this.hourlyHistory.put(serialNumber, new TreeMap<Long, StepHourly>());
        }

        if(this.hourlyHistory.get(serialNumber).containsKey(timestamp)) {
            StepHourly oldStepHourly = this.hourlyHistory.get(serialNumber).get(timestamp);
            // 找到相同 timestamp 那筆換掉
            stepHourly.setAppDbId(oldStepHourly.getAppDbId());
            // Keeping the old updatedAt for an unchanged record stops it from looking newer than
            // the device's last upload time in getStepHourlyListToUpload.
            if (oldStepHourly.equals(stepHourly)) { // 值與現有 store value 相同，保留原本的 updatedAt
                stepHourly.setUpdatedAt(oldStepHourly.getUpdatedAt());
            }
        }

        this.hourlyHistory.get(serialNumber).put(timestamp, stepHourly);
        isHourlyHistoryModified = true;
    }

    /**
     * Builds the upload batch from the snapshot, not the live map. Per device it takes every
     * unsynced record whose updatedAt is later than that device's last upload time, newest hour
     * first within the device. Example: with the last upload at 5000 ms, a record updated at 5000
     * is left out and one updated at 5001 is taken; a device with no upload time uses 0.
     */
    public ArrayList<StepHourly> getStepHourlyListToUpload() {
        ArrayList<StepHourly> uploadList = new ArrayList<>();
        HashMap<String, TreeMap<Long, StepHourly>> hourlyMapCopy = getHourlyHistoryCopy();
        for (String serialNumber: hourlyMapCopy.keySet()) {
            long previousUploadTime = previousUploadTimeMap.containsKey(serialNumber) ? previousUploadTimeMap.get(serialNumber) : 0;
            for (long walkingTime : hourlyMapCopy.get(serialNumber).descendingKeySet()) {
                StepHourly stepHourly = hourlyMapCopy.get(serialNumber).get(walkingTime);
                if (!stepHourly.isSyncAPI() && stepHourly.getUpdatedAt().getTime() > previousUploadTime) {
                    uploadList.add(stepHourly);
                }
            }
        }

        return uploadList;
    }

    /**
     * Applies an upload result to live records matched by serial number and walking time. A record
     * becomes synced only if its updatedAt is not after syncTime: updated at 9000 with syncTime
     * 10000 it is synced, updated at 11000 it stays unsynced so a later batch takes it. The server
     * id is copied either way. Unknown records are skipped; null or empty input returns null, not
     * an empty list.
     */
    ArrayList<StepHourly> markStepHourlyUploaded(ArrayList<StepHourly> histories, long syncTime){
        if (histories != null && !histories.isEmpty()){
            ArrayList<StepHourly> updatedList = new ArrayList<>();
            for(StepHourly stepHourly: histories){
                String serialNumber = stepHourly.getSerialNumber();
                long timestamp = stepHourly.getWalkingTime();

                if(this.hourlyHistory.containsKey(serialNumber)) {
                    if (this.hourlyHistory.get(serialNumber).containsKey(timestamp)) {
                        StepHourly oldStepHourly = this.hourlyHistory.get(serialNumber).get(timestamp);
                        boolean isPreviousUpdateEqualOrEarlierThanSyncTime = syncTime >= oldStepHourly.getUpdatedAt().getTime();
                        oldStepHourly.setSyncAPI(isPreviousUpdateEqualOrEarlierThanSyncTime);
                        oldStepHourly.setServerDbId(stepHourly.getServerDbId());
                        updatedList.add(oldStepHourly);
                    }
                }
            }

            // Records were changed in place, so the flag must be raised for the next snapshot to
            // show the new sync state.
            isHourlyHistoryModified = true;

            return updatedList;
        }
        else {
            return null;
        }
    }

    /**
     * Each record goes through the single-record setter, so id carry-over and updatedAt keeping
     * apply to every one.
     */
    void addHourlyHistory(@NonNull ArrayList<StepHourly> stepHourlies) {

        for (StepHourly stepHourly : stepHourlies) {
            setHourlyHistory(stepHourly.getSerialNumber(), stepHourly.getWalkingTime(), stepHourly);
        }
    }

    /**
     * Same lazy rule as getRealTimeStepCopy: reclone only while the flag is raised, keep the old
     * snapshot if cloning fails.
     */
    public HashMap<String, TreeMap<Long, StepHourly>> getHourlyHistoryCopy() {
        if (isHourlyHistoryModified) {
            try {
                hourlyHistoryCopy = new HehaCloner().deepClone(hourlyHistory);
                isHourlyHistoryModified = false;
            }
            catch (ConcurrentModificationException ex) {
                Crashlytics.logException(ex);
            }
        }

        return hourlyHistoryCopy;
    }

    @Nullable
    public TreeMap<Long, StepHourly> getHourlyHistoryCopy(@NonNull String serialNumber) {
        return this.getHourlyHistoryCopy().get(serialNumber);
    }

    @Nullable
    public StepHourly getHourlyHistoryCopy(@NonNull String serialNumber, @NonNull long timestamp) {
        // Null when the device or the hour is absent from the snapshot.
        return getHourlyHistoryCopy().get(serialNumber) != null ? getHourlyHistoryCopy().get(serialNumber).get(timestamp) : null;
    }

    TreeMap<Long, StepHourlyMerged> getStepHourlyMerged() {
        return _stepHourlyMerged;
    }

    @Nullable
    StepHourlyMerged getStepHourlyMerged(@NonNull long timestamp) {
        return _stepHourlyMerged.get(timestamp);
    }

    /**
     * Swaps in a new merged hourly map, keeping app database ids for hours that already exist.
     * Unlike addStepHourlyMerged it does not sum daily totals again.
     */
    void setStepHourlyMerged(TreeMap<Long, StepHourlyMerged> _stepHourlyMerged) {
        for(long timestamp: _stepHourlyMerged.keySet()) {
            if(this._stepHourlyMerged.containsKey(timestamp)) {
                StepHourlyMerged oldRecord = this._stepHourlyMerged.get(timestamp);
                _stepHourlyMerged.get(timestamp).setAppDbId(oldRecord.getAppDbId());
            }
        }

        this._stepHourlyMerged = _stepHourlyMerged;
        isStepHourlyMergedModified = true;
    }

    /**
     * Single-record write used by addStepHourlyMerged; an existing hour keeps its old app database
     * id.
     */
    private void setStepHourlyMerged(@NonNull long timestamp, @NonNull StepHourlyMerged stepHourlyMerged) {
        if(this._stepHourlyMerged.containsKey(timestamp)) {
            StepHourlyMerged oldRecord = this._stepHourlyMerged.get(timestamp);
            stepHourlyMerged.setAppDbId(oldRecord.getAppDbId());
        }

        this._stepHourlyMerged.put(timestamp,stepHourlyMerged);
        isStepHourlyMergedModified = true;
    }

    void addStepHourlyMerged(@NonNull ArrayList<StepHourlyMerged> stepHourlyMergeds) {
        /*
        dailyDirty variable:
        a list of day keys whose daily totals should be recomputed

        looping all stepHourlyMerged object
        compare with the record in memory
            if same, skip
            if not same, set the record of key to stepHourlyMerged, add day key into dailyDirty list
        recompute the daily records of the days in dailyDirty list
         */
        ArrayList<Long> dailyDirty = new ArrayList<>();
        for(StepHourlyMerged stepHourlyMerged: stepHourlyMergeds) {
            // Records are stored under the formatHourlyEntryKey value, not their raw walking time,
            // and the dirty day comes from formatDailyEntryKey of the same time.
            long hourlyKey = ChartUtils.formatHourlyEntryKey(stepHourlyMerged.getWalkingTime());
            StepHourlyMerged prevRecord = _stepHourlyMerged.get(hourlyKey);
            if (prevRecord == null || !stepHourlyMerged.equals(prevRecord)) {
                setStepHourlyMerged(hourlyKey, stepHourlyMerged);
                long dailyKey = ChartUtils.getInstance().formatDailyEntryKey(stepHourlyMerged.getWalkingTime());
                // Each day enters the list once, so a day with many changed hours is summed only
                // once.
                if(!dailyDirty.contains(dailyKey)) {
                    dailyDirty.add(dailyKey);
                }
            }
        }

        // Must run after every hour is written, because the daily sums read the live merged map.
        updateStepDailyMerged(dailyDirty);

        // Raised even when every record matched, which only costs one extra clone on the next copy
        // call.
        isStepHourlyMergedModified = true;
    }

    /**
     * Same lazy snapshot rule as the other copy getters.
     */
    public TreeMap<Long, StepHourlyMerged> getStepHourlyMergedCopy() {
        if(isStepHourlyMergedModified) {
            try {
                _stepHourlyMergedCopy = new HehaCloner().deepClone(_stepHourlyMerged);
                isStepHourlyMergedModified = false;
            }
            catch (ConcurrentModificationException ex) {
                Crashlytics.logException(ex);
            }
        }
        return _stepHourlyMergedCopy;
    }

    @Nullable
    public StepHourlyMerged getStepHourlyMergedCopy(@NonNull long timestamp) {
        return getStepHourlyMergedCopy().get(timestamp);
    }

    /**
     * Returns one entry per hour from local midnight of the start date up to, but not including,
     * local midnight after the end date, read from the merged hourly snapshot. Hours without data
     * get an empty record whose walking, created and updated times are that hour and whose app db
     * id is empty. Example: start and end on the same 24-hour day give 24 keys. A date that fails
     * to parse returns an empty map.
     */
    public HashMap<Long, StepHourlyMerged> getStepHourlyMergedCopy(String startDateString, String endDateString) {
        HashMap<Long, StepHourlyMerged> cloneMap = new HashMap<>();
        int recordCount = 0;
        Date startDate;
        Date endDate;
        try {
            startDate = DateUtil.parseDetailFragmentDate(startDateString);
            endDate = DateUtil.parseDetailFragmentDate(endDateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return cloneMap;
        }

        // Clears the time of day in local time so stepping starts at midnight.
        startDate.setHours(0);
        startDate.setMinutes(0);
        startDate.setSeconds(0);

        endDate.setHours(0);
        endDate.setMinutes(0);
        endDate.setSeconds(0);

        Date endDate1 = new Date(endDate.getTime() + 24 * 3600 * 1000);

        //GET weekly chart data
        onMergedHourlyStepDataRequested(ChartUtils.formatHourlyEntryKey(startDate.getTime()));

        // worry regional issue
        // worry timezone issue
        Date tempDate = new Date(startDate.getTime());
        // Taken once before the loop, so every hour comes from the same snapshot.
        TreeMap<Long, StepHourlyMerged> hourlyMapCopy = getStepHourlyMergedCopy();
        while (tempDate.before(endDate1)) {
            StepHourlyMerged record;
            long key = tempDate.getTime();
            if (hourlyMapCopy.containsKey(key)) {
                record = hourlyMapCopy.get(key);
                recordCount++;
            }
            else {
                record = new StepHourlyMerged();
                record.setWalkingTime(tempDate.getTime());
                record.setAppDbId("");
                record.setCreatedAt(tempDate);
                record.setUpdatedAt(tempDate);
            }

            cloneMap.put(key, record);
            // Steps forward by one hour in milliseconds.
            tempDate.setTime(tempDate.getTime() +  3600 * 1000);
        }

        return cloneMap;
    }

    /**
     * Finds the Monday numberOfWeek - 1 weeks before the Monday of the end date's week and hands
     * that range to the hourly range getter. Example: an end date on a Wednesday with numberOfWeek
     * 2 gives a range from the Monday of the week before through the end of that Wednesday.
     */
    public HashMap<Long, StepHourlyMerged> getStepHourlyMergedCopy(String endDateString,int numberOfWeek){
        Date endDate;

        try {
            endDate = DateUtil.parseFluxDate(endDateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return new HashMap<>();
        }

        endDate.setHours(0);
        endDate.setMinutes(0);
        endDate.setSeconds(0);

        Calendar calendar = Calendar.getInstance();
        // With Monday as the first day, setting DAY_OF_WEEK to Monday stays within the same week,
        // so a Sunday maps to the Monday six days before.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(endDate);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.add(Calendar.DAY_OF_MONTH, (numberOfWeek - 1) * -7); // ex. number of weeks = 1, start date is the Monday of that week (just one week)
        Date startDate = calendar.getTime();

        String startDateString = convertToBasicDateStr(startDate);
        return getStepHourlyMergedCopy(startDateString, endDateString);
    }

    // Triggers the hourly step fetch for the weeks between `startHour` and the already preloaded range.
    // Counting back from this week's Monday, it finds how many weekly windows are needed,
    // and only fetches when more windows are needed than already preloaded.
    private void onMergedHourlyStepDataRequested(long startHour) {
        long requestStartDate = ChartUtils.getInstance().formatDailyEntryKey(startHour);

        // One week in milliseconds: 7 × 24 × 3600 × 1000.
        long windowSize = 604800000L;
        Calendar calendar = Calendar.getInstance();
        // This week's Monday at local midnight is the fixed anchor from which windows are counted
        // back.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long endDate = calendar.getTime().getTime();
        long startDate = endDate;

        int numOfFetchWindows = 0;
        // Example: a request 10 days before this Monday steps 7 days back, which is still later,
        // then 14 days back, giving 2 windows with startDate 14 days before the Monday. A request
        // on or after this Monday leaves 0 windows and startDate equal to endDate.
        while(startDate > requestStartDate) {
            startDate = startDate - windowSize;
            numOfFetchWindows++;
        }

        // Fetches only when the request reaches further back than what is preloaded. Example: with
        // 2 windows preloaded and 5 needed, endDate moves two weeks back, the fetch covers weeks 3
        // to 5 and the count becomes 5.
        if (startDate != endDate && numOfFetchWindows > preloadHourlyWindowCount) {
            // True only when nothing was preloaded; it makes the API request run up to the current
            // time instead of endDate.
            boolean isFirstLoad = (preloadHourlyWindowCount == 0);

            // `endDate` moves back to the start of the range already preloaded, so only the missing weeks are fetched
            endDate = endDate - preloadHourlyWindowCount*windowSize;
            preloadHourlyWindowCount = numOfFetchWindows;

            fetchStepHourlyMerged(startDate, endDate, isFirstLoad);
        }
    }

    /**
     * Dispatches a database request and an API request with the same start. On a first load the
     * API end is now, so the current week is included, while the database end stays the given end.
     */
    private void fetchStepHourlyMerged(long startDateTimestamp, long endDateTimestamp, boolean isFirstLoad) {
        Log.d("fetch!!!", "startDateTimestamp: " + startDateTimestamp);
        Date startDate = DateUtil.formatDate(new Date(startDateTimestamp));
        Date date = DateUtil.formatDate(new Date(endDateTimestamp));
        Action dbFluxAction = new Action(Action.ActionType.DB_CALL_STEP_GET_HOURLY);
        dbFluxAction.addPayload(Payload.RecordStartDate, startDate);
        dbFluxAction.addPayload(Payload.RecordEndDate, date);
        Dispatcher.instance().dispatch(dbFluxAction);

        Action apiFluxAction = new Action(Action.ActionType.API_CALL_STEP_GET_HOURLY);
        apiFluxAction.addPayload(Payload.RecordStartDate, startDate);
        apiFluxAction.addPayload(Payload.RecordEndDate, isFirstLoad ? new Date() : date);
        Dispatcher.instance().dispatch(apiFluxAction);
        if(!stepDataPrefetched) {
            stepDataPrefetched = true;
            // The hourly range start becomes the end of the one-time daily prefetch.
            onStepDataPrefetch(startDate);
        }
    }

    /**
     * Asks the API for daily data from 13 weeks before the end of today up to the start of the
     * hourly range. If the hourly range already reaches back beyond those 13 weeks, the start is
     * not before the end and nothing is sent.
     */
    private void onStepDataPrefetch(Date endDate) {
        long todayDayEnd = DateUtil.formatDate(new Date()).getTime() + 24 * 3600 * 1000;
        int weeklyPreload = Math.max(5, 13); //preload 13 weeks
        Date dailyStartDate =  new Date(todayDayEnd - 604800000L * weeklyPreload);
        Date dailyEndDate = endDate;
        if(dailyStartDate.getTime() < dailyEndDate.getTime()) {
            Action dbFluxAction = new Action(Action.ActionType.API_CALL_STEP_GET_DAILY);
            dbFluxAction.addPayload(Payload.RecordStartDate, dailyStartDate);
            dbFluxAction.addPayload(Payload.RecordEndDate, dailyEndDate);
            Dispatcher.instance().dispatch(dbFluxAction);
        }
    }

    /**
     * Live map, not a copy.
     */
    TreeMap<Long, StepDaily> getStepDailyMerged() {
        return _stepDailyMerged;
    }

    @Nullable
    StepDaily getStepDailyMerged(@NonNull long timestamp) {
        return _stepDailyMerged.get(timestamp);
    }

    /**
     * Swaps in a new daily map, keeping app database ids for days that already exist.
     */
    void setStepDailyMerged(TreeMap<Long, StepDaily> _stepDailyMerged) {
        for(long timestamp: _stepDailyMerged.keySet()) {
            if(this._stepDailyMerged.containsKey(timestamp)) {
                StepDaily oldRecord = this._stepDailyMerged.get(timestamp);
                _stepDailyMerged.get(timestamp).setAppDbId(oldRecord.getAppDbId());
            }
        }

        this._stepDailyMerged = _stepDailyMerged;
        isStepDailyMergedModified = true;
    }

    void setStepDailyMerged(@NonNull long timestamp, @NonNull StepDaily stepDaily) {
        // Looks up and stores by the formatDailyEntryKey day key, not the raw timestamp; an
        // existing day keeps its old app database id.
        timestamp = ChartUtils.getInstance().formatDailyEntryKey(timestamp);
        if(this._stepDailyMerged.containsKey(timestamp)) {
            StepDaily oldRecord = this._stepDailyMerged.get(timestamp);
            stepDaily.setAppDbId(oldRecord.getAppDbId());
        }

        this._stepDailyMerged.put(timestamp,stepDaily);
        isStepDailyMergedModified = true;
    }

    //computed daily step
    void addStepDailyMerged(@NonNull ArrayList<StepDaily> stepDailies) {
        for(StepDaily stepDaily: stepDailies) {
            // Keyed by each record's date; the setter turns it into the day key.
            setStepDailyMerged(stepDaily.getDate().getTime(), stepDaily);
        }

        isStepDailyMergedModified = true;
    }

    /**
     * Sums each given day again from the live merged hourly map, from local midnight up to the
     * next midnight, adding both stored and real-time computed values of each hour. Example: hours
     * with 300 steps plus 20 real-time and 500 plus 0 give a day total of 820. A day with no hours
     * gets a zero record, which still replaces any earlier total for that day.
     */
    private void updateStepDailyMerged(ArrayList<Long> updatedRecordTimes) {
        ArrayList<StepDaily> modifiedDayList = new ArrayList<>();
        Calendar calendar;
        for(Long recordTime: updatedRecordTimes) {
            calendar = Calendar.getInstance();
            calendar.setTime(new Date(recordTime));
            calendar.set(Calendar.HOUR_OF_DAY,0);
            calendar.set(Calendar.MINUTE,0);
            calendar.set(Calendar.SECOND,0);
            calendar.set(Calendar.MILLISECOND,0);
            long start = calendar.getTimeInMillis();
            // Adding one calendar date instead of 24 hours keeps the end at the next local
            // midnight on days of 23 or 25 hours.
            calendar.add(Calendar.DATE, 1);
            long end = calendar.getTimeInMillis();
            // ceilingEntry and then higherEntry walk keys in order from the first one at or after
            // midnight until one reaches the end.
            Map.Entry<Long, StepHourlyMerged> entry = _stepHourlyMerged.ceilingEntry(start);

            long totalStep = 0;
            double totalCalories = 0;
            double totalDistance = 0;
            double totalDuration = 0;
            while(entry != null && entry.getKey() < end) {
                StepHourlyMerged currentHourStepData = entry.getValue();
                totalStep += currentHourStepData.getSteps() + currentHourStepData.getRealTimeCalculatedStep();
                totalCalories += currentHourStepData.getCalories() + currentHourStepData.getRealTimeCalculatedCalories();
                totalDistance += currentHourStepData.getDistance() + currentHourStepData.getRealTimeCalculatedDistance();
                totalDuration += currentHourStepData.getDuration() + currentHourStepData.getRealTimeCalculatedDuration();
                entry = _stepHourlyMerged.higherEntry(entry.getKey());
            }

            StepDaily stepDaily = new StepDaily();
            stepDaily.setSteps(totalStep);
            stepDaily.setDistance(totalDistance);
            stepDaily.setDuration(totalDuration);
            stepDaily.setCalories(totalCalories);
            stepDaily.setDate(new Date(start));
            modifiedDayList.add(stepDaily);
        }
        addStepDailyMerged(modifiedDayList);
    }

    /**
     * Same lazy snapshot rule as the other copy getters.
     */
    public TreeMap<Long, StepDaily> getStepDailyMergedCopy() {
        if(isStepDailyMergedModified) {
            try {
                _stepDailyMergedCopy = new HehaCloner().deepClone(_stepDailyMerged);
                isStepDailyMergedModified = false;
            }
            catch (ConcurrentModificationException ex) {
                Crashlytics.logException(ex);
            }
        }
        return _stepDailyMergedCopy;
    }

    /**
     * Reads daily totals from local midnight of the start date up to midnight after the end date,
     * end exclusive, after asking for daily windows not yet covered. The result is a subMap view
     * over the snapshot, not an independent map; a parse failure returns an empty map.
     */
    public NavigableMap<Long, StepDaily> getStepDailyMergedCopy(String startDateString, String endDateString) {
        Date startDate;
        Date endDate;
        try {
            startDate = DateUtil.parseFluxDate(startDateString);
            endDate = DateUtil.parseFluxDate(endDateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return new TreeMap<>();
        }

        startDate.setHours(0);
        startDate.setMinutes(0);
        startDate.setSeconds(0);

        endDate.setHours(0);
        endDate.setMinutes(0);
        endDate.setSeconds(0);

        onMergedDailyStepDataRequested(ChartUtils.getInstance().formatDailyEntryKey(startDate.getTime()));

        TreeMap<Long, StepDaily> dailyMap = getStepDailyMergedCopy();
        // Adding 24 hours with an exclusive bound keeps the end day's key in the range.
        return dailyMap.subMap(startDate.getTime(), true, endDate.getTime() + 24 * 3600 * 1000, false);
    }

    // similar to hourly logic
    private void onMergedDailyStepDataRequested(long startDay) {
        long requestStartDate = ChartUtils.getInstance().formatDailyEntryKey(startDay);

        long windowSize = 604800000L;

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Unlike the hourly case the anchor is preloadDailyWindowCount - 1 weeks before this
        // Monday; with the starting count 5, that is four weeks back.
        calendar.add(Calendar.DAY_OF_MONTH, (preloadDailyWindowCount - 1) * -7);
        long endDate = calendar.getTime().getTime();
        long startDate = endDate;

        // Counting starts from the preloaded number, so each step back beyond the anchor adds one
        // window.
        int numOfFetchWindows = preloadDailyWindowCount;

        while(startDate > requestStartDate) {
            startDate = startDate - windowSize;
            numOfFetchWindows++;
        }

        if(startDate != endDate && numOfFetchWindows > preloadDailyWindowCount) {
            // When the hourly windows already reach back at least as far, only the count is raised
            // and no daily request is sent here.
            if(numOfFetchWindows <= preloadHourlyWindowCount) {
                preloadDailyWindowCount = preloadHourlyWindowCount;
            }
            else {
                endDate = endDate - preloadHourlyWindowCount*windowSize;
                preloadDailyWindowCount = numOfFetchWindows;
                fetchStepDailyMerged(startDate, endDate);
            }
        }
    }

    /**
     * Dispatches one API request for daily data; no database request is sent for daily data.
     */
    private void fetchStepDailyMerged(long startDateTimestamp, long endDateTimestamp) {
        Log.d("fetch!!!", "startDateTimestamp: " + startDateTimestamp);
        Date startDate = DateUtil.formatDate(new Date(startDateTimestamp));
        Date endDate = DateUtil.formatDate(new Date(endDateTimestamp));
        Action apiFluxAction = new Action(Action.ActionType.API_CALL_STEP_GET_DAILY);
        apiFluxAction.addPayload(Payload.RecordStartDate, startDate);
        apiFluxAction.addPayload(Payload.RecordEndDate, endDate);
        Dispatcher.instance().dispatch(apiFluxAction);
    }

    @Nullable
    public StepDaily getStepDailyMergedCopy(@NonNull long timestamp) {
        // Reads by day key from the snapshot, but first runs the hourly window check, not the
        // daily one, so asking for an old day can start hourly fetches.
        timestamp = ChartUtils.getInstance().formatDailyEntryKey(timestamp);
        onMergedHourlyStepDataRequested(timestamp);
        return getStepDailyMergedCopy().get(timestamp);
    }

    /**
     * Builds numberOfWeek weekly totals from the daily snapshot, keyed by each week's Monday,
     * going back from the week holding the given date. A parse failure, or a numberOfWeek of 0 or
     * less, gives an empty map.
     */
    public TreeMap<Long, StepWeekly> getStepWeeklyMergedCopy(String dateString,int numberOfWeek) {
        TreeMap<Long, StepWeekly> cloneMap = new TreeMap<>();
        // worry regional issue
        //Calendar 裡面的日期是基於 timezone的
        //兩個不同的Timezone 經過轉換
        //可能會對新的Calendar物件有影響
        Calendar calendar = Calendar.getInstance();
        Date date;
        try {
            date = DateUtil.parseFluxDate(dateString);
            calendar.setTime(date);
            TreeMap<Long, StepDaily> dailyMap = getStepDailyMergedCopy();

            // walk back one week at a time, starting from the week of the given date
            while (numberOfWeek > 0) {
                // Realigns to Monday on each pass after the 7-day step back; the map key is the
                // time the calendar holds after this call.
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

                StepWeekly stepNow = sumSevenDaysData(dailyMap, calendar.getTime().getTime());
                cloneMap.put(calendar.getTime().getTime(), stepNow);
                numberOfWeek--;
                calendar.add(Calendar.DAY_OF_MONTH, -7);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return cloneMap;
    }

    @Override
    public String getStoreName() {
        return StepStore.class.getSimpleName();
    }

    @Override
    public void reset() {
        realTimeStep = new HashMap<>();
        hourlyHistory = new HashMap<>();
        _stepHourlyMerged = new TreeMap<>();
        _stepDailyMerged = new TreeMap<>();
        isRealTimeStepModified = true;
        isHourlyHistoryModified = true;
        isStepHourlyMergedModified = true;
        isStepDailyMergedModified = true;

        getRealTimeStepCopy();
        getHourlyHistoryCopy();
        getStepHourlyMergedCopy();
        getStepDailyMergedCopy();

        previousUploadTimeMap.clear();
        preloadHourlyWindowCount = 0;
        preloadDailyWindowCount = 5;

        stepDataPrefetched = false;
    }

    @Override
    public JSONObject toJsonObject() throws JSONException, IllegalAccessException {
        JSONObject json = new JSONObject();

        JSONObject realTimeStepJsonObject = new JSONObject();
        for(String key: realTimeStep.keySet()) {
            realTimeStepJsonObject.put(key, realTimeStep.get(key).toJsonString());
        }
        json.put("realTimeStep", realTimeStepJsonObject);

        JSONObject hourlyHistoryJsonObject = new JSONObject();
        for(String serialNumber: hourlyHistory.keySet()) {
            JSONObject deviceRecordJsonObject = new JSONObject();
            TreeMap<String, StepHourly> deviceRecord = new TreeMap<>(); // always empty, so each device maps to an empty object
            for(String timeStamp:deviceRecord.keySet()) {
                deviceRecordJsonObject.put(timeStamp, deviceRecord.get(timeStamp).toJsonString());
            }
            hourlyHistoryJsonObject.put(serialNumber,deviceRecordJsonObject);
        }
        json.put("hourlyHistory", hourlyHistoryJsonObject);

        JSONObject mergedHourlyHistoryJsonObject = new JSONObject();
        for(long timeStamp:_stepHourlyMerged.keySet()) {
            mergedHourlyHistoryJsonObject.put(String.valueOf(timeStamp),
                    _stepHourlyMerged.get(timeStamp).toJsonString());
        }
        json.put("mergedHourlyHistory",mergedHourlyHistoryJsonObject);

        JSONObject mergedDailyHistoryJsonObject = new JSONObject();
        for(long timeStamp:_stepDailyMerged.keySet()) {
            mergedDailyHistoryJsonObject.put(String.valueOf(timeStamp),
                    _stepDailyMerged.get(timeStamp).toJsonString());
        }
        json.put("mergedDailyHistory",mergedDailyHistoryJsonObject);

        return json;
    }

    @Override
    public StepStore clone() {
        return (StepStore)super.clone();
    }

    /**
     * DeepEquals compares the two object graphs field by field, including every map and counter.
     */
    public boolean equals(StepStore store) {
        return DeepEquals.deepEquals(this, store);
    }

    /**
     * False whenever the first store is null, even if the second is null too.
     */
    public static boolean equals(StepStore store, StepStore anotherStore) {
        return store != null ? store.equals(anotherStore) : false;
    }

    /**
     * Sums daily records from local midnight of startDate up to seven calendar days later, end
     * exclusive, and dates the result at that midnight. Example: days with 1000, 2000 and 0 steps
     * in that week give 3000; days missing from the map add nothing.
     */
    private StepWeekly sumSevenDaysData(TreeMap<Long, StepDaily> dailyData,long startDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(startDate));
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);
        long start = calendar.getTimeInMillis();
        calendar.add(Calendar.DATE, 7);
        long end = calendar.getTimeInMillis();
        Map.Entry<Long, StepDaily> entry = dailyData.ceilingEntry(start);

        long totalStep = 0;
        double totalCalories = 0;
        double totalDistance = 0;
        double totalDuration = 0;
        while(entry != null && entry.getKey() < end) {
            StepDaily currentDayStepData = entry.getValue();
            totalStep += currentDayStepData.getSteps();
            totalCalories += currentDayStepData.getCalories();
            totalDistance += currentDayStepData.getDistance();
            totalDuration += currentDayStepData.getDuration();
            entry = dailyData.higherEntry(entry.getKey());
        }

        StepWeekly stepWeekly = new StepWeekly();
        stepWeekly.setSteps(totalStep);
        stepWeekly.setDistance(totalDistance);
        stepWeekly.setDuration(totalDuration);
        stepWeekly.setCalories(totalCalories);
        stepWeekly.setDate(new Date(start));

        return stepWeekly;
    }

    /**
     * Formats with the flux date format; the weekly range getter uses this to build its start date
     * string.
     */
    public String convertToBasicDateStr(Date date){
        return DateUtil.formatFluxDate(date);
    }

    /**
     * Parses with the same flux date format, so it reads the strings that convertToBasicDateStr
     * produces.
     */
    public Date convertToDateFromBasic(String dateStr) throws ParseException {
        return DateUtil.parseFluxDate(dateStr);
    }
}
