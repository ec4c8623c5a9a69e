/*
 * Keeps the per-device daily alarm map in AlarmStore in step with the wristband hardware and with
 * the Realm database. processAction handles three kinds of action: requests to read alarms from a
 * DAO or QI wristband, updates that store a device's alarms and can also push them to the
 * wristband, and store resets. getReadDBActionItems loads every saved alarm row and merges it into
 * the store, grouped by serial number and then by day of week. It then posts a synchronizeCommit
 * to the main thread, and only after that does the handler report itself ready.
 * getSaveDBActionItems writes back only the alarms whose sync flag is false.
 */
package com.pelraro.hehahealth.flux.store;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.crashlytics.android.Crashlytics;
import com.pelraro.db.DBActionQueueItem;
import com.pelraro.db.DBManager;
import com.pelraro.db.DBProcessListener;
import com.pelraro.db.realm.RealmParser;
import com.pelraro.flux.Action;
import com.pelraro.flux.Store.ActionPayload;
import com.pelraro.flux.StoreHandler.StoreHandler;
import com.pelraro.hehahealth.db.RealmDBHandler;
import com.pelraro.hehahealth.db.realmdbmodel.DailyAlarmDBModel;
import com.pelraro.hehahealth.flux.DaoSDKHandler;
import com.pelraro.hehahealth.flux.QiSDKHandler;
import com.pelraro.hehahealth.flux.classes.DailyAlarm;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.libcore.Logger;

import io.realm.RealmResults;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class AlarmStoreHandler extends StoreHandler implements RealmDBHandler.RealmableStoreHandler {
    private static AlarmStoreHandler _instance = null;

    /**
     * Lazily creates the single handler; the method is synchronized so concurrent first calls
     * share one instance.
     */
    public synchronized static AlarmStoreHandler instance() {
        if (_instance == null) {
            _instance = new AlarmStoreHandler();
        }
        return _instance;
    }

    /**
     * Set to true only inside the main-thread runnable posted by onDatabaseLoaded, after the
     * store's synchronizeCommit; isReady returns this value.
     */
    private boolean _loadedFromDB = false;

    private AlarmStoreHandler() {
        super();
    }

    @Override
    public boolean processAction(Action action, boolean requestSynchronizeCommit) {
        // Starts as true and is cleared only in the default branch, so the caller can tell an
        // action this handler ignored from one it handled.
        boolean processed = true;

        switch (action.actionType()) {
            case WRISTBAND_SDK_GET_WRISTBAND_ALARM: {
                if (action.hasPayload(Payload.DeviceType)) {
                    Device.DeviceType deviceType = action.getPayload(Payload.DeviceType);
                    // A device type other than DAO or QI sends no request, but the store is still
                    // committed below.
                    switch (deviceType) {
                        case DAO:
                            DaoSDKHandler.instance().getAlarm();
                            break;
                        case QI:
                            // QI is queried once for each flag value, matching the two setAlarm
                            // groups used when syncing: true carries the wake-up alarms and false
                            // the sleep alarms.
                            QiSDKHandler.instance().getAlarm(true);
                            QiSDKHandler.instance().getAlarm(false);
                            break;
                    }
                    AlarmStore.instance().commit();
                }
            }
            break;
            case UPDATE_ALARM_STORE_DEVICE_ALARM: {
                if (action.hasPayload(Payload.WristbandAlarms) &&
                        (action.hasPayload(Payload.BlueToothDevice) || action.hasPayload(Payload.Device))) {
                    // Needs the alarm map plus either a Device or a BluetoothDevice; a Device
                    // payload wins when both are present, otherwise the device is looked up among
                    // linked devices by Bluetooth address.
                    Device device = null;

                    if (action.hasPayload(Payload.Device)) {
                        device = (Device) action.getPayload(Payload.Device);
                    } else if (action.hasPayload(Payload.BlueToothDevice)) {
                        BluetoothDevice bluetoothDevice = (BluetoothDevice) action.getPayload(Payload.BlueToothDevice);
                        device = DeviceStore.instance().getLinkedDevice(bluetoothDevice.getAddress());
                    }

                    // With no device the alarms are dropped and only logged; the commit after this
                    // block still runs.
                    if (device == null) {
                        Throwable throwable = new NullPointerException("set breathtraining without device");
                        Logger.error(throwable);
                        Crashlytics.logException(new NullPointerException("set heartrate without device"));
                    } else {
                        AlarmStore.instance().setDeviceAlarms(device.getSerialNumber(), (HashMap<DailyAlarm.DayOfWeek, DailyAlarm>) action.getPayload(Payload.WristbandAlarms));

                        // The wristband write runs only when SyncAlarmFlag is true and a Device
                        // payload itself is present; a device found through its Bluetooth address
                        // alone is stored but not written to hardware.
                        if (action.hasPayload(Payload.SyncAlarmFlag)) {
                            if (action.<Boolean>getPayload(Payload.SyncAlarmFlag)) {
                                Device currentDevice = action.getPayload(Payload.Device);
                                HashMap<DailyAlarm.DayOfWeek, DailyAlarm> dailyAlarmHashMap = action.getPayload(Payload.WristbandAlarms);
                                if (dailyAlarmHashMap != null && currentDevice != null) {
                                    if (currentDevice.getDeviceType() == Device.DeviceType.QI) {
                                        // QI expects both WEEKDAY and WEEKEND entries in the map;
                                        // each setAlarm call sends the weekday pair, then the
                                        // weekend pair.
                                        DailyAlarm weekdayDailyAlarm = dailyAlarmHashMap.get(DailyAlarm.DayOfWeek.WEEKDAY);
                                        DailyAlarm weekendDailyAlarm = dailyAlarmHashMap.get(DailyAlarm.DayOfWeek.WEEKEND);

                                        QiSDKHandler.instance().setAlarm(true,
                                                weekdayDailyAlarm.getNapWakeupAlarm(),
                                                weekdayDailyAlarm.getWakeupAlarm(),
                                                weekendDailyAlarm.getNapWakeupAlarm(),
                                                weekendDailyAlarm.getWakeupAlarm());

                                        QiSDKHandler.instance().setAlarm(false,
                                                weekdayDailyAlarm.getNapSleepAlarm(),
                                                weekdayDailyAlarm.getSleepAlarm(),
                                                weekendDailyAlarm.getNapSleepAlarm(),
                                                weekendDailyAlarm.getSleepAlarm());
                                    } else if (currentDevice.getDeviceType() == Device.DeviceType.DAO) {
                                        // DAO uses the single ALL entry, passed in the order nap
                                        // sleep, nap wake-up, sleep, wake-up.
                                        DailyAlarm dailyAlarm = dailyAlarmHashMap.get(DailyAlarm.DayOfWeek.ALL);

                                        DaoSDKHandler.instance().setAlarm(
                                                dailyAlarm.getNapSleepAlarm(),
                                                dailyAlarm.getNapWakeupAlarm(),
                                                dailyAlarm.getSleepAlarm(),
                                                dailyAlarm.getWakeupAlarm());
                                    }
                                }
                            }
                        }
                    }
                    AlarmStore.instance().commit();
                }
            }
            break;
            case RESET_STORE: {
                // Resets only when the ResetStore payload is present and true; no commit follows
                // here.
                if (action.hasPayload(ActionPayload.ResetStore) && action.<Boolean>getPayload(ActionPayload.ResetStore)) {
                    AlarmStore.instance().reset();
                }
            }
            break;
            default: {
                processed = false;
            }
            break;
        }

        return processed;
    }

    @Override
    public boolean isLoadedFromDB() {
        return _loadedFromDB;
    }

    @Override
    public boolean isReady() {
        return isLoadedFromDB();
    }

    @Override
    public ArrayList<DBActionQueueItem> getReadDBActionItems() {
        ArrayList<DBActionQueueItem> actions = new ArrayList<>();
        // One SELECT over the whole DailyAlarmDBModel table, so rows for every device come back
        // together.
        DBActionQueueItem actionItem = new DBActionQueueItem(DBManager.Action.SELECT, DailyAlarmDBModel.class);

        actionItem.addListener(new DBProcessListener() {
            @Override
            public void onProcessStarted(DBActionQueueItem actionItem) {

            }

            @Override
            public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                RealmResults<DailyAlarmDBModel> selectResult = (RealmResults<DailyAlarmDBModel>) returnObject;

                // An empty table leaves the store unchanged; onProcessFinished still marks loading
                // as done.
                if (selectResult.size() > 0) {
                    // This instance only supplies the parser; each row gets its own parsed object
                    // inside the loop.
                    DailyAlarm dailyAlarm = new DailyAlarm();
                    RealmParser<DailyAlarm, DailyAlarmDBModel> parser = dailyAlarm.getRealmParser();

                    HashMap<String, HashMap<DailyAlarm.DayOfWeek, DailyAlarm>> alarms = AlarmStore.instance().getAlarms();

                    // Rows are grouped by serial number, then by day of week. For example, rows
                    // (A, WEEKDAY), (A, WEEKEND) and (B, ALL) give {A: {WEEKDAY, WEEKEND}, B:
                    // {ALL}}. A later row with the same serial number and day replaces the earlier
                    // one, and a row that fails to parse is skipped.
                    for (DailyAlarmDBModel dbModel : selectResult) {
                        try {
                            dailyAlarm = parser.fromDBModel(dbModel);

                            HashMap<DailyAlarm.DayOfWeek, DailyAlarm> deviceAlarms = new HashMap<>();
                            // Reuses the inner map for a serial number already present, so days
                            // loaded earlier for that device are kept.
                            if (alarms.containsKey(dailyAlarm.getSerialNumber())) {
                                deviceAlarms = alarms.get(dailyAlarm.getSerialNumber());
                            }
                            deviceAlarms.put(dailyAlarm.getDayOfWeek(), dailyAlarm);
                            alarms.put(dailyAlarm.getSerialNumber(), deviceAlarms);

                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        }
                    }

                    AlarmStore.instance().setAlarms(alarms);
                }
            }

            @Override
            public void onProcessFailed(DBActionQueueItem actionItem, DBProcessListener.Error error) {
                Logger.error(actionItem.toString());
                Logger.error(error.getException());
            }

            @Override
            public void onProcessFinished(DBActionQueueItem actionItem) {
                // Loading is marked done from here; the flag itself flips only after the
                // main-thread commit that onDatabaseLoaded posts.
                AlarmStoreHandler.this.onDatabaseLoaded();
            }
        });
        actions.add(actionItem);
        return actions;
    }

    @Override
    public ArrayList<DBActionQueueItem> getSaveDBActionItems() {
        ArrayList<DBActionQueueItem> actions = new ArrayList<>();

        HashMap<String, HashMap<DailyAlarm.DayOfWeek, DailyAlarm>> alarms = AlarmStore.instance().getAlarms();
        for (final String serialNumber : alarms.keySet()) {
            HashMap<DailyAlarm.DayOfWeek, DailyAlarm> deviceAlarms = alarms.get(serialNumber);

            // Alarms that are already synced are skipped, so an unchanged store yields an empty
            // list.
            for (DailyAlarm.DayOfWeek dayOfWeek : deviceAlarms.keySet()) {
                DailyAlarm dailyAlarm = deviceAlarms.get(dayOfWeek);
                RealmParser<DailyAlarm, DailyAlarmDBModel> parser = dailyAlarm.getRealmParser();
                if (dailyAlarm.isSyncDB() == false) {
                    try {
                        DailyAlarmDBModel dbModel = parser.toDBModel(dailyAlarm);
                        // The row is stamped and flagged as synced before it is queued. The
                        // in-memory alarm is flagged only when the write succeeds, so a failed
                        // write is tried again on the next save.
                        dbModel.setUpdatedAt(new Date());
                        dbModel.setSyncDB(true);
                        DBActionQueueItem actionItem = new DBActionQueueItem(DBManager.Action.UPDATE, dbModel);
                        actionItem.addListener(new DBProcessListener() {
                            @Override
                            public void onProcessStarted(DBActionQueueItem actionItem) {

                            }

                            @Override
                            public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                                dailyAlarm.setSyncDB(true);
                            }

                            @Override
                            public void onProcessFailed(DBActionQueueItem actionItem, Error error) {
                                Logger.error(actionItem.toString());
                                Logger.error(error.getException());
                            }

                            @Override
                            public void onProcessFinished(DBActionQueueItem actionItem) {

                            }
                        });
                        actions.add(actionItem);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        return actions;
    }

    private void onDatabaseLoaded() {
        // Posting to the main looper makes synchronizeCommit and the ready flag happen on the main
        // thread, in that order, whichever thread ran the DB callback.
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                AlarmStore.instance().synchronizeCommit();
                _loadedFromDB = true;
            }
        });
    }
}
