/*
 * Wraps SimpleDateFormat and Calendar in three groups. Fixed Locale.US patterns cover server,
 * wristband, store-key and JSON strings. Locale-chosen patterns built from skeletons cover text
 * shown on screen. The rest is day arithmetic in the default time zone. Each call builds a new
 * SimpleDateFormat, so no formatter instance is shared between threads. Several public methods use
 * the same pattern; for example, the flux, detail-fragment and record-util methods all use
 * yyyyMMdd, so changing one constant changes all of them.
 */
package com.pelraro.hehahealth.utility;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats of the app in one place. Server and key formats are fixed patterns; the texts shown
 * on screen use the device locale's best pattern for a skeleton.
 */
public class DateUtil {

    /** Server dates of day and week aggregates. */
    private static final String SERVER_DATE = "yyyy-MM-dd";
    /** Server date-times (X-device-time, bodies, created_at), e.g. 2017-03-01T08:00:00.000+08:00. */
    private static final String SERVER_DETAILED_DATE = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
    /** Time parameter of the DAO wristband's set-time command. */
    private static final String DAO_DATE = "yyyy-MM-dd HH:mm:ss";
    /** Day keys of the stores and the dashboard detail pages. */
    private static final String FLUX_DATE = "yyyyMMdd";
    /** Day of the HRV normalized records, e.g. 01011970. */
    private static final String HRV_DATE = "ddMMyyyy";
    /** Day strings of the dashboard calendar. */
    private static final String CALENDAR_DATE = "yyyy-MM-dd";
    /** Date.toString() text, as the models' toJson writes their dates, e.g. Wed Mar 01 08:00:00 GMT+08:00 2017. */
    private static final String DATE_TO_STRING = "EEE MMM dd HH:mm:ss zzz yyyy";

    private DateUtil() {
    }

    //--- helpers

    private static String format(String pattern, Date date) {
        // Locale.US fixes the digits and the month and day names whatever the device language,
        // which matters for strings that are parsed again. The default time zone is used.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    private static Date parse(String pattern, String text) throws ParseException {
        // A null text becomes a ParseException, so callers handle one checked exception instead of
        // a NullPointerException. The formatter is lenient, so out-of-range fields roll over
        // instead of failing.
        if (text == null) {
            throw new ParseException("null", 0);
        }
        return new SimpleDateFormat(pattern, Locale.US).parse(text);
    }

    /**
     * Formats with the locale's own order of the fields in skeleton (e.g. "yMMMd").
     */
    private static String formatLocal(String skeleton, Date date) {
        // getBestDateTimePattern orders the skeleton's fields and adds the separators for the
        // locale, so the same skeleton gives different field orders in different languages.
        Locale locale = Locale.getDefault();
        return new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, skeleton), locale).format(date);
    }

    /**
     * Uses the default time zone and locale, and that zone governs every day comparison below.
     */
    private static Calendar calendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    //--- server

    public static String formatServerDate(Date date) {
        return format(SERVER_DATE, date);
    }

    public static Date parseServerDate(String text) throws ParseException {
        return parse(SERVER_DATE, text);
    }

    public static String formatServerDetailedDate(Date date) {
        // XXX writes the offset as, for example, +08:00, and writes Z for a zero offset.
        return format(SERVER_DETAILED_DATE, date);
    }

    public static Date parseServerDetailedDate(String text) throws ParseException {
        // XXX accepts both Z and offsets such as +08:00. The parsed Date is an absolute instant.
        return parse(SERVER_DETAILED_DATE, text);
    }

    /**
     * Uses the same pattern as parseServerDetailedDate.
     */
    public static Date parseServerXMPPDate(String text) throws ParseException {
        return parse(SERVER_DETAILED_DATE, text);
    }

    public static String convertDateToISOString(Date date) {
        return format(SERVER_DETAILED_DATE, date);
    }

    //--- wristband

    public static String formatDaoDate(Date date) {
        // This pattern has no zone, so the band receives the device's local wall-clock time.
        return format(DAO_DATE, date);
    }

    //--- day keys

    public static String formatFluxDate(Date date) {
        return format(FLUX_DATE, date);
    }

    public static Date parseFluxDate(String text) throws ParseException {
        // Being lenient, this pattern turns 20170231 into 3 March 2017 instead of rejecting it.
        return parse(FLUX_DATE, text);
    }

    public static Date parseFluxDetailDate(String text) throws ParseException {
        return parse(FLUX_DATE, text);
    }

    public static String formatDetailFragmentDate(Date date) {
        return format(FLUX_DATE, date);
    }

    public static Date parseDetailFragmentDate(String text) throws ParseException {
        return parse(FLUX_DATE, text);
    }

    public static String formatHRVUtilDate(Date date) {
        return format(FLUX_DATE, date);
    }

    public static Date parseHRVUtilDate(String text) throws ParseException {
        return parse(FLUX_DATE, text);
    }

    public static Date parseRecordUtilDate(String text) throws ParseException {
        return parse(FLUX_DATE, text);
    }

    public static Date parseHRVDate(String text) throws ParseException {
        // Day first. For example, 01011970 parses to local midnight on 1 January 1970.
        return parse(HRV_DATE, text);
    }

    //--- model JSON

    public static Date parseDateToString(String text) throws ParseException {
        // Date.toString always writes English names, which the Locale.US formatter can read back.
        return parse(DATE_TO_STRING, text);
    }

    /**
     * Uses the same fixed pattern as the server dates, so the calendar's day strings and server
     * dates look alike.
     */
    public static String formatCalendarDate(Context context, Date date) {
        return format(CALENDAR_DATE, date);
    }

    public static Date parseCalendarDateListDate(Context context, String text) throws ParseException {
        return parse(CALENDAR_DATE, text);
    }

    //--- texts on screen

    public static String formatDashboardYearMonth(Context context, Date date) {
        // Everything from here down follows the device locale and time zone and is meant for
        // display, not for parsing.
        return formatLocal("yMMMM", date);
    }

    public static String formatDashboardDetailYearMonth(Context context, Date date) {
        return formatLocal("yMMMM", date);
    }

    public static String formatDashboardDetailDate(Context context, Date date) {
        return formatLocal("yMMMd", date);
    }

    public static String formatHeHaMarkerDate(Context context, Date date) {
        return formatLocal("MMMd", date);
    }

    public static String formatBarChartIndicatorMonthDate(Context context, Date date) {
        return formatLocal("Md", date);
    }

    public static String formatBarChartIndicatorMonth(Context context, Date date) {
        return formatLocal("MMM", date);
    }

    public static String formatLeaderboardDate(Context context, Date date) {
        return formatLocal("MMMd", date);
    }

    public static String formatLeaderboardLastSyncDate(Context context, Date date) {
        // The H in the skeleton asks for 24-hour hours, and minutes are added alongside the month
        // and day.
        return formatLocal("MMMdHHmm", date);
    }

    public static String formatDeviceStatusDate(Context context, Date date) {
        return formatLocal("MMMdHHmm", date);
    }

    public static String formatDeviceDetailSyncDate(Context context, Date date) {
        return formatLocal("yMMMdHHmm", date);
    }

    public static String formatProfileDetailStepDate(Context context, Date date) {
        return formatLocal("yMMMd", date);
    }

    public static String formatSetupBirthdayDate(Context context, Date date) {
        return formatLocal("yMMMd", date);
    }

    public static String formatProfileSettingBirthdayDate(Context context, Date date) {
        return formatLocal("yMMMd", date);
    }

    public static String formatBTRecordHeaderDate(Context context, Date date) {
        return formatLocal("yMMMM", date);
    }

    public static String formatBTRecordDate(Context context, Date date) {
        return formatLocal("MMMdEEE", date);
    }

    public static String formatBTRecordTime(Context context, Date date) {
        return formatLocal("HHmm", date);
    }

    public static String formatHRVRecordHeaderDate(Context context, Date date) {
        return formatLocal("yMMMM", date);
    }

    public static String formatHRVRecordDate(Context context, Date date) {
        return formatLocal("MMMdEEE", date);
    }

    public static String formatHRVRecordTime(Context context, Date date) {
        return formatLocal("HHmm", date);
    }

    public static String formatChatBattleChartDate(Context context, Date date) {
        return formatLocal("MMMdHHmm", date);
    }

    public static String formatChatBattleSessionDate(Context context, Date date) {
        return formatLocal("yMMMM", date);
    }

    public static String formatChatBattleRecordDate(Context context, Date date) {
        return formatLocal("MMMd", date);
    }

    public static String formatChatMessageDate(Date date) {
        // Hour and minute only, with no date.
        return formatLocal("HHmm", date);
    }

    public static String formatChatDirectMessageDate(Date date) {
        return formatLocal("yMMMdEEE", date);
    }

    public static String formatChatGroupMessageDate(Date date) {
        return formatLocal("yMMMdEEE", date);
    }

    //--- day arithmetic

    /**
     * Local midnight at the start of the date's day.
     */
    public static Date formatDate(Date date) {
        // Returns a Date at local midnight, not a string.
        return getStartOfDay(date);
    }

    public static Date getStartOfDay(Date date) {
        Calendar calendar = calendar(date);
        // HOUR_OF_DAY, not HOUR, so afternoon times are cleared as well.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * The last millisecond of the date's day.
     */
    public static Date getEndOfDay(Date date) {
        Calendar calendar = calendar(getStartOfDay(date));
        // Adding a calendar day and then taking away one millisecond keeps days of 23 or 25 hours
        // correct, which a fixed millisecond count would not. For example, 5 March 10:30 gives 5
        // March 23:59:59.999.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MILLISECOND, -1);
        return calendar.getTime();
    }

    /**
     * False when either date is null.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        Calendar c1 = calendar(date1);
        Calendar c2 = calendar(date2);
        // Compares the year together with the day of the year, so 1 January 2017 and 1 January
        // 2018 are different days.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameHour(Date date1, Date date2) {
        // Short-circuits when isSameDay is false, which also keeps a null date away from calendar.
        return isSameDay(date1, date2) && calendar(date1).get(Calendar.HOUR_OF_DAY) == calendar(date2).get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Weeks start on Monday, as in the step store's weekly records.
     */
    public static boolean isSameWeek(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        Calendar c1 = calendar(date1);
        Calendar c2 = calendar(date2);
        c1.setFirstDayOfWeek(Calendar.MONDAY);
        c2.setFirstDayOfWeek(Calendar.MONDAY);
        // Each date is moved to the Monday of its own week and the two Mondays are compared. The
        // first day of the week is set first because it decides which Monday is chosen. Example:
        // Sunday 5 March 2017 maps to 27 February while Monday 6 March maps to 6 March, so they
        // are different weeks.
        c1.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        c2.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return isSameDay(c1.getTime(), c2.getTime());
    }

    public static boolean isSameMonth(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        Calendar c1 = calendar(date1);
        Calendar c2 = calendar(date2);
        // Month is zero-based in Calendar, but both sides use the same scale.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH);
    }

    /**
     * True when date1 falls on a day before the day of date2.
     */
    public static boolean isBeforeDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        // Both dates go to midnight first, so only the day counts. For example, 23:00 on the 4th
        // is before 01:00 on the 5th, but 08:00 and 20:00 on the same day give false.
        return getStartOfDay(date1).before(getStartOfDay(date2));
    }

    /**
     * Inclusive at both ends.
     */
    public static boolean isBetween(long time, long start, long end) {
        // Example: time equal to end gives true.
        return time >= start && time <= end;
    }
}
