/*
 * Runs a background step counter that keeps today's running total in memory and in the "pedometer"
 * shared preferences, and writes it to the pedometer database. onCreate restores the total and
 * subscribes a listener to the step provider. onStartCommand registers the command and realtime
 * receivers and arms a one-minute save alarm and a daily rollover alarm. Every save, whether from
 * an alarm, a history command or onDestroy, goes through saveSteps, which zeroes the total when
 * the day has changed. The IntentService queue is unused; the work runs in lifecycle callbacks and
 * receivers.
 */
package com.ralbero.inappstepsdk;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.IBinder;
import android.util.Log;

import com.ralbero.inappstepsdk.libstepcounter.StepCountHandler;
import com.ralbero.inappstepsdk.libstepcounter.StepCountListener;
import com.ralbero.inappstepsdk.libstepcounter.StepCountServiceProvider;
import com.pelraro.libcore.Logger;

import de.prinomex.pedometer.Database;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class InAppStepService extends IntentService {

    public static final String INTENT_ACTION_SERVICE_LIFECYCLE_CHANGED = "com.ralbero.inappstepsdk.InAppStepService.SERVICE_LIFECYCLE_CHANGED";
    public static final String INTENT_EXTRA_NAME_SERVICE_LIFECYCLE = "lifecycle";
    public static final String INTENT_EXTRA_VALUE_SERVICE_LIFECYCLE_ON_CREATE = "onCreated";
    public static final String INTENT_EXTRA_VALUE_SERVICE_LIFECYCLE_ON_START_COMMAND = "onStartCommand";


    private BroadcastReceiver stepSaveReceiver;
    private BroadcastReceiver dayCycleReceiver;
    /**
     * Added to stepCount wherever a total is stored or reported; the step listener sets it back to
     * 0 on every reading. It is static so RealtimeReceiver can read it without an instance.
     */
    static int stepOffset = 0;
    /**
     * Today's accumulated steps; package-visible so the receivers can read it, and reset by
     * saveSteps and the day alarm.
     */
    int stepCount;
    /**
     * Raw provider reading from the previous callback, used to turn absolute readings into
     * increments; starts at 0.
     */
    private int lastStepCount;
    public static final String INTENT_ACTION_COMMAND = "com.ralbero.inappstepsdk.InAppStepService.SERVICE_COMMAND";

    public static final String INTENT_ACTION_SAVE = "AlarmToSave";
    public static final String INTENT_ACTION_RESET = "AlarmToCycleDay";
    public static final String INTENT_ACTION_IN_APP_MANAGER_START_REALTIME = "InAppManagerStartRealtime";
    public static final String ACTION_PAUSE = "pause";
    private CommandReceiver commandReceiver;
    private RealtimeReceiver realtimeReceiver;

    private StepCountServiceProvider stepProvider = null;
    private StepCountListener stepListener = null;
    
    public InAppStepService() {
        super("InAppStepService");

        // Built in the constructor but only registered by setStepSaveAlarm, which ties it to the
        // AlarmToSave broadcast.
        stepSaveReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                Logger.log("Step Save Cycle:" + new Date());
                saveSteps();
            }
        };
        // Runs on the near-midnight alarm: the total is saved first so the finished day keeps its
        // count, then the in-memory and stored totals are zeroed for the new day.
        dayCycleReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                saveSteps();
                Logger.log("Refresh Step Cycle: " + new Date());
                getSharedPreferences("pedometer", Context.MODE_MULTI_PROCESS).edit()
                        .putInt("pauseCount", 0)
                        .commit();
                stepCount = 0;
            }
        };
    }

    public void killMe(){
        this.stopSelf();
    }
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onDestroy() {
        // The listener is removed and the provider stopped first, so no reading changes stepCount
        // while it is saved and stored as pauseCount for the next onCreate to resume from.
        stepProvider.removeListener(stepListener);
        stepProvider.stopService();
        this.saveSteps();
        this.getSharedPreferences("pedometer", Context.MODE_MULTI_PROCESS).edit()
                .putInt("pauseCount", stepCount + stepOffset)
                .commit();
        Database db = Database.getInstance(this.getBaseContext());
        db.clearInvalidRecord();
        db.close();
        // Each receiver is unregistered in its own try, because unregistering one that was never
        // registered throws IllegalArgumentException and would otherwise skip the rest.
        try {
            unregisterReceiver(stepSaveReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(dayCycleReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        try {
            this.getBaseContext().unregisterReceiver(commandReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        try {
            if (realtimeReceiver != null) {
                this.getBaseContext().unregisterReceiver(realtimeReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        Logger.log("on destroy");
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }

    /**
     * Writes stepCount plus stepOffset to the database. With no usable last-record date it inserts
     * at once; otherwise it reloads the total from pauseCount and zeroes it if the day changed
     * before inserting. If the day field of the last-record date does not parse, it returns
     * without inserting.
     */
    final void saveSteps() {
        Database db = Database.getInstance(this.getBaseContext());
        String date = db.getLastRecordDate();
        if(date== null || date.length() < 10 || date.equals("") || date.isEmpty()){
            db.insertSteps(stepCount + stepOffset);
            db.close();
            return;
        }
        db.getStepHistory();
        int lastrecordday = 0;
        try{
            // Characters 8 and 9 of the stored date are read as the day of month, which is why the
            // length check above requires at least 10 characters; only this day number is
            // compared, not month or year.
            lastrecordday = Integer.parseInt(date.substring(8, 10));
        }catch(Exception e){
            return;
        }
        Logger.log("save step:last record:" + date);
        // The persisted value replaces the in-memory one, since the listener commits every change
        // to pauseCount.
        this.stepCount = getSharedPreferences("pedometer", Context.MODE_MULTI_PROCESS).getInt("pauseCount",stepOffset);

        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.setTimeZone(TimeZone.getDefault());
        int today = c.get(Calendar.DATE);

        // step_day is the day of the last listener reading; with no stored value it defaults to
        // today, so only the database comparison can trigger a reset.
        int stepday = getSharedPreferences("pedometer", Context.MODE_MULTI_PROCESS).getInt("step_day", today);
        Log.e("ble", "day:" + today + ",stepday:" + stepday + ", last_record_day:" + lastrecordday);
        // Example: a last record on day 4 with today being day 5 zeroes the total, so the first
        // save of the new day starts from 0 instead of carrying over yesterday's steps.
        if (today != stepday || lastrecordday != today) {
            getSharedPreferences("pedometer", Context.MODE_MULTI_PROCESS).edit()
                    .putInt("pauseCount", 0)
                    .commit();
            stepCount = 0;
            Logger.log("accum step reset due to day change");
        }
        db.insertSteps(stepCount + stepOffset);
        db.close();
    }

    public void setStepSaveAlarm (int interval_millisecond) {
        // Intervals under 60000 ms are refused, and nothing is registered or scheduled.
        if(interval_millisecond < 60000){
            Logger.error("step save interval must be at least 1 minute");
            return;
        }
        registerReceiver(stepSaveReceiver, new IntentFilter(INTENT_ACTION_SAVE));
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(INTENT_ACTION_SAVE), 0);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // A trigger time of 0 elapsed-realtime milliseconds is already past, so the first save
        // fires right away and then roughly every interval; the inexact alarm lets the system
        // batch wakeups.
        am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 0, interval_millisecond, pi);
    }

    public void setDayCycleAlarm () {
        registerReceiver(dayCycleReceiver, new IntentFilter(INTENT_ACTION_RESET));
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(INTENT_ACTION_RESET), 0);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.setTimeZone(TimeZone.getDefault());
        // setTimeInMillis overrides the earlier setTime, leaving today's date with the time set
        // below to 23:59:55; if that moment has already passed, AlarmManager fires the first alarm
        // at once.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 55);

        // Fire daily just before midnight
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.error("Service onCreate!!!");

        SharedPreferences sf = this.getSharedPreferences("pedometer", Context.MODE_MULTI_PROCESS);
        // A stored pauseCount means an earlier run stopped partway through the day, so counting
        // resumes from it; otherwise the key is created as 0.
        if(sf.contains("pauseCount")){
            stepCount = sf.getInt("pauseCount",0);
        }else{
            getSharedPreferences("pedometer", Context.MODE_MULTI_PROCESS).edit()
                    .putInt("pauseCount", 0)
                    .commit();
            stepCount = 0;
        }
        stepListener = new StepCountListener() {
            @Override
            public void onStepChanged(int steps) {
                int instantSteps;

                stepOffset = 0;
                // Only positive increments count. A reading that falls back, for instance from 500
                // to 120, adds 0 and rebases lastStepCount at 120; a following reading of 130 then
                // adds 10.
                if(steps - lastStepCount > 0){
                    instantSteps = steps - lastStepCount;
                }else{
                    instantSteps = 0;
                }
                stepCount += (instantSteps);
                lastStepCount = steps;

                // Committing on every reading keeps the stored total in step with memory, which
                // saveSteps and onStartCommand read back.
                getSharedPreferences("pedometer", Context.MODE_MULTI_PROCESS).edit()
                        .putInt("pauseCount", stepCount)
                        .commit();

                Calendar c = Calendar.getInstance();
                c.setTime(new Date());
                c.setTimeZone(TimeZone.getDefault());
                int today = c.get(Calendar.DATE);

                // Records the day of this reading for the day-change check in saveSteps.
                getSharedPreferences("pedometer", Context.MODE_MULTI_PROCESS).edit().putInt("step_day",today).commit();
                Logger.log("InApp SDK: - cumulative: " + stepCount + ", instant: " + instantSteps);
                Intent intent = new Intent();
                intent.putExtra("steps", stepCount);
                intent.setAction("com.ralbero.inappstepsdk.InAppStepService.REALTIME_STEP");
                sendBroadcast(intent);
            }
        };
        stepProvider = new StepCountHandler().getProvider(this);
        stepProvider.addListener(stepListener);
        stepProvider.startService();

        Logger.error("service started");
        Intent intent = new Intent();
        intent.setAction(INTENT_ACTION_SERVICE_LIFECYCLE_CHANGED);
        intent.putExtra(INTENT_EXTRA_NAME_SERVICE_LIFECYCLE, INTENT_EXTRA_VALUE_SERVICE_LIFECYCLE_ON_CREATE);
        sendBroadcast(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.error("Service onStartCommand!!!");

        Database db = Database.getInstance(this.getBaseContext());
        db.getLastRecordDate();
        db.clearInvalidRecord();
        db.close();
        // The intent is null when the system restarts this sticky service, hence the check; a
        // pause action reloads the total from preferences.
        if (null != intent && ACTION_PAUSE.equals(intent.getStringExtra("action"))) {
            SharedPreferences sf = this.getSharedPreferences("pedometer", Context.MODE_MULTI_PROCESS);
            if(sf.contains("pauseCount")){
                stepCount = sf.getInt("pauseCount",stepOffset);
            }
        }
        // onStartCommand can run many times for one service instance; the null checks make sure
        // each receiver is registered only once.
        if (commandReceiver == null) {
            commandReceiver = new CommandReceiver(this);
            Logger.error("commandReceiver - register");
            this.getBaseContext().registerReceiver(commandReceiver, new IntentFilter(INTENT_ACTION_COMMAND));
        }

        if (realtimeReceiver == null) {
            realtimeReceiver = new RealtimeReceiver(this);
            Logger.error("inAppManagerStartRealtimeReceiver - register");
            this.getBaseContext().registerReceiver(realtimeReceiver, new IntentFilter(INTENT_ACTION_IN_APP_MANAGER_START_REALTIME));
        }

        setStepSaveAlarm(60000);
        setDayCycleAlarm();
        Intent i = new Intent();
        i.setAction(INTENT_ACTION_SERVICE_LIFECYCLE_CHANGED);
        i.putExtra(INTENT_EXTRA_NAME_SERVICE_LIFECYCLE, INTENT_EXTRA_VALUE_SERVICE_LIFECYCLE_ON_START_COMMAND);
        sendBroadcast(i);
        // START_STICKY asks the system to recreate the service after it is killed, delivering a
        // null intent.
        return START_STICKY;
    }
}
