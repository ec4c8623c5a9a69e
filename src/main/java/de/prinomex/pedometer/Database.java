/*
 * SQLite store of step samples. Each insert records a step count and the local zone offset, and
 * the database stamps the row with UTC time. Callers get one shared helper from getInstance and
 * must pair each call with close, because a counter closes the connection only when the last
 * holder releases it. Readers take the largest count in a window: each hour over the past week, or
 * between two dates. Cleanup removes out-of-range counts and rows older than seven days.
 */
package de.prinomex.pedometer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.Pair;

import de.prinomex.pedometer.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

public class Database extends SQLiteOpenHelper {

    /**
     * Instance variable? In a BroadcastReceiver? We'll be careful! Will manually take care of
     * thread-safeness, so we don't open and close DB at the same DB
     */
    private static Database instance;
    /**
     * Counts getInstance calls not yet matched by close.
     */
    private static final AtomicInteger openCounter = new AtomicInteger();

    private Database(final Context c) {
        // Database "steps" at schema version 2; onUpgrade is empty, so changing the version leaves
        // existing tables as they are.
        super(c, "steps", null, 2);
    }

    /**
     * Synchronized so that two threads cannot create two helpers; the context from the first call
     * is the one kept.
     */
    public synchronized static Database getInstance(final Context context) {
        if (instance == null) {
            instance = new Database(context);
        }
        openCounter.incrementAndGet();
        return instance;
    }

    @Override
    public void close() {
        // Only the call that brings the count to zero really closes the connection.
        if (openCounter.decrementAndGet() == 0) {
            super.close();
        }
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // create steps table
        db.execSQL("CREATE TABLE steps (id INTEGER  PRIMARY KEY   ,date DATETIME DEFAULT (datetime('now')), " +
                "steps INTEGER, timezone VARCHAR(255) )");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
        // nothing to do
    }

    /**
     * Passes the arguments straight to the steps table with no filtering added.
     */
    public Cursor query(final String[] columns, final String selection,
                        final String[] selectionArgs, final String groupBy, final String having,
                        final String orderBy, final String limit) {
        return getReadableDatabase()
                .query("steps", columns, selection, selectionArgs, groupBy, having, orderBy, limit);

    }


    public void insertNewDay(final long date, final int steps) {
    }

    /**
     * Begins and ends a transaction that is never marked successful, so nothing is written, and it
     * returns false.
     */
    public boolean insertDayFromBackup(final long date, final int steps) {
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        database.endTransaction();
        return false;
    }

    public void logState() {
    }
    public void insertSteps(int steps){
        // Pattern "Z" gives the RFC 822 offset, for example "+0800" for UTC+8.
        SimpleDateFormat isoFormat = new SimpleDateFormat("Z");

        isoFormat.setTimeZone(TimeZone.getDefault());
        Date date = new Date();
        // The date is left to the column default; steps is an int, so concatenating it cannot
        // break the SQL.
        String sql = "INSERT INTO steps(steps,timezone) VALUES ("+steps+",'"+isoFormat.format(date)+"')";
        getWritableDatabase().execSQL(sql);

    }
    /**
     * Returns up to 168 entries of the form "local datetime offset|max steps", newest hour first.
     */
    public ArrayList<String> getStepHistory(){

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTime((new Date()));
        // Example: at 14:37:12 the baseline is 14:00:00, so the first window is 13:00 to 14:00 and
        // each later pass moves back one hour.
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        // start of the current hour in seconds since the epoch
        long baseline = calendar.getTime().getTime() / 1000L;
        // Raw zone offset without DST; not added, since baseline and strftime('%s', date) are both UTC epoch seconds.
        long offset = calendar.get(Calendar.ZONE_OFFSET)/1000;
        ArrayList<String> result = new ArrayList<>();
        for(int i=0;i<24*7;i++){
            // BETWEEN includes both ends, so a row stamped exactly on the hour counts in two
            // adjacent windows.
            String sql = "select max(steps),datetime(date,'localtime'),timezone from steps where CAST(strftime('%s', date) AS INT) between "+String.valueOf(baseline-3600)+" and "+String.valueOf(baseline);
            Cursor cursor = getReadableDatabase().rawQuery(sql,null);

            // An aggregate query always returns one row, so this branch always runs and the window
            // steps back each pass.
            if(cursor.getCount()>0){
                cursor.moveToFirst();

                // With no rows in the window, MAX is NULL and the datetime column is NULL, so
                // empty hours are skipped rather than added as zero; otherwise SQLite takes the
                // bare columns from the row holding the max.
                if(cursor.getString(1)!=null)
                    result.add(cursor.getString(1)+" " +cursor.getString(2)+"|"+String.valueOf(cursor.getInt(0)));
                cursor.close();
                baseline = baseline-3600;
            }

        }

        return result;
    }

    /**
     * 取得最後一筆記錄
     */
    public String getLastRecordDate(){
        // Gives the newest row as "local datetime offset|steps", or an empty string if the table
        // is empty or the query throws.
        String rtn_date="";
        try {
            String sql = "select  datetime(date,'localtime'),timezone,steps from steps order by datetime(date) DESC LIMIT 1";
            Cursor cursor = getReadableDatabase().rawQuery(sql,null);
            cursor.moveToFirst();
            if(cursor.getCount()>0) {
                rtn_date = cursor.getString(0) + " " + cursor.getString(1)+"|"+cursor.getString(2);
            }
            cursor.close();
        }catch (Exception e){

            e.printStackTrace();
        }
        return rtn_date;
    }

    public int getTotalWithoutToday() {
        return 0;
    }

    public int getRecord() {
        return 0;
    }

    public Pair<Date, Integer> getRecordData() {
        return new Pair<Date, Integer>(new Date(), 0);
    }


    /**
     * UTC text, compared as strings against the date column.
     */
    private static String formatDate(Date date) {
        // Produces the same UTC text shape as the date column, so the string BETWEEN in getSteps
        // orders by time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(date);
    }
    /**
     * Returns the largest count stored between start and end, both inclusive. With no rows, MAX is
     * NULL, which getInt reads as 0.
     */
    public int getSteps(Date start,Date end){

        int steps = 0;
        Cursor c = getReadableDatabase()
                    .query("steps", new String[]{"MAX(steps)"}, "date BETWEEN ? AND ?",
                                    new String[]{String.valueOf(formatDate(start)), String.valueOf(formatDate(end))},
                                    null, null, null
                    );
        c.moveToFirst();
        // Aggregate queries return one row, so the zero branch is not reached in practice.
        if (c.getCount() == 0) steps =  0; // should never happen...
        else  steps =  c.getInt(0);
        c.close();
        // Logs at error level on every call.
        Log.e("steps:","getsteps:"+steps);
            return steps;
    }

    /**
     * Deletes all entries with an implausibly high step count.
     */
    public void removeInvalidEntries() {
        // Uses >= here, while clearInvalidRecord uses >, so a row of exactly 200000 is removed
        // here but kept there.
        getWritableDatabase()
                .delete("steps", "steps >= ?", new String[]{"200000"});
    }
    public void clearInvalidRecord(){
        // Also drops negative counts, which removeInvalidEntries keeps.
        String str = "delete from steps where steps>200000 or steps < 0";
        getWritableDatabase().execSQL(str);
        //清除一周以上的記錄
        String str2 = "delete from steps where CAST(strftime('%s', 'now')AS integer )-CAST(strftime('%s', date)AS integer ) > "+604800;
        // 604800 = 7 × 86400 seconds, measured from now against the stored date.
        getWritableDatabase().execSQL(str2);

    }

    /**
     * @return number of days (including today) in the database
     */
    public int getDays() {
        // Counts matching rows, not distinct days, and adds one for today.
        Cursor c = getReadableDatabase()
                .query("steps", new String[]{"COUNT(*)"}, "steps > ? AND date < ? AND date > 0",
                        new String[]{"0", String.valueOf(Util.getToday())}, null, null, null
                );
        c.moveToFirst();
        int re = c.getInt(0) + 1;
        c.close();
        return re <= 0 ? 1 : re; // return 1 instead of 0 to avoid division by
        // 0 errors
    }

    public void saveCurrentSteps(int steps) {
    }

    public int getCurrentSteps() {
        return 0;
    }

    public void timeZoneChanged(int differenceMs) {

    }

    public long getLastDay() {
        return 0;
    }

}
