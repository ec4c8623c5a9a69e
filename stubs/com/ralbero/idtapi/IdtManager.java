// Stands in for the "Dao" wristband BLE SDK (simulated device). There is no radio here: one
// simulated band, set up through simulator(), answers each command with the callbacks the real
// driver gives, posted to the main looper a little later, as a BLE stack would.
package com.ralbero.idtapi;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.Time;

import com.ralbero.idtapi.IdtEventListener.IdtError;
import com.ralbero.idtapi.IdtEventListener.IdtStatus;
import com.ralbero.idtapi.Memory.DayType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class IdtManager {

    private static final String SDK_VERSION = "1.3.2-sim";
    private static final int REALTIME_INTERVAL_MS = 1000;
    private static final int CONNECT_FAIL_MS = 3000;
    private static final int PAST_DAYS = 7;

    private static IdtManager _instance;
    private static final Simulator _simulator = new Simulator();

    /**
     * The wearer's profile as last written with setProfile.
     */
    public userProfile profile = new userProfile(30, true, 170, 65f);
    /**
     * Carries the step-history transfer; the queue manager drops its messages on every pop.
     */
    public Handler stepHistoryHandler = new Handler(Looper.getMainLooper());

    private final Handler _handler = new Handler(Looper.getMainLooper());
    private final ArrayList<IdtEventListener> _listeners = new ArrayList<>();
    private volatile IdtStatus _status = IdtStatus.IDT_STATUS_READY;
    private volatile boolean _connected = false;
    private volatile boolean _scanning = false;
    private volatile boolean _realtime = false;
    /**
     * Bumped on each disconnect, so a connection still being set up is dropped.
     */
    private volatile int _link = 0;
    private long _lastWalkTick = 0;
    private double _stepRemainder = 0;
    private int _requestStepHistoryPacket = 0;
    private boolean _hour12 = false;
    private long _clockOffsetMs = 0;
    /**
     * Slot 0 is the band's idle alert, 1 to 4 are sleep, nap, wake-up and nap wake-up.
     */
    private final Alarm[] _alarms = {new Alarm(24, 24, 0), new Alarm(24, 24, 0), new Alarm(24, 24, 0), new Alarm(24, 24, 0), new Alarm(24, 24, 0)};
    private int _goalMinutes = 30;
    private int _goalSteps = 10000;
    private int _goalDistance = 8;
    private int _goalCalories = 300;

    /**
     * The simulated band: what a scan finds and the data it holds. Tests and the app start fill it
     * in before the band is scanned.
     */
    public static class Simulator {
        /**
         * Advertised name; "PNS" marks a band whose button was pressed for pairing.
         */
        public String name = "PNS0A1B2C3";
        public String serialNumber = "SNS0A1B2C3";
        public String macAddress = "C0:1D:A0:0A:1B:2C";
        public int rssi = -58;
        /**
         * False: the band is out of range, scans find nothing and connects fail.
         */
        public boolean advertising = true;
        public int batteryLevel = 80;
        public String firmwareVersion = "2.0.17";
        public int factoryId = 17;
        public boolean sleepModeEnabled = true;
        /**
         * Cadence of the wearer; while real-time counting runs the band adds these steps.
         */
        public int stepsPerMinute = 0;
        public int latencyMs = 40;
        /**
         * Hourly records keyed "yyyy-MM-dd"; list index is the hour of day.
         */
        public final HashMap<String, ArrayList<StepObject>> stepDays = new HashMap<>();
        public final ArrayList<SleepHistory> sleepNights = new ArrayList<>();

        /**
         * Stores the steps of one hour, with distance, calories and active minutes worked out as
         * the band does from a 170 cm, 65 kg wearer walking 100 steps a minute.
         */
        public synchronized void addHourSteps(Date hour, int steps) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(hour);
            ArrayList<StepObject> day = day(dayKey(hour));
            StepObject record = day.get(cal.get(Calendar.HOUR_OF_DAY));
            int minutes = steps / 100;
            float distance = Utilities.getDistanceFromSteps(100, 0, 170) * steps / 100f;
            record.steps += steps;
            record.distance += distance;
            record.calories += Math.round(Utilities.getCaloriesFromDistance(distance, 65f));
            record.execisetime = Math.min(60, record.execisetime + minutes);
        }

        /**
         * Stores one night: in bed at bedTime for inBedMinutes, asleep for sleepMinutes of them.
         */
        public synchronized void addSleep(Date bedTime, int inBedMinutes, int sleepMinutes, int timesAwake) {
            SleepHistory night = new SleepHistory();
            night.goBedTime.set(bedTime.getTime());
            night.presetWakeupTime.set(bedTime.getTime() + inBedMinutes * 60000L);
            night.inBedMinutes = inBedMinutes;
            night.actualSleepMinutes = sleepMinutes;
            night.actualAwakeMinutes = inBedMinutes - sleepMinutes;
            night.fallAlsleepMinutes = Math.min(20, inBedMinutes - sleepMinutes);
            night.timesAwake = timesAwake;
            sleepNights.add(night);
        }

        /**
         * Back to a fresh band in pairing mode with empty memory.
         */
        public synchronized void reset() {
            Simulator fresh = new Simulator();
            name = fresh.name;
            serialNumber = fresh.serialNumber;
            macAddress = fresh.macAddress;
            rssi = fresh.rssi;
            advertising = fresh.advertising;
            batteryLevel = fresh.batteryLevel;
            firmwareVersion = fresh.firmwareVersion;
            factoryId = fresh.factoryId;
            sleepModeEnabled = fresh.sleepModeEnabled;
            stepsPerMinute = fresh.stepsPerMinute;
            latencyMs = fresh.latencyMs;
            stepDays.clear();
            sleepNights.clear();
        }

        synchronized ArrayList<StepObject> day(String key) {
            ArrayList<StepObject> day = stepDays.get(key);
            if (day == null) {
                day = new ArrayList<>();
                for (int h = 0; h < 24; h++) {
                    day.add(new StepObject());
                }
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

    public static synchronized IdtManager getInstance(Context context) {
        if (_instance == null) {
            _instance = new IdtManager();
        }
        return _instance;
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    public void addEventListener(IdtEventListener listener) {
        synchronized (_listeners) {
            _listeners.add(listener);
        }
    }

    public IdtStatus getStatus() {
        return _status;
    }

    public void setStatus(IdtStatus status) {
        _status = status;
    }

    public void setHour12(boolean hour12) {
        _hour12 = hour12;
    }

    //--- radio

    public void startScan(long timeoutMs) {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        _scanning = true;
        if (_simulator.advertising && !_connected) {
            final BluetoothDevice device = adapter.getRemoteDevice(_simulator.macAddress);
            final String name = _simulator.name;
            final int rssi = _simulator.rssi;
            fire(new Event() {
                public void on(IdtEventListener l) {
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
        _status = IdtStatus.IDT_STATUS_ONHANDSHAKE;
        fire(new Event() {
            public void on(IdtEventListener l) {
                l.onConnecting();
            }
        });
        if (!_simulator.advertising || macAddress == null || !macAddress.equalsIgnoreCase(_simulator.macAddress)) {
            // Nothing answers: the link attempt times out as a GATT error would end it.
            _handler.postDelayed(new Runnable() {
                public void run() {
                    _status = IdtStatus.IDT_STATUS_READY;
                    for (IdtEventListener l : listeners()) {
                        l.onDisconnect();
                    }
                }
            }, CONNECT_FAIL_MS);
            return;
        }
        _scanning = false;
        final int step = _simulator.latencyMs;
        final int link = _link;
        _handler.postDelayed(new Runnable() {
            public void run() {
                if (link != _link) {
                    return;
                }
                _connected = true;
                for (IdtEventListener l : listeners()) {
                    l.onConnected();
                }
                for (IdtEventListener l : listeners()) {
                    l.onIdtServiceDiscovered();
                    l.onSyncCharDiscovered();
                    l.onSyncCharSubscribed();
                    l.onCommandPointFeatureDiscovered();
                    l.onCommandPointFeatureSubscribed();
                }
            }
        }, 4 * step);
        _handler.postDelayed(new Runnable() {
            public void run() {
                if (_connected) {
                    _status = IdtStatus.IDT_STATUS_READY;
                    for (IdtEventListener l : listeners()) {
                        l.onHandShaked();
                    }
                }
            }
        }, 8 * step);
    }

    public void disconnect() {
        _link++;
        stopRealtimeStepCount();
        if (_connected) {
            _connected = false;
            _status = IdtStatus.IDT_STATUS_READY;
            fire(new Event() {
                public void on(IdtEventListener l) {
                    l.onDisconnect();
                }
            });
        }
    }

    public void close() {
        disconnect();
    }

    public String getMacAddress() {
        return _connected ? _simulator.macAddress : "";
    }

    //--- device information

    public void getSerialNumber() {
        if (linked()) {
            final String serial = _simulator.serialNumber;
            fire(new Event() {
                public void on(IdtEventListener l) {
                    l.onGetSerialNumber(serial);
                }
            });
        }
    }

    public void getVersion() {
        if (linked()) {
            final String version = _simulator.firmwareVersion;
            fire(new Event() {
                public void on(IdtEventListener l) {
                    l.onGetFirmwareVersion(version);
                }
            });
        }
    }

    public void getBatteryLevel() {
        if (linked()) {
            final int level = _simulator.batteryLevel;
            fire(new Event() {
                public void on(IdtEventListener l) {
                    l.onGetBatteryLevel(level);
                }
            });
        }
    }

    public void checkSleepModeEnabling() {
        if (linked()) {
            final boolean enabled = _simulator.sleepModeEnabled;
            fire(new Event() {
                public void on(IdtEventListener l) {
                    l.onCheckSleepModeEnablingReceived(enabled);
                }
            });
        }
    }

    //--- settings

    public boolean setDate(Date date) {
        if (date == null) {
            return false;
        }
        if (linked()) {
            _clockOffsetMs = date.getTime() - System.currentTimeMillis();
            fire(new Event() {
                public void on(IdtEventListener l) {
                    l.onSetTime(true);
                }
            });
        }
        return true;
    }

    public void getTime() {
        if (linked()) {
            final Time time = new Time();
            time.set(System.currentTimeMillis() + _clockOffsetMs);
            fire(new Event() {
                public void on(IdtEventListener l) {
                    l.onGetTime(time);
                }
            });
        }
    }

    /**
     * Refuses values the band cannot store (age 1-120, weight 10-300 kg, height 50-250 cm).
     */
    public boolean setProfile(boolean isMale, int age, float weight, int height, boolean includeBMR) {
        if (age < 1 || age > 120 || weight < 10 || weight > 300 || height < 50 || height > 250) {
            return false;
        }
        if (linked()) {
            profile = new userProfile(age, isMale, height, weight);
            fire(new Event() {
                public void on(IdtEventListener l) {
                    l.onSetProfile(true);
                }
            });
        }
        return true;
    }

    /**
     * The band reports its gender bit, which is set for a woman; IdtQueueManager turns it round.
     */
    public void getProfile() {
        if (linked()) {
            final userProfile p = profile;
            final Time birthday = new Time();
            birthday.setToNow();
            birthday.set(1, 0, birthday.year - p.age);
            fire(new Event() {
                public void on(IdtEventListener l) {
                    l.onGetProfile(!p.isMale, birthday, p.weight, p.height, 0, 0, _hour12 ? 1 : 0, 0, 0, true);
                }
            });
        }
    }

    /**
     * What the band's alarm slots hold now, slot 0 first; read from outside, not over the radio.
     */
    public Alarm heldAlarm(int slot) {
        synchronized (_alarms) {
            return new Alarm(_alarms[slot].hour, _alarms[slot].minute, _alarms[slot].mode);
        }
    }

    public void getAlarm() {
        if (linked()) {
            final List<Alarm> alarms;
            synchronized (_alarms) {
                alarms = new ArrayList<>();
                for (Alarm a : _alarms) {
                    alarms.add(new Alarm(a.hour, a.minute, a.mode));
                }
            }
            fire(new Event() {
                public void on(IdtEventListener l) {
                    l.onGetAlarm(alarms);
                }
            });
        }
    }

    /**
     * Each alarm is a time of day, or 24:24 for off.
     */
    public boolean setAlarm(Alarm sleepAlarm, Alarm napAlarm, Alarm wakeupSleepAlarm, Alarm wakeupNapAlarm) {
        List<Alarm> alarms = Arrays.asList(sleepAlarm, napAlarm, wakeupSleepAlarm, wakeupNapAlarm);
        for (Alarm a : alarms) {
            boolean off = a.hour == 24 && a.minute == 24;
            if (!off && (a.hour < 0 || a.hour > 23 || a.minute < 0 || a.minute > 59)) {
                return false;
            }
        }
        if (linked()) {
            synchronized (_alarms) {
                for (int i = 0; i < alarms.size(); i++) {
                    _alarms[i + 1] = alarms.get(i);
                }
            }
            fire(new Event() {
                public void on(IdtEventListener l) {
                    l.onSetAlarm(true, true);
                }
            });
        }
        return true;
    }

    public boolean setGoal(int activityMinutes, int steps, int distance, int calories) {
        if (steps <= 0 || activityMinutes < 0 || distance < 0 || calories < 0) {
            return false;
        }
        if (linked()) {
            _goalMinutes = activityMinutes;
            _goalSteps = steps;
            _goalDistance = distance;
            _goalCalories = calories;
            fire(new Event() {
                public void on(IdtEventListener l) {
                    l.onSetGoal(true);
                }
            });
        }
        return true;
    }

    public void getGoal() {
        if (linked()) {
            final int minutes = _goalMinutes, steps = _goalSteps, distance = _goalDistance, calories = _goalCalories;
            fire(new Event() {
                public void on(IdtEventListener l) {
                    l.onGetGoal(minutes, steps, distance, calories);
                }
            });
        }
    }

    //--- steps

    public void startRealtimeStepCount() {
        if (!linked() || _realtime) {
            return;
        }
        _realtime = true;
        _lastWalkTick = SystemClock.elapsedRealtime();
        _handler.postDelayed(_realtimeTick, REALTIME_INTERVAL_MS);
    }

    public void stopRealtimeStepCount() {
        _realtime = false;
        _handler.removeCallbacks(_realtimeTick);
    }

    private final Runnable _realtimeTick = new Runnable() {
        public void run() {
            if (!_realtime || !_connected) {
                return;
            }
            walk();
            StepHistory today = new StepHistory();
            today.timestamp = new Date();
            for (StepObject hour : _simulator.day(dayKey(today.timestamp))) {
                today.step += hour.steps;
                today.distance += hour.distance;
                today.calories += hour.calories;
                today.runtime += hour.execisetime;
            }
            for (IdtEventListener l : listeners()) {
                l.onGetRealtimeStep(today);
            }
            _handler.postDelayed(this, REALTIME_INTERVAL_MS);
        }
    };

    /**
     * Adds the wearer's steps since the last tick to the current hour.
     */
    private void walk() {
        long tick = SystemClock.elapsedRealtime();
        _stepRemainder += _simulator.stepsPerMinute * (tick - _lastWalkTick) / 60000.0;
        _lastWalkTick = tick;
        int steps = (int) _stepRemainder;
        if (steps > 0) {
            _stepRemainder -= steps;
            _simulator.addHourSteps(new Date(), steps);
        }
    }

    public int getRequestStepHistoryPacket() {
        return _requestStepHistoryPacket;
    }

    /**
     * 0 sends today's hours so far; any other value sends the finished days of the past week.
     */
    public void requestStepHistory(final int dayFallback) {
        if (!linked()) {
            return;
        }
        _requestStepHistoryPacket = 1;
        final int step = _simulator.latencyMs;
        fire(new Event() {
            public void on(IdtEventListener l) {
                l.onStepHistoryRequested(dayFallback);
                l.onStepHistoryStart(dayFallback);
            }
        });
        stepHistoryHandler.postDelayed(new Runnable() {
            public void run() {
                if (!_connected) {
                    return;
                }
                Date now = new Date();
                if (dayFallback == 0) {
                    _status = IdtStatus.IDT_EVENT_TRANSFERING_TODAY_STEP;
                    ArrayList<StepHistory> records = new ArrayList<>();
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(now);
                    int currentHour = cal.get(Calendar.HOUR_OF_DAY);
                    ArrayList<StepObject> day = _simulator.day(dayKey(now));
                    for (int h = 0; h <= currentHour; h++) {
                        cal.set(Calendar.HOUR_OF_DAY, h);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.MILLISECOND, 0);
                        StepHistory record = new StepHistory();
                        record.timestamp = cal.getTime();
                        record.step = day.get(h).steps;
                        record.distance = day.get(h).distance;
                        record.calories = day.get(h).calories;
                        record.runtime = day.get(h).execisetime;
                        records.add(record);
                    }
                    _requestStepHistoryPacket++;
                    for (IdtEventListener l : listeners()) {
                        l.onStepHistoryProgress(0, DayType.CURRENT_DAY, 100);
                        l.onTodayStepReceived(records);
                    }
                } else {
                    _status = IdtStatus.IDT_EVENT_TRANSFERING_HISTORY_STEP;
                    HashMap<String, ArrayList<StepObject>> days = new HashMap<>();
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(now);
                    for (int d = 1; d <= PAST_DAYS; d++) {
                        cal.add(Calendar.DATE, -1);
                        String key = dayKey(cal.getTime());
                        synchronized (_simulator) {
                            if (_simulator.stepDays.containsKey(key)) {
                                days.put(key, new ArrayList<>(_simulator.stepDays.get(key)));
                            }
                        }
                    }
                    _requestStepHistoryPacket += days.size();
                    for (IdtEventListener l : listeners()) {
                        l.onStepHistoryProgress(dayFallback, DayType.PAST_DAY, 100);
                        l.on7daysStepDataReceived(days);
                        l.on7daysStepDataCompleted();
                    }
                }
            }
        }, 3 * step);
    }

    public void stopGet7daysStep() {
        stepHistoryHandler.removeCallbacksAndMessages(null);
        fire(new Event() {
            public void on(IdtEventListener l) {
                l.on7daysStepDataStop();
            }
        });
    }

    //--- sleep

    public void requestSleepHistory(boolean all) {
        if (!linked()) {
            return;
        }
        final ArrayList<SleepHistory> nights;
        synchronized (_simulator) {
            nights = new ArrayList<>(_simulator.sleepNights);
        }
        fire(new Event() {
            public void on(IdtEventListener l) {
                l.onSleepHistoryStart();
                l.onSleepHistoryProgress(100);
                l.on7daysSleepDataReceived(nights);
            }
        });
    }

    public void eraseHistoryData() {
        synchronized (_simulator) {
            _simulator.stepDays.clear();
            _simulator.sleepNights.clear();
        }
    }

    //--- firmware update

    /**
     * Sends the firmware image at hexPath, named after its version (e.g. "2.1.0.hex"), to the band,
     * which reports the update to listener, restarts with the new version and drops the link;
     * false when no band is linked or the image cannot be read.
     */
    public boolean updateFirmware(String hexPath, final IdtEventListener listener) {
        File file = hexPath == null ? null : new File(hexPath);
        if (!_connected || file == null || !file.isFile() || file.length() == 0) {
            return false;
        }
        String name = file.getName();
        final String version = name.contains(".hex") ? name.substring(0, name.lastIndexOf(".hex")) : name;
        final int step = 5 * _simulator.latencyMs;
        _handler.postDelayed(new Runnable() {
            public void run() {
                listener.onOTADetected();
            }
        }, _simulator.latencyMs);
        for (int p = 10; p <= 100; p += 10) {
            final int progress = p;
            _handler.postDelayed(new Runnable() {
                public void run() {
                    listener.onOTAUpdateProgress(progress);
                }
            }, (long) step * p / 10);
        }
        _handler.postDelayed(new Runnable() {
            public void run() {
                _simulator.firmwareVersion = version;
                listener.onOTAUpdateEnd();
                disconnect();
            }
        }, 11L * step);
        return true;
    }

    //--- plumbing

    private interface Event {
        void on(IdtEventListener l);
    }

    private ArrayList<IdtEventListener> listeners() {
        synchronized (_listeners) {
            return new ArrayList<>(_listeners);
        }
    }

    /**
     * Commands need the link; without it the band reports BLUETOOTH_NOTCONNECTED.
     */
    private boolean linked() {
        if (!_connected) {
            final IdtStatus status = _status;
            fire(new Event() {
                public void on(IdtEventListener l) {
                    l.onError(status, IdtError.IDT_ERROR_BLUETOOTH_NOTCONNECTED);
                }
            });
        }
        return _connected;
    }

    private void fire(final Event event) {
        _handler.postDelayed(new Runnable() {
            public void run() {
                for (IdtEventListener l : listeners()) {
                    event.on(l);
                }
            }
        }, _simulator.latencyMs);
    }
}
