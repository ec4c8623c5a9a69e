/*
 * Turns maps of step, sleep and breath-training records keyed by time into lists that are ordered
 * for charts or for syncing. Most chart builders sort the map keys, read one metric chosen by a
 * chart-type enum from each record, truncate it to an int and pair it with the key's Date in a
 * DetailDummyData point. Other methods return the records themselves in key order, some keeping
 * only those whose isSyncAPI flag is false. A single shared instance is created lazily through
 * getInstance, and the class keeps no per-call state, so the methods can be called in any order.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailfragment;

import com.pelraro.hehahealth.flux.classes.BreathTrainingRecord;
import com.pelraro.hehahealth.flux.classes.RealmableQuanotraCPCEKG;
import com.pelraro.hehahealth.flux.classes.SleepHistory;
import com.pelraro.hehahealth.flux.classes.StepDaily;
import com.pelraro.hehahealth.flux.classes.StepHourly;
import com.pelraro.hehahealth.flux.classes.StepHourlyMerged;
import com.pelraro.hehahealth.flux.classes.StepWeekly;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.model.DetailDummyData;
import com.pelraro.hehahealth.utility.DateUtil;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class RecordUtil {
    private final static String TAG = RecordUtil.class.getSimpleName();
    /**
     * Lazily created shared instance. It is set on the first getInstance call and returned
     * unchanged afterwards.
     */
    private static RecordUtil instance;
    /**
     * Package-private, so classes in this package can still create their own instances besides the
     * shared one.
     */
    RecordUtil() {

    }

    public static RecordUtil getInstance() {
        if(instance == null) {
            instance = new RecordUtil();
        }
        return instance;
    }

    /**
     * A NavigableMap's keySet iterates in ascending key order, so the points come out oldest first
     * without an explicit sort. The switch on type throws NullPointerException if type is null,
     * and each record is looked up again by its own key.
     */
    protected List<DetailDummyData> getSleepDailyList(NavigableMap<Long, SleepHistory> hourly, SleepChartType type) {
        List<Long> listdaily = new ArrayList<>(hourly.keySet());
        List<DetailDummyData> dummyList_daily = new ArrayList<>();

        for (int i = 0; i < listdaily.size(); i++) {
            Date date = new Date(listdaily.get(i));
            int yValue = 0;

            switch (type) {
                case TotalBedTime:
                    yValue = hourly.get(listdaily.get(i)).getTotalBedTime();
                    break;
                case HighQualityBedTime:
                    // HighQualityBedTime charts the record's sleep duration, truncated to an int.
                    yValue = (int) hourly.get(listdaily.get(i)).getSleepDuration();
                    break;
                case Efficiency:
                    yValue = hourly.get(listdaily.get(i)).getEfficiency();
                    break;
                case AwakeCount:
                    yValue = hourly.get(listdaily.get(i)).getAwakeCount();
                    break;

            }

            dummyList_daily.add(new DetailDummyData(yValue, date));
        }
        return dummyList_daily;
    }

    /**
     * A HashMap has no key order, so the keys are sorted ascending before the points are built.
     * This gives the same oldest-to-newest order as the daily variant.
     */
    protected List<DetailDummyData> getSleepWeeklyList(HashMap<Long, SleepHistory> weekly, SleepChartType type) {
        List<Long> list_weekly = new ArrayList<>(weekly.keySet());
        Collections.sort(list_weekly);
        List<DetailDummyData> dummylist_weekly = new ArrayList<>();

        for (int i = 0; i < list_weekly.size(); i++) {
            Date date = new Date(list_weekly.get(i));
            int yValue = 0;

            switch (type) {
                case TotalBedTime:
                    yValue = weekly.get(list_weekly.get(i)).getTotalBedTime();
                    break;
                case HighQualityBedTime:
                    yValue = (int) weekly.get(list_weekly.get(i)).getSleepDuration();
                    break;
                case Efficiency:
                    yValue = weekly.get(list_weekly.get(i)).getEfficiency();
                    break;
                case AwakeCount:
                    yValue = weekly.get(list_weekly.get(i)).getAwakeCount();
                    break;

            }
            dummylist_weekly.add(new DetailDummyData(yValue, date));
        }
        return dummylist_weekly;
    }


    protected List<DetailDummyData> getSleepWeekly(HashMap<String, SleepHistory> hourly, SleepChartType type) {

        return null;
    }

    /**
     * Each hourly point is the stored value plus the value counted in real time for that hour. The
     * sum is taken before the int cast, so fractions add up before they are truncated.
     */
    protected List<DetailDummyData> getHourlyData(HashMap<Long, StepHourlyMerged> hourly, StepChartType type) {

        List<Long> list_hourly = new ArrayList<>(hourly.keySet());
        Collections.sort(list_hourly, new Comparator<Long>() {
            @Override
            public int compare(Long o1, Long o2) {
                return o1.compareTo(o2);
            }
        });
        List<DetailDummyData> dummyList_hourly = new ArrayList<>();

        for (int i = 0; i < list_hourly.size(); i++) {
            Timestamp stamp = new Timestamp(list_hourly.get(i));
            Date date = new Date(stamp.getTime());
            int yValue = 0;

            switch (type) {

                case Step:
                    // Example: 120 stored steps plus 15 real-time steps gives a point of 135. For
                    // calories, 10.6 plus 2.7 gives 13.3, which becomes 13.
                    long steps = hourly.get(list_hourly.get(i)).getSteps();
                    yValue = (int) (steps + hourly.get(list_hourly.get(i)).getRealTimeCalculatedStep());
                    break;
                case Calories:
                    double calories = hourly.get(list_hourly.get(i)).getCalories();
                    yValue = (int) (calories + hourly.get(list_hourly.get(i)).getRealTimeCalculatedCalories());
                    break;
                case Distance:
                    double distance = hourly.get(list_hourly.get(i)).getDistance();
                    yValue = (int) (distance + hourly.get(list_hourly.get(i)).getRealTimeCalculatedDistance());
                    break;
                case ActiveTime:
                    double duration = hourly.get(list_hourly.get(i)).getDuration();
                    yValue = (int) (duration + hourly.get(list_hourly.get(i)).getRealTimeCalculatedDuration());
                    break;
            }

            dummyList_hourly.add(new DetailDummyData(yValue, date));
        }
        return dummyList_hourly;
    }


    /**
     * Returns the merged hourly records in ascending timestamp order. The map keys decide the
     * order, not any field inside the records.
     */
    public List<StepHourlyMerged> getStepHourlyList(HashMap<Long, StepHourlyMerged> hourly) {

        List<Long> list_hourly = new ArrayList<>(hourly.keySet());
        Collections.sort(list_hourly, new Comparator<Long>() {
            @Override
            public int compare(Long o1, Long o2) {
                return o1.compareTo(o2);
            }
        });

        List<StepHourlyMerged> stepHourlyList = new ArrayList<>();
        for (Long timestamp : list_hourly) {
            stepHourlyList.add(hourly.get(timestamp));
            StepHourlyMerged merged= hourly.get(timestamp);
        }
        return stepHourlyList;
    }
    /**
     * Keeps only hours whose isSyncAPI flag is false, in ascending timestamp order. A null value
     * stored under a key would throw when the flag is read.
     */
    public List<StepHourly> getNotSyncStepHourlyList(TreeMap<Long, StepHourly> hourly) {

        List<Long> list_hourly = new ArrayList<>(hourly.keySet());
        Collections.sort(list_hourly, new Comparator<Long>() {
            @Override
            public int compare(Long o1, Long o2) {
                return o1.compareTo(o2);
            }
        });

        List<StepHourly> stepHourlyList = new ArrayList<>();
        for(Long timestamp : list_hourly){
            StepHourly sh = hourly.get(timestamp);
            if(!sh.isSyncAPI()){
                stepHourlyList.add( hourly.get(timestamp) );
            }
        }

        return stepHourlyList;
    }

    /**
     * String keys are sorted by character comparison, not by numeric or date value. For example,
     * "10" sorts before "9", so the keys must be in a fixed-width form for the order to be
     * chronological.
     */
    public List<SleepHistory> getSleepHistorylyList(HashMap<String, SleepHistory> sleepHistoryHashMap) {

        List<String> list_hourly = new ArrayList<>(sleepHistoryHashMap.keySet());
        Collections.sort(list_hourly, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });

        List<SleepHistory> sleepHistoryList = new ArrayList<>();
        for (String timestamp : list_hourly) {
            sleepHistoryList.add(sleepHistoryHashMap.get(timestamp));
        }

        return sleepHistoryList;
    }

    /**
     * Uses the same character-based key order as getSleepHistorylyList, but keeps only records
     * whose isSyncAPI flag is false.
     */
    public List<SleepHistory> getNotSyncSleepHistorylyList(HashMap<String, SleepHistory> sleepHistoryHashMap) {

        List<String> list_hourly = new ArrayList<>(sleepHistoryHashMap.keySet());
        Collections.sort(list_hourly, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });

        List<SleepHistory> sleepHistoryList = new ArrayList<>();
        for (String timestamp : list_hourly) {

            SleepHistory sh = sleepHistoryHashMap.get(timestamp);
            if(!sh.isSyncAPI()){
                sleepHistoryList.add(sh);
            }
        }

        return sleepHistoryList;
    }


    /**
     * Taking descendingKeySet and then reversing it yields the keys in ascending order, so the
     * weekly points run oldest first.
     */
    protected List<DetailDummyData> getWeeklyData(TreeMap<Long, StepWeekly> weekly, StepChartType type) {
        List<Long> list_weekly = new ArrayList<>(weekly.descendingKeySet());
        Collections.reverse(list_weekly);
        List<DetailDummyData> dummyList_weekly = new ArrayList<>();

        for(int i = 0; i < list_weekly.size(); i++){
            Date date = new Date(list_weekly.get(i));
            int yValue = 0;

            switch (type) {
                case Step:
                    yValue = (int) weekly.get(list_weekly.get(i)).getSteps();
                    break;
                case Calories:
                    yValue = (int) weekly.get(list_weekly.get(i)).getCalories();
                    break;
                case Distance:
                    yValue = (int) weekly.get(list_weekly.get(i)).getDistance();
                    break;
                case ActiveTime:
                    yValue = (int) weekly.get(list_weekly.get(i)).getDuration();
                    break;

            }
            dummyList_weekly.add(new DetailDummyData(yValue, date));
        }
        return dummyList_weekly;
    }

    /**
     * Picks the field of a breath record's final record to chart. QiIndex reads the score and
     * AvgHeartRate reads the heart rate.
     */
    public enum BreathChartType {
        QiIndex,
        AvgHeartRate
    }

    /**
     * Picks which metric the step chart builders read from each daily, weekly or merged hourly
     * record.
     */
    public enum StepChartType {
        Step,
        Calories,
        Distance,
        ActiveTime
    }

    /**
     * Picks which SleepHistory field the sleep chart builders read from each record.
     */
    public enum SleepChartType{
        TotalBedTime,
        HighQualityBedTime,
        Efficiency,
        AwakeCount
    }


    /**
     * Weeks whose breath record has no final record are dropped rather than charted as zero. This
     * means the returned list can be shorter than the map.
     */
    protected List<DetailDummyData> getWeeklyBreathData(Map<Long, BreathTrainingRecord> weeklyMap, BreathChartType type) {

        List<DetailDummyData> dummyData = new ArrayList<>();
        List<Long> weekStringList = new ArrayList<>(weeklyMap.keySet());
        Collections.sort(weekStringList);
        for (int index = 0; index < weekStringList.size(); index++) {
            if (!weeklyMap.containsKey(weekStringList.get(index)))
                continue;
            Date date = new Date(weekStringList.get(index));
            RealmableQuanotraCPCEKG finalRecord = weeklyMap.get(weekStringList.get(index)).getFinalRecord();
			
			if(finalRecord == null)
				continue;

            switch (type) {
                case QiIndex:
                    dummyData.add(new DetailDummyData(finalRecord.getScore(), date));
                    break;
                case AvgHeartRate:
                    dummyData.add(new DetailDummyData(finalRecord.getHeartRate(), date));

                    break;
            }

        }

        return dummyData;
    }

    /**
     * A null map yields an empty list, and null records are skipped. A record without a final
     * record is charted as 0. Points follow the map's own iteration order and are not sorted here,
     * so a TreeMap gives ascending order but a HashMap gives no set order.
     */
    protected List<DetailDummyData> getDailyBreathData(Map<Long, BreathTrainingRecord> dailyMap, BreathChartType type) {
        List<DetailDummyData> dummyData = new ArrayList<>();

        if(dailyMap != null) {
            for (long timestamp : dailyMap.keySet()) {
                BreathTrainingRecord breathrecord = dailyMap.get(timestamp);

                if (breathrecord == null)
                    continue;
                switch (type) {
                    case QiIndex:
                        dummyData.add(new DetailDummyData(breathrecord.getFinalRecord() != null ? breathrecord.getFinalRecord().getScore() : 0, new Date(timestamp)));
                        break;
                    case AvgHeartRate:
                        dummyData.add(new DetailDummyData(breathrecord.getFinalRecord() != null ? breathrecord.getFinalRecord().getHeartRate() : 0, new Date(timestamp)));
                        break;

                }
            }
        }
        return dummyData;
    }

    /**
     * Forwards to DateUtil, so code in this package can compare chart dates by day, hour or week
     * through this class.
     */
    protected boolean isSameDay(Date date1, Date date2) {
        return DateUtil.isSameDay(date1, date2);
    }

	protected boolean isSameHour(Date date1, Date date2){
		return DateUtil.isSameHour(date1,date2);
	}

    protected boolean isSameWeek(Date date1, Date date2){
        return DateUtil.isSameWeek(date1,date2);
    }


    /**
     * Builds the daily points first and then prepends zero-valued days one at a time. Each day is
     * 86,400,000 ms earlier than the current first point.
     */
    protected List<DetailDummyData> getStepDailyData(NavigableMap<Long, StepDaily> daily, StepChartType type, long startDate) {

        List<DetailDummyData> dummyListDaily = getStepDailyData(daily, type);

        // Pad with zero-valued days back to startDate, keeping the list ordered from past to now.
        long firstDate = dummyListDaily.get(0).getDate().getTime();
        // The loop runs while the first point is still after startDate, so the earliest padded day
        // can fall before startDate. For example, if startDate is 2.5 days before the first point,
        // days at −1, −2 and −3 are added.
        while (firstDate > startDate) {
            firstDate -= 1000 * 60 * 60 * 24;
            dummyListDaily.add(0, new DetailDummyData(0, new Date(firstDate)));
        }
        return dummyListDaily;
    }

    /**
     * Reversing the descending key set gives ascending keys, so index 0 is the earliest day. The
     * padding overload relies on this when it reads the first point.
     */
    protected List<DetailDummyData> getStepDailyData(NavigableMap<Long, StepDaily> daily, StepChartType type) {
        List<Long> list_daily = new ArrayList<>(daily.descendingKeySet());
        Collections.reverse(list_daily);
        List<DetailDummyData> dummyList_Daily = new ArrayList<>();
        for (int i = 0; i < list_daily.size(); i++) {
            Date date = new Date(list_daily.get(i));
            int yValue = 0;
            switch (type) {
                case Step:
                    yValue = (int) daily.get(list_daily.get(i)).getSteps();
                    break;
                case Calories:
                    yValue = (int) daily.get(list_daily.get(i)).getCalories();
                    break;
                case Distance:
                    yValue = (int) daily.get(list_daily.get(i)).getDistance();
                    break;
                case ActiveTime:
                    yValue = (int) daily.get(list_daily.get(i)).getDuration();
                    break;
            }

            dummyList_Daily.add(new DetailDummyData(yValue, date));

        }
        return dummyList_Daily;
    }

    /**
     * Orders strings by the dates that DateUtil.parseRecordUtilDate reads from them, which suits
     * use with Collections.sort on date-string keys.
     */
    public static class DateComparator implements Comparator<String> {
		@Override
		public int compare(String lhs, String rhs) {
			Date dateLHS = null;
			Date dateRHS = null;
			try {
                dateLHS = DateUtil.parseRecordUtilDate(lhs);
                dateRHS = DateUtil.parseRecordUtilDate(rhs);
			} catch (ParseException e) {
				e.printStackTrace();
			}
            // If either string fails to parse, the stack trace is printed and the pair compares as
            // equal (0). This leaves those two strings in their relative order within a stable
            // sort.
            return (dateLHS != null && dateRHS != null) ? dateLHS.compareTo(dateRHS) : 0;
		}

	}
}
