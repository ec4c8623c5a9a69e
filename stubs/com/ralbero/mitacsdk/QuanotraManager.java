// Stands in for the "Qi" wristband BLE SDK with ECG (simulated device). There is no radio here:
// one simulated band, set up through simulator(), answers each command with the callbacks the
// real driver gives, posted to the main looper a little later, as a BLE stack would. Its ECG
// electrodes read a simulated wearer whose heart beats faster on each breath in (respiratory
// sinus arrhythmia); the band finds the beats, and works out heart rate, the breaths and the HRV
// figures from those beat-to-beat intervals.
package com.ralbero.mitacsdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class QuanotraManager {

    private static final String SDK_VERSION = "2.1.0-sim";
    private static final int SAMPLE_INTERVAL_MS = 1000;
    private static final int CONNECT_FAIL_MS = 3000;
    private static final int PAST_DAYS = 7;
    /**
     * Breathing pace of a wearer who is not following a guide.
     */
    private static final int SPONTANEOUS_BREATHS_PER_MINUTE = 14;
    /**
     * Beats needed before an HRV result means anything.
     */
    private static final int MIN_HRV_BEATS = 30;

    private static QuanotraManager _instance;
    private static final Simulator _simulator = new Simulator();

    public enum BATTERY_LEVEL {
        BATTERY_LEVEL_EMPTY(0),
        BATTERY_LEVEL_LOW(25),
        BATTERY_LEVEL_MEDIUM(50),
        BATTERY_LEVEL_HIGH(75),
        BATTERY_LEVEL_FULL(100);

        /**
         * Per cent charge the level stands for.
         */
        public final int value;

        BATTERY_LEVEL(int value) {
            this.value = value;
        }

        static BATTERY_LEVEL fromPercent(int percent) {
            BATTERY_LEVEL result = BATTERY_LEVEL_EMPTY;
            for (BATTERY_LEVEL level : values()) {
                if (percent >= level.value - 12) {
                    result = level;
                }
            }
            return result;
        }
    }

    public enum DISTANCE_UNIT {
        DISTANCE_UNIT_KM,
        DISTANCE_UNIT_MI
    }

    public enum RAMSIZE {
        RAMSIZE_128K,
        RAMSIZE_256K
    }

    public static class AlarmSetting {
        public boolean weekdayNapAlarmEnabled;
        public int weekdayNapAlarmHour;
        public int weekdayNapAlarmMinute;
        public boolean weekdayAlarmEnabled;
        public int weekdayAlarmHour;
        public int weekdayAlarmMinute;
        public boolean weekendNapAlarmEnabled;
        public int weekendNapAlarmHour;
        public int weekendNapAlarmMinute;
        public boolean weekendAlarmEnabled;
        public int weekendAlarmHour;
        public int weekendAlarmMinute;

        AlarmSetting copy() {
            AlarmSetting c = new AlarmSetting();
            c.weekdayNapAlarmEnabled = weekdayNapAlarmEnabled;
            c.weekdayNapAlarmHour = weekdayNapAlarmHour;
            c.weekdayNapAlarmMinute = weekdayNapAlarmMinute;
            c.weekdayAlarmEnabled = weekdayAlarmEnabled;
            c.weekdayAlarmHour = weekdayAlarmHour;
            c.weekdayAlarmMinute = weekdayAlarmMinute;
            c.weekendNapAlarmEnabled = weekendNapAlarmEnabled;
            c.weekendNapAlarmHour = weekendNapAlarmHour;
            c.weekendNapAlarmMinute = weekendNapAlarmMinute;
            c.weekendAlarmEnabled = weekendAlarmEnabled;
            c.weekendAlarmHour = weekendAlarmHour;
            c.weekendAlarmMinute = weekendAlarmMinute;
            return c;
        }

        boolean isValid() {
            return validTime(weekdayNapAlarmHour, weekdayNapAlarmMinute) && validTime(weekdayAlarmHour, weekdayAlarmMinute)
                    && validTime(weekendNapAlarmHour, weekendNapAlarmMinute) && validTime(weekendAlarmHour, weekendAlarmMinute);
        }

        private static boolean validTime(int hour, int minute) {
            return hour >= 0 && hour <= 23 && minute >= 0 && minute <= 59;
        }
    }

    public static class userProfile {
        public boolean isMale = true;
        public int age = 30;
        /**
         * Centimetres.
         */
        public int height = 170;
        /**
         * Kilograms.
         */
        public float weight = 65f;
    }

    /**
     * The simulated band and its wearer. Tests and the app start fill it in before the band is
     * scanned.
     */
    public static class Simulator {
        public String name = "Qi-0A1B";
        public String serialNumber = "QI20170A1B";
        public String macAddress = "C0:1D:A0:0B:0A:1B";
        public int rssi = -60;
        /**
         * False: the band is out of range, scans find nothing and connects fail.
         */
        public boolean advertising = true;
        public int batteryLevel = 80;
        public boolean charging = false;
        public String firmwareVersion = "1.4.2";
        public String factoryUUID = "QF-00017";
        public int latencyMs = 40;
        /**
         * Cadence of the wearer; while real-time counting runs the band adds these steps.
         */
        public int stepsPerMinute = 0;
        public int restingHeartRate = 68;
        /**
         * How far the heart rate swings with each breath, as a share of the beat interval.
         */
        public double breathSwing = 0.07;
        /**
         * The wearer's breathing pace; 0 follows the training guide (or breathes freely at 14 a
         * minute when there is none).
         */
        public int breathsPerMinute = 0;
        /**
         * True while the wearer's fingers are off the electrodes.
         */
        public boolean leadOff = false;
        /**
         * Steps per hour of day, keyed "yyyy-MM-dd".
         */
        public final HashMap<String, int[]> stepDays = new HashMap<>();
        public final ArrayList<SleepHistory> sleepNights = new ArrayList<>();

        public synchronized void addHourSteps(Date hour, int steps) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(hour);
            day(dayKey(hour))[cal.get(Calendar.HOUR_OF_DAY)] += steps;
        }

        /**
         * The band leaves radio range: it stops advertising and a live link drops, reported as
         * the radio reports a lost connection.
         */
        public void goOutOfRange() {
            advertising = false;
            if (_instance != null) {
                _instance.disconnect();
            }
        }

        /**
         * Stores one night: in bed at bedTime for inBedMinutes, asleep for sleepMinutes of them.
         */
        public synchronized void addSleep(Date bedTime, int inBedMinutes, int sleepMinutes, int awakenings) {
            SleepHistory night = new SleepHistory();
            night.StartTime = bedTime;
            night.EndTime = new Date(bedTime.getTime() + inBedMinutes * 60000L);
            night.TotalBedTime = inBedMinutes;
            night.Latency = Math.min(20, inBedMinutes - sleepMinutes);
            night.AwakenCount = awakenings;
            night.PeriodTime = inBedMinutes - night.Latency;
            night.SleepDuration = sleepMinutes;
            night.AwakenDuration = inBedMinutes - sleepMinutes;
            night.Efficiency = inBedMinutes > 0 ? 100f * sleepMinutes / inBedMinutes : 0;
            sleepNights.add(night);
        }

        /**
         * Back to a fresh band with empty memory and a resting, well wearer.
         */
        public synchronized void reset() {
            Simulator fresh = new Simulator();
            name = fresh.name;
            serialNumber = fresh.serialNumber;
            macAddress = fresh.macAddress;
            rssi = fresh.rssi;
            advertising = fresh.advertising;
            batteryLevel = fresh.batteryLevel;
            charging = fresh.charging;
            firmwareVersion = fresh.firmwareVersion;
            factoryUUID = fresh.factoryUUID;
            latencyMs = fresh.latencyMs;
            stepsPerMinute = fresh.stepsPerMinute;
            restingHeartRate = fresh.restingHeartRate;
            breathSwing = fresh.breathSwing;
            breathsPerMinute = fresh.breathsPerMinute;
            leadOff = fresh.leadOff;
            stepDays.clear();
            sleepNights.clear();
        }

        synchronized int[] day(String key) {
            int[] day = stepDays.get(key);
            if (day == null) {
                day = new int[24];
                stepDays.put(key, day);
            }
            return day;
        }
    }

    public static Simulator simulator() {
        return _simulator;
    }

    static String dayKey(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    private final Handler _handler = new Handler(Looper.getMainLooper());
    private final ArrayList<QuanotraEventListener> _listeners = new ArrayList<>();
    private volatile QuanotraEventListener.QiStatus _status = QuanotraEventListener.QiStatus.QI_STATUS_READY;
    private volatile boolean _connected = false;
    private volatile boolean _scanning = false;
    private volatile boolean _realtime = false;
    /**
     * Bumped on each disconnect, so a connection still being set up is dropped.
     */
    private volatile int _link = 0;
    private long _lastWalkTick;
    private double _stepRemainder;
    private userProfile _profile = new userProfile();
    private AlarmSetting _wakeupAlarm = new AlarmSetting();
    private AlarmSetting _sleepAlarm = new AlarmSetting();
    private int _goalSteps = 10000, _goalCalories = 300, _goalDistance = 8, _goalRuntime = 30;
    private DISTANCE_UNIT _distanceUnit = DISTANCE_UNIT.DISTANCE_UNIT_KM;
    private boolean _beltMode = false;
    private long _clockOffsetMs = 0;
    private boolean _hour12 = false;
    private boolean _otaMode = false;
    private String _firmwareUpdateVersion = null;
    private Ekg _ekg = null;

    public static synchronized QuanotraManager getInstance(Context context) {
        if (_instance == null) {
            _instance = new QuanotraManager();
        }
        return _instance;
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    public void addEventListener(QuanotraEventListener listener) {
        synchronized (_listeners) {
            _listeners.add(listener);
        }
    }

    public QuanotraEventListener.QiStatus getStatus() {
        return _status;
    }

    public void setStatus(QuanotraEventListener.QiStatus status) {
        _status = status;
    }

    //--- radio

    public void startScan(int timeoutMs) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        _scanning = true;
        if (_simulator.advertising && !_connected) {
            final BluetoothDevice device = adapter.getRemoteDevice(_simulator.macAddress);
            final String name = _simulator.name;
            final int rssi = _simulator.rssi;
            fire(new Event() {
                public void on(QuanotraEventListener l) {
                    if (_scanning) {
                        l.onDeviceFound(device, rssi);
                        l.onDeviceFound(device, rssi, name);
                    }
                }
            });
        }
        if (timeoutMs > 0) {
            _handler.postDelayed(new Runnable() {
                public void run() {
                    stopScan();
                }
            }, timeoutMs);
        }
    }

    public void stopScan() {
        _scanning = false;
    }

    public void connect(String macAddress) {
        _status = QuanotraEventListener.QiStatus.QI_STATUS_ONHANDSHAKE;
        fire(new Event() {
            public void on(QuanotraEventListener l) {
                l.onConnecting();
            }
        });
        if (!_simulator.advertising || macAddress == null || !macAddress.equalsIgnoreCase(_simulator.macAddress)) {
            // Nothing answers: the link attempt times out as a GATT error would end it.
            _handler.postDelayed(new Runnable() {
                public void run() {
                    _status = QuanotraEventListener.QiStatus.QI_STATUS_READY;
                    for (QuanotraEventListener l : listeners()) {
                        l.onDisconnect();
                    }
                }
            }, CONNECT_FAIL_MS);
            return;
        }
        final int link = _link;
        _handler.postDelayed(new Runnable() {
            public void run() {
                if (link != _link) {
                    return;
                }
                _connected = true;
                for (QuanotraEventListener l : listeners()) {
                    l.onConnected();
                }
            }
        }, 4L * _simulator.latencyMs);
    }

    public void startServiceDiscovery() {
        if (_connected) {
            fire(new Event() {
                public void on(QuanotraEventListener l) {
                    l.onQuanotraServiceDiscovered();
                }
            });
        }
    }

    /**
     * Subscribes the band's characteristics; the handshake follows.
     */
    public void ScanForServices() {
        if (!_connected) {
            return;
        }
        fire(new Event() {
            public void on(QuanotraEventListener l) {
                l.onHistoryFeatureDiscovered();
                l.onHistoryFeatureSubscribed();
                l.on7DaysStepFeatureDiscovered();
                l.on7DaysStepFeatureSubscribed();
                l.onEKGFeatureDiscovered();
                l.onEKGFeatureSubscribed();
                l.onRealtimeStepFeatureDiscovered();
                l.onRealtimeStepEventSubscribed();
                l.onCommandPointFeatureDiscovered();
                l.onCommandPointFeatureSubscribed();
            }
        });
        _handler.postDelayed(new Runnable() {
            public void run() {
                if (_connected) {
                    _status = QuanotraEventListener.QiStatus.QI_STATUS_READY;
                    for (QuanotraEventListener l : listeners()) {
                        l.onHandShaked();
                    }
                }
            }
        }, 4L * _simulator.latencyMs);
    }

    public void disconnect() {
        _link++;
        _realtime = false;
        _handler.removeCallbacks(_realtimeTick);
        _ekg = null;
        if (_connected) {
            _connected = false;
            _status = QuanotraEventListener.QiStatus.QI_STATUS_READY;
            fire(new Event() {
                public void on(QuanotraEventListener l) {
                    l.onDisconnect();
                }
            });
        }
    }

    //--- device information and settings

    public void getSerial() {
        if (linked()) {
            final String serial = _simulator.serialNumber;
            fire(new Event() {
                public void on(QuanotraEventListener l) {
                    l.onGetSerial(serial);
                }
            });
        }
    }

    public void getFactoryUUID() {
        if (linked()) {
            final String uuid = _simulator.factoryUUID;
            fire(new Event() {
                public void on(QuanotraEventListener l) {
                    l.onGetFactoryUUID(uuid);
                }
            });
        }
    }

    public void getMacAddress() {
        if (linked()) {
            final String mac = _simulator.macAddress;
            fire(new Event() {
                public void on(QuanotraEventListener l) {
                    l.onGetMacAddress(mac);
                }
            });
        }
    }

    public void getFirmwareVersion() {
        if (linked()) {
            final String version = _simulator.firmwareVersion;
            fire(new Event() {
                public void on(QuanotraEventListener l) {
                    l.onGetFirmwareVersion(version);
                }
            });
        }
    }

    public void getBatteryLevel() {
        if (linked()) {
            final boolean discharging = !_simulator.charging;
            final BATTERY_LEVEL level = BATTERY_LEVEL.fromPercent(_simulator.batteryLevel);
            fire(new Event() {
                public void on(QuanotraEventListener l) {
                    l.onGetBatteryLevel(discharging, level);
                }
            });
        }
    }

    public void getSleepStatus() {
        if (linked()) {
            fire(new Event() {
                public void on(QuanotraEventListener l) {
                    l.onGetSleepMode(false);
                }
            });
        }
    }

    public void getDate() {
        if (linked()) {
            final Date date = new Date(System.currentTimeMillis() + _clockOffsetMs);
            final boolean hour12 = _hour12;
            fire(new Event() {
                public void on(QuanotraEventListener l) {
                    l.onGetTime(date, TimeZone.getDefault(), hour12);
                }
            });
        }
    }

    public boolean setDate(Date date, TimeZone zone, boolean is12hrMode, boolean resetStepCount) {
        if (date == null || zone == null) {
            return false;
        }
        if (linked()) {
            _clockOffsetMs = date.getTime() - System.currentTimeMillis();
            _hour12 = is12hrMode;
            final boolean reset = resetStepCount;
            fire(new Event() {
                public void on(QuanotraEventListener l) {
                    l.onSetTime(true, reset);
                }
            });
        }
        return true;
    }

    public void getProfile() {
        if (linked()) {
            final userProfile p = new userProfile();
            p.isMale = _profile.isMale;
            p.age = _profile.age;
            p.height = _profile.height;
            p.weight = _profile.weight;
            fire(new Event() {
                public void on(QuanotraEventListener l) {
                    l.onGetProfile(p);
                }
            });
        }
    }

    /**
     * Refuses values the band cannot store (age 1-120, weight 10-300 kg, height 50-250 cm).
     */
    public boolean setProfile(userProfile profile) {
        if (profile == null || profile.age < 1 || profile.age > 120 || profile.weight < 10 || profile.weight > 300
                || profile.height < 50 || profile.height > 250) {
            return false;
        }
        if (linked()) {
            _profile = profile;
            fire(new Event() {
                public void on(QuanotraEventListener l) {
                    l.onSetProfile(true);
                }
            });
        }
        return true;
    }

    /**
     * The wake-up or sleep alarms the band holds now; read from outside, not over the radio.
     */
    public AlarmSetting heldAlarm(boolean isWakeupAlarm) {
        return (isWakeupAlarm ? _wakeupAlarm : _sleepAlarm).copy();
    }

    public void getAlarm(final boolean isWakeupAlarm) {
        if (linked()) {
            final AlarmSetting setting = (isWakeupAlarm ? _wakeupAlarm : _sleepAlarm).copy();
            fire(new Event() {
                public void on(QuanotraEventListener l) {
                    l.onGetAlarm(isWakeupAlarm, setting);
                }
            });
        }
    }

    public boolean setAlarm(final boolean isWakeupAlarm, AlarmSetting setting) {
        if (setting == null || !setting.isValid()) {
            return false;
        }
        if (linked()) {
            if (isWakeupAlarm) {
                _wakeupAlarm = setting.copy();
            } else {
                _sleepAlarm = setting.copy();
            }
            fire(new Event() {
                public void on(QuanotraEventListener l) {
                    l.onSetAlarm(isWakeupAlarm, true);
                }
            });
        }
        return true;
    }

    public void getGoal() {
        if (linked()) {
            final int steps = _goalSteps, calories = _goalCalories, distance = _goalDistance, runtime = _goalRuntime;
            fire(new Event() {
                public void on(QuanotraEventListener l) {
                    l.onGetGoal(steps, calories, distance, runtime);
                }
            });
        }
    }

    public boolean setGoal(int activityTime, int steps, int distance, int calories) {
        if (steps <= 0 || activityTime < 0 || distance < 0 || calories < 0) {
            return false;
        }
        if (linked()) {
            _goalRuntime = activityTime;
            _goalSteps = steps;
            _goalDistance = distance;
            _goalCalories = calories;
            fire(new Event() {
                public void on(QuanotraEventListener l) {
                    l.onSetGoal(true);
                }
            });
        }
        return true;
    }

    public void getDistanceUnit() {
        if (linked()) {
            final DISTANCE_UNIT unit = _distanceUnit;
            fire(new Event() {
                public void on(QuanotraEventListener l) {
                    l.onGetDistanceUnit(unit);
                }
            });
        }
    }

    public void SetDistanceUnit(DISTANCE_UNIT unit) {
        if (linked()) {
            _distanceUnit = unit;
            fire(new Event() {
                public void on(QuanotraEventListener l) {
                    l.onSetDistanceUnit();
                }
            });
        }
    }

    public void getStepMeasureMode() {
        if (linked()) {
            final boolean belt = _beltMode;
            fire(new Event() {
                public void on(QuanotraEventListener l) {
                    l.onGetStepMeasureMode(belt);
                }
            });
        }
    }

    public void setStepMeasureMode(final boolean isBeltMode) {
        if (linked()) {
            _beltMode = isBeltMode;
            fire(new Event() {
                public void on(QuanotraEventListener l) {
                    l.onSetStepMeasureMode(isBeltMode);
                }
            });
        }
    }

    public void emptyFlashData() {
        if (linked()) {
            synchronized (_simulator) {
                _simulator.stepDays.clear();
                _simulator.sleepNights.clear();
            }
            fire(new Event() {
                public void on(QuanotraEventListener l) {
                    l.onFlashDataErased(true);
                }
            });
        }
    }

    //--- firmware update

    /**
     * Loads the firmware image to send; the file is named after its version, e.g. "1.4.3.hex".
     */
    public boolean initFirmwareUpdate(String hexPath) {
        File file = hexPath == null ? null : new File(hexPath);
        if (file == null || !file.isFile() || file.length() == 0) {
            return false;
        }
        String name = file.getName();
        _firmwareUpdateVersion = name.contains(".hex") ? name.substring(0, name.lastIndexOf(".hex")) : name;
        return true;
    }

    public void getOTAMode() {
        if (linked()) {
            final boolean ota = _otaMode;
            fire(new Event() {
                public void on(QuanotraEventListener l) {
                    l.onGetOTAMode(ota);
                }
            });
        }
    }

    /**
     * Reboots the band into its boot loader and sends the loaded image; the band restarts with the
     * new version and drops the link.
     */
    public void switchOTAMode() {
        if (!linked()) {
            return;
        }
        if (_firmwareUpdateVersion == null) {
            final QuanotraEventListener.QiStatus status = _status;
            fire(new Event() {
                public void on(QuanotraEventListener l) {
                    l.onError(status, QuanotraEventListener.QuanotraError.MITACERROR_CHAR_DATA_FORMAT);
                }
            });
            return;
        }
        _otaMode = true;
        final int step = 5 * _simulator.latencyMs;
        fire(new Event() {
            public void on(QuanotraEventListener l) {
                l.onOTADetected();
            }
        });
        for (int p = 10; p <= 100; p += 10) {
            final int progress = p;
            _handler.postDelayed(new Runnable() {
                public void run() {
                    for (QuanotraEventListener l : listeners()) {
                        l.onOTAUpdateProgress(progress);
                    }
                }
            }, (long) step * p / 10);
        }
        _handler.postDelayed(new Runnable() {
            public void run() {
                _otaMode = false;
                _simulator.firmwareVersion = _firmwareUpdateVersion;
                _firmwareUpdateVersion = null;
                for (QuanotraEventListener l : listeners()) {
                    l.onOTAUpdateEnd();
                }
                disconnect();
            }
        }, 11L * step);
    }

    //--- steps and sleep

    public void startRealtimeStepCount() {
        if (!linked() || _realtime) {
            return;
        }
        _realtime = true;
        _lastWalkTick = SystemClock.elapsedRealtime();
        _handler.postDelayed(_realtimeTick, SAMPLE_INTERVAL_MS);
    }

    public void stopRealtimeStepCount() {
        _handler.removeCallbacks(_realtimeTick);
        if (_realtime) {
            _realtime = false;
            fire(new Event() {
                public void on(QuanotraEventListener l) {
                    l.onRealtimeStepStop();
                }
            });
        }
    }

    private final Runnable _realtimeTick = new Runnable() {
        public void run() {
            if (!_realtime || !_connected) {
                return;
            }
            long now = System.currentTimeMillis();
            long tick = SystemClock.elapsedRealtime();
            _stepRemainder += _simulator.stepsPerMinute * (tick - _lastWalkTick) / 60000.0;
            _lastWalkTick = tick;
            if ((int) _stepRemainder > 0) {
                _simulator.addHourSteps(new Date(now), (int) _stepRemainder);
                _stepRemainder -= (int) _stepRemainder;
            }
            StepHistory today = new StepHistory();
            today.timestamp = new Date(now);
            int[] day = _simulator.day(dayKey(today.timestamp));
            int steps = 0;
            for (int h = 0; h < 24; h++) {
                steps += day[h];
            }
            fillFromSteps(today, steps);
            today.accum_step = steps;
            for (QuanotraEventListener l : listeners()) {
                l.onGetRealtimeStep(today);
            }
            _handler.postDelayed(this, SAMPLE_INTERVAL_MS);
        }
    };

    /**
     * Distance, calories and active minutes for a number of steps, from the wearer's profile.
     */
    private void fillFromSteps(StepHistory record, int steps) {
        double strideKm = (_profile.isMale ? 0.415 : 0.413) * _profile.height / 100000.0;
        record.step = steps;
        record.distance = (float) (steps * strideKm);
        record.calories = Math.round(record.distance * _profile.weight * 1.036);
        record.runtime = steps / 100;
        record.eTimeZone = QuanotraAttributes.ETimeZone.fromTimeZone(TimeZone.getDefault());
    }

    /**
     * Sends the hourly records of the past week and of today up to now.
     */
    public void startGet7daysStep() {
        if (!linked()) {
            return;
        }
        fire(new Event() {
            public void on(QuanotraEventListener l) {
                l.on7daysStepDataStart();
            }
        });
        final ArrayList<StepHistory> records = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        long now = cal.getTimeInMillis();
        cal.add(Calendar.DATE, -PAST_DAYS);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        for (int d = 0; d <= PAST_DAYS; d++) {
            String key = dayKey(cal.getTime());
            int[] day;
            synchronized (_simulator) {
                day = _simulator.stepDays.get(key);
            }
            if (day != null) {
                int accum = 0;
                for (int h = 0; h < 24; h++) {
                    cal.set(Calendar.HOUR_OF_DAY, h);
                    if (cal.getTimeInMillis() > now) {
                        break;
                    }
                    StepHistory record = new StepHistory();
                    record.timestamp = cal.getTime();
                    fillFromSteps(record, day[h]);
                    accum += day[h];
                    record.accum_step = accum;
                    records.add(record);
                }
            }
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.add(Calendar.DATE, 1);
        }
        _handler.postDelayed(new Runnable() {
            public void run() {
                for (QuanotraEventListener l : listeners()) {
                    l.on7daysStepDataReceived(records);
                }
            }
        }, 3L * _simulator.latencyMs);
    }

    public void stopGet7daysStep() {
        fire(new Event() {
            public void on(QuanotraEventListener l) {
                l.on7daysStepDataStop();
            }
        });
    }

    public void startSleepData() {
        if (!linked()) {
            return;
        }
        final ArrayList<SleepHistory> nights;
        synchronized (_simulator) {
            nights = new ArrayList<>(_simulator.sleepNights);
        }
        fire(new Event() {
            public void on(QuanotraEventListener l) {
                l.onSleepDataReceived(nights);
            }
        });
    }

    public void stopSleepData() {
        fire(new Event() {
            public void on(QuanotraEventListener l) {
                l.onSleepDataStop();
            }
        });
    }

    //--- ECG

    /**
     * Guided breathing: a raw result each second rating every breath against the guide, then a
     * final result when stopped or after durationMs.
     */
    public void startCPCEkg(int age, QuanotraCPCEKG.TrainingType trainingType, int durationMs) {
        startEkg(new Ekg(true, age, trainingType, durationMs));
    }

    /**
     * Heart rate variability: a raw result with the latest beat interval each second, then the
     * final analysis when stopped or after durationMs.
     */
    public void startHRVEkg(int age, int durationMs) {
        startEkg(new Ekg(false, age, null, durationMs));
    }

    public void stopEKG() {
        Ekg ekg = _ekg;
        if (ekg != null) {
            finishEkg(ekg);
        }
    }

    private void startEkg(Ekg ekg) {
        if (!linked()) {
            return;
        }
        _ekg = ekg;
        _handler.postDelayed(ekg, SAMPLE_INTERVAL_MS);
    }

    private void finishEkg(final Ekg ekg) {
        if (_ekg != ekg) {
            return;
        }
        _ekg = null;
        _handler.removeCallbacks(ekg);
        ekg.sample(SystemClock.elapsedRealtime());
        final QuanotraCPCEKG cpc = ekg.cpc ? ekg.cpcResult(0) : null;
        final QuanotraHRVEKG hrv = ekg.cpc ? null : ekg.hrvFinal();
        fire(new Event() {
            public void on(QuanotraEventListener l) {
                if (cpc != null) {
                    l.onFinalCPCEKGReceived(cpc);
                } else {
                    l.onFinalHRVEKGReceived(hrv);
                }
                l.onEKGStop();
            }
        });
    }

    /**
     * One measurement: makes the wearer's heart beats, finds them and works out the results.
     */
    private class Ekg implements Runnable {
        final boolean cpc;
        final int age;
        final QuanotraCPCEKG.TrainingType guide;
        final int durationMs;
        final long start = SystemClock.elapsedRealtime();
        final Random random = new Random(7);
        /**
         * Beat times (ms since start) and the interval ending at each beat, lead-on only.
         */
        final ArrayList<Long> beatTimes = new ArrayList<>();
        final ArrayList<Integer> rr = new ArrayList<>();
        long nextBeat = 0;
        long lastBeat = -1;
        long sampledUntil = 0;
        // breath detection on the beat intervals
        int detectedFrom = 0;
        boolean belowMean = false;
        long lastBreathStart = -1;
        int perfect, good, poor, newRating;

        Ekg(boolean cpc, int age, QuanotraCPCEKG.TrainingType guide, int durationMs) {
            this.cpc = cpc;
            this.age = age;
            this.guide = guide;
            this.durationMs = durationMs;
        }

        @Override
        public void run() {
            if (_ekg != this || !_connected) {
                return;
            }
            long now = SystemClock.elapsedRealtime();
            sample(now);
            final boolean leadOff = _simulator.leadOff;
            if (cpc) {
                final QuanotraCPCEKG raw = cpcResult(newRating);
                raw.setLeadoff(leadOff);
                for (QuanotraEventListener l : listeners()) {
                    l.onRawCPCEKGReceived(raw);
                }
            } else {
                final QuanotraHRVEKG raw = new QuanotraHRVEKG();
                raw.setLeadoff(leadOff);
                raw.setHeartRate(leadOff ? 0 : heartRate(5));
                raw.setRrInterval(leadOff || rr.isEmpty() ? 0 : rr.get(rr.size() - 1));
                for (QuanotraEventListener l : listeners()) {
                    l.onRawHRVEKGReceived(raw);
                }
            }
            if (durationMs > 0 && now - start >= durationMs) {
                finishEkg(this);
            } else {
                _handler.postDelayed(this, SAMPLE_INTERVAL_MS);
            }
        }

        int breathPeriodMs() {
            int bpm = _simulator.breathsPerMinute > 0 ? _simulator.breathsPerMinute
                    : (guide != null ? guide.breathsPerMinute : SPONTANEOUS_BREATHS_PER_MINUTE);
            return 60000 / bpm;
        }

        /**
         * Makes the beats up to now: each interval shortens while breathing in and lengthens
         * while breathing out, with a little beat-to-beat noise. Beats are lost while the lead is
         * off.
         */
        void sample(long now) {
            long until = now - start;
            double base = 60000.0 / _simulator.restingHeartRate;
            while (nextBeat <= until) {
                double phase = 2 * Math.PI * nextBeat / breathPeriodMs();
                int interval = (int) Math.round(base * (1 - _simulator.breathSwing * Math.sin(phase)) + random.nextGaussian() * 6);
                boolean off = _simulator.leadOff && nextBeat > sampledUntil;
                if (!off) {
                    if (lastBeat >= 0 && nextBeat - lastBeat < 2 * base) {
                        beatTimes.add(nextBeat);
                        rr.add((int) (nextBeat - lastBeat));
                    }
                    lastBeat = nextBeat;
                } else {
                    lastBeat = -1;
                }
                nextBeat += interval;
            }
            sampledUntil = until;
            if (cpc) {
                detectBreaths();
            }
        }

        /**
         * A breath starts where the beat interval rises through its running mean (the heart slows
         * as the breath goes out); the time between two starts is the breath, rated against the
         * guide: within 10% perfect, within 25% good, else poor.
         */
        void detectBreaths() {
            for (int i = Math.max(detectedFrom, 1); i < rr.size(); i++) {
                double mean = 0;
                int n = 0;
                for (int j = i; j >= 0 && beatTimes.get(i) - beatTimes.get(j) < breathPeriodMs(); j--) {
                    mean += rr.get(j);
                    n++;
                }
                mean /= n;
                double threshold = mean * _simulator.breathSwing * 0.3;
                if (rr.get(i) < mean - threshold) {
                    belowMean = true;
                } else if (belowMean && rr.get(i) > mean + threshold) {
                    belowMean = false;
                    long t = beatTimes.get(i);
                    if (lastBreathStart >= 0 && guide != null) {
                        double error = Math.abs((t - lastBreathStart) - 60000.0 / guide.breathsPerMinute) / (60000.0 / guide.breathsPerMinute);
                        newRating = error <= 0.10 ? 3 : error <= 0.25 ? 2 : 1;
                        if (newRating == 3) {
                            perfect++;
                        } else if (newRating == 2) {
                            good++;
                        } else {
                            poor++;
                        }
                    }
                    lastBreathStart = t;
                }
            }
            detectedFrom = rr.size();
        }

        int heartRate(int lastBeats) {
            if (rr.isEmpty()) {
                return 0;
            }
            double sum = 0;
            int n = Math.min(lastBeats, rr.size());
            for (int i = rr.size() - n; i < rr.size(); i++) {
                sum += rr.get(i);
            }
            return (int) Math.round(60000 / (sum / n));
        }

        QuanotraCPCEKG cpcResult(int catchUp) {
            QuanotraCPCEKG r = new QuanotraCPCEKG();
            boolean last = catchUp == 0 && _ekg == null;
            r.setHeartRate(last ? heartRate(rr.size()) : heartRate(5));
            r.setCatchUp(catchUp);
            r.setPerfectCount(perfect);
            r.setGoodCount(good);
            r.setPoorCount(poor);
            int breaths = perfect + good + poor;
            if (breaths > 0) {
                r.setMatching(Math.round(100f * (perfect + good) / breaths));
                r.setScore(Math.round(100f * (3 * perfect + 2 * good + poor) / (3 * breaths)));
                r.setQi(r.getScore());
            }
            r.setInterval(meanRR());
            r.setSuccess(breaths >= 3);
            int[] figures = figures();
            r.setAnsAge(figures[0]);
            r.setBalance(figures[1]);
            r.setEnergy(figures[2]);
            r.setStress(figures[3]);
            return r;
        }

        QuanotraHRVEKG hrvFinal() {
            QuanotraHRVEKG r = new QuanotraHRVEKG();
            int[] all = new int[rr.size()];
            for (int i = 0; i < all.length; i++) {
                all[i] = rr.get(i);
            }
            r.setFinalRRInterval(all);
            r.setHeartRate(heartRate(rr.size()));
            r.setRrInterval(meanRR());
            r.setLeadoff(_simulator.leadOff);
            if (rr.size() >= MIN_HRV_BEATS) {
                int[] figures = figures();
                r.setAnsAge(figures[0]);
                r.setBalance(figures[1]);
                r.setEnergy(figures[2]);
                r.setStress(figures[3]);
                r.setQi(figures[4]);
                r.setSuccess(true);
            }
            return r;
        }

        int meanRR() {
            if (rr.isEmpty()) {
                return 0;
            }
            long sum = 0;
            for (int v : rr) {
                sum += v;
            }
            return (int) (sum / rr.size());
        }

        /**
         * From SDNN (overall spread of the intervals) and RMSSD (beat-to-beat change): autonomic
         * age (SDNN falls about 1 ms a year from 60 ms at 20), balance (share of the quick,
         * vagal variation, as a level 1-5 from parasympathetic to sympathetic), energy (0-100),
         * stress (a level 1-4, low to very high) and the overall Qi index (0-100).
         */
        int[] figures() {
            if (rr.size() < 2) {
                return new int[]{0, 0, 0, 0, 0};
            }
            double mean = meanRR();
            double var = 0, diff = 0;
            for (int i = 0; i < rr.size(); i++) {
                var += (rr.get(i) - mean) * (rr.get(i) - mean);
                if (i > 0) {
                    diff += (rr.get(i) - rr.get(i - 1)) * (rr.get(i) - rr.get(i - 1));
                }
            }
            double sdnn = Math.sqrt(var / rr.size());
            double rmssd = Math.sqrt(diff / (rr.size() - 1));
            int ansAge = clamp(20 + (60 - sdnn), 15, 85);
            int balance = clamp(5 - 4 * rmssd / (rmssd + sdnn), 1, 5);
            int energy = clamp(rmssd * 1.5, 0, 100);
            int stress = clamp(4.5 - sdnn / 20, 1, 4);
            int qi = clamp((energy + 33 * (4 - stress) + (100 - 50 * Math.abs(balance - 3))) / 3.0, 1, 100);
            return new int[]{ansAge, balance, energy, stress, qi};
        }
    }

    private static int clamp(double value, int min, int max) {
        return (int) Math.max(min, Math.min(max, Math.round(value)));
    }

    //--- plumbing

    private interface Event {
        void on(QuanotraEventListener l);
    }

    private ArrayList<QuanotraEventListener> listeners() {
        synchronized (_listeners) {
            return new ArrayList<>(_listeners);
        }
    }

    /**
     * Commands need the link; without it the band reports BLUETOOTH_NOTCONNECTED.
     */
    private boolean linked() {
        if (!_connected) {
            final QuanotraEventListener.QiStatus status = _status;
            fire(new Event() {
                public void on(QuanotraEventListener l) {
                    l.onError(status, QuanotraEventListener.QuanotraError.MITACERROR_BLUETOOTH_NOTCONNECTED);
                }
            });
        }
        return _connected;
    }

    private void fire(final Event event) {
        _handler.postDelayed(new Runnable() {
            public void run() {
                for (QuanotraEventListener l : listeners()) {
                    event.on(l);
                }
            }
        }, _simulator.latencyMs);
    }
}
