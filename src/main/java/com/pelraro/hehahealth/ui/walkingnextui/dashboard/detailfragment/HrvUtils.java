/*
 * Turns maps of heart-rate-variability records keyed by time into chart points in ascending date
 * order, taking one metric per record as chosen by DataType. The fill methods pad a map in place
 * with normalized records for missing days or weeks. getValue reads the chosen field of a record's
 * final record, giving 0 for several types when that field is zero or negative. A shared instance
 * keeps the application context so limitAge can read age bounds from resources.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailfragment;

import android.content.Context;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.HeartRateVariabilityRecord;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.model.DetailDummyData;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.enummodel.BALANCE;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.enummodel.ENERGY;
import com.pelraro.hehahealth.utility.ChartUtils;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.libcore.MathUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;

/**
 * Utility class to convert data from raw data to chart data
 */
public class HrvUtils {

    /**
     * Selects which field of the final record getValue returns.
     */
    public enum DataType {
        QI,
        BALANCE,
        HEARTRATE,
        AGE,
        PRESSURE,
        RESILLIENCE
    }

    /**
     * The largest amount of records for an average day
     */
    public static final int HRV_MAXIMUM_COUNT_FOR_AVERAGE_RAW_RECORD = 10;

    /**
     * The least amount of records for an average day
     */
    public static final int HRV_MINIMUM_COUNT_FOR_AVERAGE_RAW_RECORD = 3;
    /**
     * Created lazily by getInstance and held in a static field. The public constructor can still
     * create separate instances.
     */
    private static HrvUtils instance;
    private Context _context;

    public HrvUtils(Context context) {
        _context = context;
    }

    /**
     * Keeps the application context rather than the one passed in, so the static instance does not
     * hold an activity. Contexts passed after the first call are ignored.
     */
    public static HrvUtils getInstance(Context context) {
        if (instance == null) {
            instance = new HrvUtils(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Reversing descendingKeySet gives ascending keys, so the list runs from oldest to newest.
     * Null records are skipped, and a null map yields an empty list.
     */
    public List<DetailDummyData> convertDailyList(NavigableMap<Long, HeartRateVariabilityRecord> dailyMap,
                                                  HrvUtils.DataType dataType) {
        List<DetailDummyData> list = new ArrayList<>();
        if (dailyMap != null) {
            List<Long> keyList = new ArrayList<>(dailyMap.descendingKeySet());
            Collections.reverse(keyList);
            for (long key : keyList) {
                HeartRateVariabilityRecord record = dailyMap.get(key);
                if (record != null) {
                    Date date = new Date(key);

                    DetailDummyData dummyData = new DetailDummyData();
                    dummyData.setDate(date);
                    dummyData.setValue(getValue(record, dataType));
                    list.add(dummyData);
                }
            }
        }
        return list;
    }

    /**
     * HashMap keys have no order, so they are copied and sorted ascending before conversion.
     * Otherwise this matches convertDailyList.
     */
    public List<DetailDummyData> convertWeeklyList(HashMap<Long, HeartRateVariabilityRecord> weekyMap,
                                                   HrvUtils.DataType dataType) {
        List<DetailDummyData> list = new ArrayList<>();
        if (weekyMap != null) {
            List<Long> keyList = new ArrayList<>();
            keyList.addAll(weekyMap.keySet());
            Collections.sort(keyList);
            for (long key : keyList) {
                HeartRateVariabilityRecord record = weekyMap.get(key);
                if (record != null) {
                    Date date = new Date(key);

                    DetailDummyData dummyData = new DetailDummyData();
                    dummyData.setDate(date);
                    dummyData.setValue(getValue(record, dataType));
                    list.add(dummyData);
                }
            }
        }
        return list;
    }

    /**
     * The anchor is the last key in DateComparator order, parsed back to a date, or endDate when
     * the map is empty or parsing fails. From the anchor it walks forward in 7-day steps
     * (604800000 ms) while before endDate. It then walks backward from the anchor while after
     * startDate, adding a normalized record under each missing formatted key and keeping existing
     * ones. For example, anchor A with endDate A+10 days and startDate A-15 days checks A, A+7,
     * A-7 and A-14.
     */
    public void fillEmptyWeekRecord(HashMap<String, HeartRateVariabilityRecord> rawMap,
                                    Date startDate, Date endDate) {
        Date lastWeekDate = (Date) endDate.clone();

        List<String> dateStringList = new ArrayList<>();
        for (String dateString : rawMap.keySet()) {
            dateStringList.add(dateString);
        }
        if (!dateStringList.isEmpty()) {
            Collections.sort(dateStringList, new RecordUtil.DateComparator());
            String lastDateString = dateStringList.get(dateStringList.size() - 1);

            try {
                lastWeekDate = DateUtil.parseHRVUtilDate(lastDateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Working on clones leaves endDate and lastWeekDate unchanged, so the backward walk
        // restarts from the anchor.
        Date tempDate = (Date) lastWeekDate.clone();
        while (endDate.after(tempDate)) {
            String dateString = DateUtil.formatHRVUtilDate(tempDate);
            if (rawMap.get(dateString) == null) {
                HeartRateVariabilityRecord record = HeartRateVariabilityRecord.normalizedRecord();
                rawMap.put(dateString, record);
            }

            long time = tempDate.getTime();
            tempDate.setTime(604800000L + time);
        }

        Date tempDate1 = (Date) lastWeekDate.clone();
        while (tempDate1.after(startDate)) {
            String dateString = DateUtil.formatHRVUtilDate(tempDate1);
            if (rawMap.get(dateString) == null) {
                HeartRateVariabilityRecord record = HeartRateVariabilityRecord.normalizedRecord();
                rawMap.put(dateString, record);
            }
            tempDate1.setTime(tempDate1.getTime() - 604800000L);
        }
    }

    /**
     * Steps one day (86400000 ms) at a time from startDate up to, but not including, endDate. Each
     * instant passes through formatDailyEntryKey, so the lookup and the insert use the formatted
     * key, and keys already present are left alone. A range of exactly three days checks three
     * keys.
     */
    public void fillEmptyDayRecord(Map<Long, HeartRateVariabilityRecord> rawMap,
                                   Date startDate, Date endDate) {
        Date tempDate = (Date) startDate.clone();
        while (tempDate.before(endDate)) {
            long formatDateTimestamp = ChartUtils.getInstance().formatDailyEntryKey(tempDate.getTime());
            if (rawMap.get(formatDateTimestamp) == null) {
                HeartRateVariabilityRecord record = HeartRateVariabilityRecord.normalizedRecord();
                rawMap.put(formatDateTimestamp, record);
            }
            long time = tempDate.getTime();
            tempDate.setTime(86400000L + time);
        }
    }

    /**
     * Starts at 0 and replaces it only when the chosen field supplies a value. AGE is clamped only
     * when nonzero. BALANCE and RESILLIENCE are mapped to ids through their enums only when
     * positive. QI and HEARTRATE are returned as stored.
     */
    public int getValue(HeartRateVariabilityRecord record, HrvUtils.DataType dataType) {
        int value = 0;
        switch (dataType) {
            case QI:
                value = record.getFinalRecord().getQi();
                break;

            case AGE:
                if (record.getFinalRecord().getFinalAnsAge() != 0) {
                    value = limitAge(record.getFinalRecord().getFinalAnsAge());
                }
                break;

            case BALANCE:
                if (record.getFinalRecord().getBalance() > 0) {
                    int balance = record.getFinalRecord().getBalance();
                    value = BALANCE.getBalanceId(balance);
                }
                break;

            case HEARTRATE:
                value = record.getFinalRecord().getHeartRate();
                break;

            case PRESSURE:
                if (record.getFinalRecord().getStress() != 0 || record.getFinalRecord().getQi() != 0) {
                    value = record.getFinalRecord().getStress();
                }
                break;

            case RESILLIENCE:
                if (record.getFinalRecord().getEnergy() > 0) {
                    int energy = record.getFinalRecord().getEnergy();
                    value = ENERGY.getEnergyId(energy);
                }
                break;
        }

        return value;
    }

    /**
     * Reads both age bounds from resources on each call and passes them, with the age, to
     * MathUtil.clamp.
     */
    private int limitAge(int age) {
        return MathUtil.clamp(age,
                _context.getResources().getInteger(R.integer.default_min_hrv_age),
                _context.getResources().getInteger(R.integer.default_max_hrv_age));
    }

    /**
     * Works on a clone using the Date setters, which apply the default time zone. Milliseconds are
     * not reset, so 14:35:12.500 becomes 00:00:00.500.
     */
    public static Date getStartOfDay(Date date) {
        Date temp = (Date) date.clone();
        temp.setHours(0);
        temp.setMinutes(0);
        temp.setSeconds(0);
        return temp;
    }

    /**
     * Works the same way, giving 23:59:59 with the original milliseconds kept, so 08:00:00.250
     * becomes 23:59:59.250.
     */
    public static Date getEndOfDay(Date date) {
        Date temp = (Date) date.clone();
        temp.setHours(23);
        temp.setMinutes(59);
        temp.setSeconds(59);
        return temp;
    }
}
