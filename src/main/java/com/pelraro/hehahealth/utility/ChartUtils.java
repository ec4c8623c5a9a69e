/*
 * Static time-bucketing helpers and fetch-window constants for charts, with a lazily created
 * shared instance.
 */
package com.pelraro.hehahealth.utility;

import java.util.TimeZone;

public class ChartUtils {

    public static final int UI_PREFETCH_DURATION_DAILY_IN_WEEKS = 5;
    public static final int UI_PREFETCH_DURATION_WEEKLY_IN_WEEKS = 13;
    public static final int UI_PREFETCH_DURATION_HOURLY_IN_WEEKS = 1;
    public static final int UI_PER_FETCH_DURATION_IN_DAYS = 7;
    /**
     * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
     */
    public static final long DB_PREFETCH_DURATION = 7 * 24 * 60 * 60 * 1000L;
    public static final int PER_FETCH_DURATION_IN_DAYS = 7;

    public static final int API_PREFETCH_DURATION_IN_WEEKS = 5;

    private static ChartUtils chartUtils;

    public static synchronized ChartUtils getInstance() {
        if (chartUtils == null) {
            chartUtils = new ChartUtils();
        }
        return chartUtils;
    }

    /**
     * Shifts the UTC time by the device zone's offset at that instant, then truncates to a whole
     * day. With a +8h offset, utc 90,000,000 gives t 118,800,000 and key 86,400,000.
     */
    public long formatDailyEntryKey(long utc) {
        long t = utc + TimeZone.getDefault().getOffset(utc);
        return t - (t % 86400000L);
    }

    /**
     * Applies no zone shift. For example, 7,265,000 becomes 7,200,000.
     */
    public static long formatHourlyEntryKey(long utc) {
        return utc - (utc % 3600000L);
    }
}
