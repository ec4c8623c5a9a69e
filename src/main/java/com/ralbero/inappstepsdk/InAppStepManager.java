/*
 * Converts step broadcasts on InAppStepService actions into StepHistory records with distance and
 * calorie estimates, and reports them to a single InAppStepEventListener. One process-wide
 * instance holds the context, the user profile and two receivers: initWithProfile stores the
 * profile and registers the history receiver, startGet7daysStep broadcasts a history command whose
 * reply that receiver parses, and startRealtimeStepCount registers a realtime receiver and then
 * broadcasts a start action. Both receivers read the current profile to compute distance, calories
 * and basal metabolic rate. The listener must be added before initWithProfile or any request, and
 * close unregisters both receivers.
 */
package com.ralbero.inappstepsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.ralbero.inappstepsdk.InAppStepEventListener.AppStepStatus;
import com.ralbero.inappstepsdk.InAppStepEventListener.InAppStepError;
import com.pelraro.libcore.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import static com.ralbero.inappstepsdk.InAppStepEventListener.AppStepStatus.APPSTEP_STATUS_7DAY_HISTORY_DATA;
import static com.ralbero.inappstepsdk.InAppStepEventListener.AppStepStatus.APPSTEP_STATUS_START_REALTIME_STEP;

public class InAppStepManager {


    private static String sdkVersion = "1.0.2";
    private static InAppStepManager instance;
    /**
     * Static and overwritten by every getInstance call, so receivers and broadcasts use the
     * context passed last; close sets it to null, so getInstance must run again before reuse.
     */
    public static  Context _context;
    private static final String TAG = InAppStepManager.class.getSimpleName();
    /**
     * Starts as NOT_AVAILABLE and is moved by setProfile, startGet7daysStep, the realtime start
     * and stop methods, and callers of setStatus.
     */
    private AppStepStatus status = AppStepStatus.APPSTEP_STATUS_NOT_AVAILABLE;
    /**
     * Null until setProfile accepts a profile; the request methods report PROFILE_NOT_INIT to the
     * listener while it is null.
     */
    private userProfile profile = null;
    private BroadcastReceiver realtimeReceiver;
    private BroadcastReceiver historyReceiver;
    private InAppStepEventListener listener;
    private Handler handler = new Handler();


    public static final String getSDKVersion() {
        return sdkVersion;
    }

    /**
     * 直接處理status
     *
     * @param status
     */
    public void setStatus(AppStepStatus status) {
        this.status = status;
    }

    /**
     * Status becomes SET_PROFILE on entry and GET_PROFILE only on acceptance, so a rejected
     * profile leaves status at SET_PROFILE and the previous profile in place.
     */
    public boolean setProfile(userProfile inProfile) {
        setStatus(AppStepStatus.APPSTEP_STATUS_SET_PROFILE);
        int iAge = inProfile.age;
        int iHeight = inProfile.height;
        float fWeight = inProfile.weight;

        // For example, age 30, height 170 and weight 70.5 pass, while age 100, height 301 or
        // weight -1 each return false; age has only an upper bound here.
        if ( iAge > 99 || iHeight < 0 || iHeight > 300 || fWeight < 0 || fWeight > 999) {
            return false;
        }
        profile = inProfile;

        setStatus(AppStepStatus.APPSTEP_STATUS_GET_PROFILE);
        return true;
    }

    private InAppStepManager() {
    }

    /**
     * Creates the instance lazily on the first call, but reassigns the static context on every
     * call.
     */
    public static InAppStepManager getInstance( Context m_context ) {

        _context = m_context;

        if (instance == null) {
            instance = new InAppStepManager();
            Handler h = new Handler(m_context.getMainLooper());
        }

        return instance;
    }

    public static final class userProfile {

        public int age = 0;
        public boolean isMale = true;
        public int height = 0;
        public float weight = 0;

        public userProfile(int m_age, boolean m_isMale, int m_height, float m_weight) {
            age = m_age;
            isMale = m_isMale;
            height = m_height; //in cm
            weight = m_weight; //in kg
        }

        public final String toString(){
            return "age:"+age+" isMale:"+isMale+" height:"+height+" weight:"+weight;
        }

    }

    //系統初始化
    public void initWithProfile(userProfile m_profile) {

        Logger.log("stepManager");
        // The boolean result is ignored, so a rejected profile still leads to receiver
        // registration, and the receivers then use whatever profile was stored before.
        this.setProfile(m_profile);

        // Unregistering first keeps a repeated init from leaving two history receivers registered;
        // the catch covers a receiver that the context no longer holds.
        if( historyReceiver != null )
        {
            try {
                _context.unregisterReceiver(historyReceiver);

            } catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }

        }

        historyReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive( Context context, Intent intent) {
                Logger.error("InAppSDK: stepServiceCallbackReceiver - onReceive");
                Bundle resultData = intent.getExtras();
                ArrayList<String> history = resultData != null ? resultData.getStringArrayList("history") : null;
                // A missing bundle, a missing list or an empty list is reported as a null result
                // rather than an empty list.
                if( history != null && history.size() > 0 )
                {
                    ArrayList<StepHistory> result_history = new ArrayList<>(  );
                    for( int i = 0; i < history.size(); i++){
                        String entry = history.get(i);
                        if( entry == null )
                        {
                            continue;
                        }
                        // split takes a regex, so the pipe is escaped; field 0 is the timestamp,
                        // field 1 is the step count, and any further fields are ignored.
                        String[] splitList = entry.split("\\|");
                        // Sample OnForegroundHistory: 2017-10-26 15:47:41 +0800|39|0
                        if( splitList.length < 2 )
                        {
                            continue;
                        }

                        float distance = 0;
                        float calories = 0;
                        // The Z pattern expects a numeric offset such as +0800; a timestamp that
                        // does not parse skips only that entry through the ParseException catch.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
                        try {
                            Date date = sdf.parse( splitList[0] );

                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeZone( TimeZone.getDefault() );
                            calendar.setTime( date );
                            // Truncates each record to the start of its hour in the default time
                            // zone; milliseconds are already zero because the pattern stops at
                            // seconds.
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.SECOND, 0);
                            date = calendar.getTime();

                            int iStep = Integer.parseInt(splitList[1]);
                            distance = getDistanceFromSteps(iStep, profile.isMale, profile.height);

                            // Each hourly record gets one twenty-fourth of the daily BMR plus the
                            // rounded walking calories, e.g. male, age 30, 70 kg, 170 cm gives BMR
                            // 1671, so 69.625 + 4 = 73.625.
                            float hourBMR = InAppStepManager.getBMR( profile.age, profile.isMale?0:1, profile.weight, profile.height) / 24.0f;
                            calories = hourBMR;
                            calories += Math.round(getCaloriesFromDistance( distance, profile.weight ));
                            StepHistory data = new StepHistory();
                            data.timestamp = date;
                            data.step = iStep;
                            // The cast truncates, so 73.625 is stored as 73.
                            data.calories = (long)calories;
                            data.distance = distance;
                            data.runtime = 0;

                            result_history.add(data);

                        } catch (ParseException e) {

                            e.printStackTrace();
                        } catch (NumberFormatException e) {

                            e.printStackTrace();
                        }


                    }


                    // Records that failed to parse are dropped, so the list can be shorter than
                    // the broadcast, or empty.
                    listener.on7daysStepDataReceived( result_history );
                }
                else
                {
                    listener.on7daysStepDataReceived( null );
                }

            }
        };
        //register a receiver for step service`s reply
        Logger.error("InAppSDK: stepServiceCallbackReceiver - register");
        // Receives the reply to the history command that startGet7daysStep broadcasts.
        _context.registerReceiver(historyReceiver, new IntentFilter(
                "com.ralbero.inappstepsdk.InAppStepService.STEP_HISTORY"));

        //pedometer is ready
        listener.onPedometerReady();
    }

    /**
     * 用戶請求
     */
    public void startGet7daysStep() {


        System.out.println("request 7 day step");
        // Without a profile, no broadcast is sent and the status is left unchanged.
        if( profile == null )
        {
            Logger.error("profile not set" );
            listener.onError(APPSTEP_STATUS_7DAY_HISTORY_DATA, InAppStepError.APPSTEP_ERROR_PROFILE_NOT_INIT);
            return;
        }

        Logger.error( "commandReceiver - send broadcast" );
        // The command rides on the SERVICE_COMMAND action with extra command=history; the answer
        // arrives asynchronously at historyReceiver.
        Intent intent = new Intent();
        intent.putExtra("command", "history");
        intent.setAction("com.ralbero.inappstepsdk.InAppStepService.SERVICE_COMMAND");
        _context.sendBroadcast(intent);
        // The status changes only after the broadcast has been sent.
        setStatus(AppStepStatus.APPSTEP_STATUS_REQUEST_STEP_HISTORY);
    }

    public synchronized  AppStepStatus getStatus() {
        return status;
    }

    /*
    點開feature user 有需要啟動
     */
    public void startRealtimeStepCount() {

        if( profile == null )
        {
            Logger.error("profile not set" );
            listener.onError(APPSTEP_STATUS_START_REALTIME_STEP, InAppStepError.APPSTEP_ERROR_PROFILE_NOT_INIT);
            return;
        }


        // Replaces any earlier realtime receiver, so calling this twice does not double the
        // callbacks.
        if (realtimeReceiver != null) {
            _context.unregisterReceiver(realtimeReceiver);
        }

        IntentFilter filter = new IntentFilter(
                "com.ralbero.inappstepsdk.InAppStepService.REALTIME_STEP");
        // onRealtimeStepStart fires before the receiver is registered and before the start action
        // is broadcast.
        listener.onRealtimeStepStart();

        realtimeReceiver = new BroadcastReceiver() {

            @Override
            public final void onReceive(Context context, Intent intent) {

                //API 19以下不許support Pedometer
                boolean isCPDatasource = false;
                float distance = 0;
                float calories = 0;

                // Sensor.TYPE_STEP_COUNTER and TYPE_STEP_DETECTOR exist only from KitKat on, so
                // older devices are always counted as the fallback data source.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    SensorManager stepSensorManager = (SensorManager) _context.getSystemService(Context.SENSOR_SERVICE);
                    //手機sensor list 沒有step_c && step_d sensor 才算非 pedometer sdk
                    isCPDatasource = !
                            (stepSensorManager.getSensorList(Sensor.TYPE_STEP_COUNTER).size() > 0 ||
                                    stepSensorManager.getSensorList(Sensor.TYPE_STEP_DETECTOR).size() > 0);
                } else {
                    isCPDatasource = true;
                }

                Calendar now = Calendar.getInstance();
                // The hour of day prorates the daily BMR, e.g. BMR 1671 at hour 10 adds round(1671
                // / 24 × 10) = 696 to the walking calories.
                int iHourOfDay = now.get(Calendar.HOUR_OF_DAY);
                // A broadcast without a steps extra is treated as zero steps.
                int iStep = intent.getIntExtra("steps", 0);

                distance = getDistanceFromSteps(iStep, profile.isMale, profile.height);

                calories = getCaloriesFromDistance(distance, profile.weight);

                // base metabolic calories accumulated up to the current hour
                calories += Math.round(getBMR( profile.age, profile.isMale?0:1, profile.weight, profile.height) / 24.0f * iHourOfDay);

                StepHistory data = new StepHistory();
                data.timestamp = new Date();
                data.step = iStep;
                // Unlike the history path, this rounds the total instead of truncating it.
                data.calories = Math.round(calories);
                data.distance = distance;
                data.runtime = 0;


                listener.onRealtimeStepReceived(isCPDatasource, data);

            }
        };

        // Registration comes before the start broadcast, so the first realtime reading cannot
        // arrive while no receiver is registered.
        _context.registerReceiver(realtimeReceiver, filter);
        setStatus(AppStepStatus.APPSTEP_STATUS_START_REALTIME_STEP);

        Intent intent = new Intent();
        // An implicit broadcast on this bare action string asks the sender side to start realtime
        // readings.
        intent.setAction("InAppManagerStartRealtime");
        _context.sendBroadcast(intent);

    }

    public void stopRealtimeStepCount() {

        if( profile == null ) {

            // Reports the START_REALTIME_STEP status even though this is a stop request.
            listener.onError(APPSTEP_STATUS_START_REALTIME_STEP, InAppStepError.APPSTEP_ERROR_PROFILE_NOT_INIT);
            return ;
        }

        // onRealtimeStepStop fires even when no realtime receiver is registered.
        listener.onRealtimeStepStop();

        // The status returns to READY only when a receiver was actually removed.
        if (realtimeReceiver != null) {
            _context.unregisterReceiver(realtimeReceiver);
            realtimeReceiver = null;

            setStatus(AppStepStatus.APPSTEP_STATUS_READY);
        }

    }



    /**
     * Each unregister failure is caught on its own, so both receivers are cleared and the context
     * is nulled even if one was no longer registered.
     */
    public void close() {
        if (_context != null) {
            if (realtimeReceiver != null) {
                try {
                    _context.unregisterReceiver(realtimeReceiver);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                realtimeReceiver = null;
            }
            if (historyReceiver != null) {
                try {
                    _context.unregisterReceiver(historyReceiver);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                historyReceiver = null;
            }
        }
        _context = null;
    }

    /**
     * Keeps a single listener; a later call replaces the earlier one.
     */
    public void addEventListener(InAppStepEventListener listener) {
        this.listener = listener;
    }


    /**
     * Reads two hex digits per byte, high nibble first, e.g. "1F" becomes 31; the input must have
     * an even length, or charAt(i + 1) throws on the last digit.
     */
    public static byte[] hexToBytes(String hexString) {
        int len = hexString.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Masking with 0xFF stops sign extension, so byte -1 becomes "FF"; the output is upper-case
     * with two characters per byte.
     */
    public static String bytesToHex(byte[] bytes) {

        char[] hexArray = "0123456789ABCDEF".toCharArray();

        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Converts kilometres to centimetres (distance × 100000) and picks calories from a step table
     * scaled by weight.
     */
    public static float getCaloriesFromDistance(float distance, float weight) {

        int iDis = Math.round(distance * 100000);

        int[] distanceTable = {0, 5333, 6666, 8000, 9333, 10666, 12000, 13333, 13866, 16000, 17866, 18666, 20000, 21333, 22933, 24000, 26666, 29066};
        int[] calorieTable = {0, 20, 25, 30, 33, 38, 50, 63, 80, 90, 100, 110, 115, 125, 135, 140, 150, 160, 180};

        int iCalorieIndex = 0;
        int i = 0;

        // Finds the first table entry not below the distance; beyond the last entry, i ends at 18
        // and selects the final calorie value of 180.
        for (i = 0; i < 18; i++) {
            if (distanceTable[i] < iDis) {
                continue;
            } else {
                iCalorieIndex = i;
                break;
            }

        }

        // Indexes with the loop counter i, e.g. 0.1 km gives 10000, the first entry not below it
        // is 10666 at index 5, which selects 38; zero distance selects 0.
        iCalorieIndex = calorieTable[i];

        // Scales by weight over 6 and divides by 100, e.g. 38 × (60 / 6) / 100 = 3.8 for 60 kg.
        float caloriesInKJ = (float) iCalorieIndex * (weight / 6.0f) / 100.0f;
        return caloriesInKJ;

    }

    // height in cm, returns distance in kilometres
    public static float getDistanceFromSteps(int steps, boolean isMale, int height) {

        // Stride is 85% of height for men and 80% for women.
        float ratio = 0.80f;
        if (isMale) {
            ratio = 0.85f;
        }

        // Dividing by 100000 turns centimetres into kilometres, e.g. 170 cm male gives 170 × 0.85
        // / 100000 = 0.001445 km.
        float stride = (height * ratio / 100000.0f);
        float distance = 0;

        // The multiplier depends on the step band: below 4800 → 0.42, 4800–5399 → 0.45, 5400–7199
        // → 0.5, 7200–8399 → 0.55, 8400–9719 → 0.68, 9720–10799 → 0.73, and 10800 or more → 0.5;
        // e.g. 6000 steps at the stride above gives 0.5 × 6000 × 0.001445 = 4.335.
        if (steps < 10800) {
            if (steps >= 9720) {
                distance = 0.73f * steps * stride;
            } else if (steps >= 8400) {
                distance = 0.68f * steps * stride;
            } else if (steps >= 7200) {
                distance = 0.55f * steps * stride;
            } else if (steps < 5400) {
                if (steps >= 4800) {
                    distance = 0.45f * steps * stride;
                } else {
                    distance = 0.42f * steps * stride;
                }
            } else {
                distance = 0.5f * steps * stride;
            }
        } else {
            distance = 0.5f * steps * stride;
        }

        return distance;

    }

    /**
     * gender 0 selects the male coefficients, matching callers that pass 0 for isMale, e.g. 66 +
     * 13.7 × 70 + 5 × 170 − 6.8 × 30 = 1671; any other value selects the female coefficients.
     */
    public static float getBMR(int age, int gender, float weight, int height) {
        float fBMR = 0;

        if (gender == 0) {
            fBMR = (float) (66 + 13.7 * weight + 5 * height - 6.8 * age);
        } else {
            fBMR = (float) (655 + 9.6 * weight + 1.8 * height - 4.7 * age);
        }
        return fBMR;
    }

    public enum WRISTBAND_ERROR {
        WRISTBAND_ERROR_FEATURE_NOT_READY,
        WRISTBAND_ERROR_NOT_CONNECTED,
        WRISTBAND_ERROR_DEVICE_NOT_SUPPORT,
        WRISTBAND_ERROR_DEVICE_DISABLED,
        WRISTBAND_ERROR_DEVICE_NOT_PERMITTED,
        WRISTBAND_ERROR_HANDSHAKE_FAIL,
        WRISTBAND_ERROR_UPDATE_DATA_FAIL,
        WRISTBAND_ERROR_SCAN_FAIL
    }
}
