/*
 * A single shared handler receives every action through processAction. It takes the device type
 * from the DeviceType payload or from a Device payload, then either calls the matching SDK handler
 * or copies what an SDK reported onto the store's linked device and commits. A serial number
 * report links a band, registers it on the server, sets its clock and dispatches a
 * synchronization, which in turn dispatches the step and sleep history requests. A finished queue
 * status then marks the band CONNECTED. Changed devices get syncDB false, and _removedDevices
 * holds unlinked ones until getSaveDBActionItems drains them. The DB read must finish before
 * isReady turns true.
 */
package com.pelraro.hehahealth.flux.store;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.pelraro.db.DBActionQueueItem;
import com.pelraro.db.DBManager;
import com.pelraro.db.DBProcessListener;
import com.pelraro.db.realm.RealmParser;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.ActionPayload;
import com.pelraro.flux.StoreHandler.StoreHandler;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.device.AddDeviceRequest;
import com.pelraro.hehahealth.api.request.device.CreateOrUpdateDeviceSettingsRequest;
import com.pelraro.hehahealth.api.request.device.DeleteDeviceRequest;
import com.pelraro.hehahealth.api.request.device.UpdateDeviceRequest;
import com.pelraro.hehahealth.api.response.firmware.model.FirmwareInfo;
import com.pelraro.hehahealth.api.task.device.AddDeviceApiTask;
import com.pelraro.hehahealth.api.task.device.CreateOrUpdateDeviceSettingsApiTask;
import com.pelraro.hehahealth.api.task.device.DeleteDeviceApiTask;
import com.pelraro.hehahealth.api.task.device.UpdateDeviceApiTask;
import com.pelraro.hehahealth.db.RealmDBHandler;
import com.pelraro.hehahealth.db.realmdbmodel.DeviceDBModel;
import com.pelraro.hehahealth.flux.DaoSDKHandler;
import com.pelraro.hehahealth.flux.InappSDKHandler;
import com.pelraro.hehahealth.flux.QiSDKHandler;
import com.pelraro.hehahealth.flux.classes.DailyAlarm;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.classes.DeviceProfile;
import com.pelraro.hehahealth.flux.classes.DeviceTime;
import com.pelraro.hehahealth.flux.classes.FoundBluetoothDevice;
import com.pelraro.hehahealth.flux.classes.UserProfile;
import com.pelraro.hehahealth.flux.classes.WristbandQueueProcessStatus;
import com.pelraro.libcore.Logger;

import io.realm.RealmResults;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Flux handler for the wristbands: routes the WRISTBAND_SDK_* commands to the Dao, Qi and in-app
 * SDK handlers, keeps what they report in DeviceStore (found devices, the linked device and its
 * state), keeps the server's copy of the linked devices up to date through the device API tasks,
 * and supplies the Realm items that restore and persist the linked devices.
 */
public class DeviceStoreHandler extends StoreHandler implements RealmDBHandler.RealmableStoreHandler {

    /**
     * Created lazily by instance() and kept for the life of the process.
     */
    private static DeviceStoreHandler _instance = null;

    /**
     * Synchronized, so two threads calling this first at the same time still share one handler.
     */
    public synchronized static DeviceStoreHandler instance() {
        if (_instance == null) {
            _instance = new DeviceStoreHandler();
        }
        return _instance;
    }

    /**
     * Set only in onDatabaseLoaded's main-thread runnable, after the loaded devices are committed.
     * isReady and isLoadedFromDB both report it.
     */
    private boolean _loadedFromDB = false;
    /**
     * Device types whose scan connects to the linked band as soon as it is found.
     */
    private final HashSet<Device.DeviceType> _autoConnect = new HashSet<>();
    /**
     * Unlinked devices still to be written to the DB as deleted.
     */
    private final ArrayList<Device> _removedDevices = new ArrayList<>();

    /**
     * Private, so the only instance is the one made by instance().
     */
    private DeviceStoreHandler() {
        super();
    }

    /**
     * Disconnects every band and stops the phone pedometer, e.g. on logout.
     */
    public void stopDevices() {
        // Clearing the set first means a band that a running scan still reports is not
        // auto-connected by onDeviceFound.
        _autoConnect.clear();
        DaoSDKHandler.instance().disconnect();
        QiSDKHandler.instance().disconnect();
        InappSDKHandler.instance().stopInappStepService();
    }

    /**
     * Returns true for every action type this handler owns, even when a required payload is
     * missing and nothing changes (the Dispatcher probes with empty actions).
     */
    @Override
    public boolean processAction(Action action, boolean forceUpdate) {
        // Every listed case leaves this true, including cases whose guards skip all work. Only the
        // default branch returns false.
        boolean processed = true;
        // The DeviceType payload wins when it is present and non-null; otherwise the type comes
        // from a Device payload. For example, an action with only a Device payload of a QI band
        // resolves to QI.
        Device.DeviceType type = action.hasPayload(Payload.DeviceType) ? action.<Device.DeviceType>getPayload(Payload.DeviceType) : null;
        if (type == null && action.hasPayload(Payload.Device) && action.getPayload(Payload.Device) != null) {
            type = action.<Device>getPayload(Payload.Device).getDeviceType();
        }

        switch (action.actionType()) {
            //--- commands to the SDKs
            case WRISTBAND_SDK_START_SCAN_DEVICE:
                if (type != null) {
                    // When IsScanAutoConnect is absent or false, the type is removed from the set.
                    // So a plain scan cancels an earlier auto-connect request for the same type.
                    if (action.hasPayload(Payload.IsScanAutoConnect) && action.<Boolean>getPayload(Payload.IsScanAutoConnect)) {
                        _autoConnect.add(type);
                    } else {
                        _autoConnect.remove(type);
                    }
                    // The found devices are cleared before the SDK is asked to scan, so reports
                    // from this scan start from nothing.
                    DeviceStore.instance().clearFoundDevices();
                    if (type == Device.DeviceType.DAO) {
                        DaoSDKHandler.instance().startScanDevice();
                    } else if (type == Device.DeviceType.QI) {
                        QiSDKHandler.instance().startScanDevice();
                    } else if (isInapp(type)) {
                        // The step SDK counts nothing before it knows its wearer.
                        InappSDKHandler.instance().setProfile(wearerProfile());
                        InappSDKHandler.instance().startScanDevice();
                    }
                    // SCANNING is shown only on a band that is already linked; scanning for a band
                    // not yet linked changes no device state, and the in-app types never show it.
                    if (!isInapp(type) && DeviceStore.instance().getLinkedDevice(type) != null) {
                        DeviceStore.instance().setConnectionState(type, Device.ConnectionState.SCANNING);
                    }
                    // One commit covers the cleared found list and the state change.
                    DeviceStore.instance().commit();
                }
                break;
            case WRISTBAND_SDK_STOP_SCAN_DEVICE:
                if (type != null) {
                    // The type leaves the auto-connect set for every type, although only DAO and
                    // QI have a scan to stop.
                    _autoConnect.remove(type);
                    if (type == Device.DeviceType.DAO) {
                        DaoSDKHandler.instance().stopScanDevice();
                    } else if (type == Device.DeviceType.QI) {
                        QiSDKHandler.instance().stopScanDevice();
                    }
                }
                break;
            case WRISTBAND_SDK_CONNECT_DEVICE:
                // Both a type and a BlueToothDevice payload are required. connect itself ignores a
                // null device and does nothing for the in-app types.
                if (type != null && action.hasPayload(Payload.BlueToothDevice)) {
                    connect(type, action.<BluetoothDevice>getPayload(Payload.BlueToothDevice));
                }
                break;
            case WRISTBAND_SDK_DISCONNECT_DEVICE:
                if (type != null) {
                    disconnect(type);
                }
                break;
            // The read commands from here to the daily goal reach only the Dao and Qi handlers.
            // With an in-app or null type they do nothing, yet the action still counts as
            // processed.
            case WRISTBAND_SDK_GET_WRISTBAND_FIRMWARE:
                if (type == Device.DeviceType.DAO) {
                    DaoSDKHandler.instance().getFirmwareVersion();
                } else if (type == Device.DeviceType.QI) {
                    QiSDKHandler.instance().getFirmwareVersion();
                }
                break;
            case WRISTBAND_SDK_GET_WRISTBAND_BATTERY_LEVEL:
                if (type == Device.DeviceType.DAO) {
                    DaoSDKHandler.instance().getBatteryLevel();
                } else if (type == Device.DeviceType.QI) {
                    QiSDKHandler.instance().getBatteryLevel();
                }
                break;
            case WRISTBAND_SDK_GET_WRISTBAND_SERIAL_NUMBER:
                if (type == Device.DeviceType.DAO) {
                    DaoSDKHandler.instance().getSerialNumber();
                } else if (type == Device.DeviceType.QI) {
                    QiSDKHandler.instance().getSerialNumber();
                }
                break;
            case WRISTBAND_SDK_GET_WRISTBAND_MACADDRESS:
                if (type == Device.DeviceType.DAO) {
                    DaoSDKHandler.instance().getMacAddress();
                } else if (type == Device.DeviceType.QI) {
                    QiSDKHandler.instance().getMacAddress();
                }
                break;
            case WRISTBAND_SDK_GET_WRISTBAND_UUID:
                if (type == Device.DeviceType.DAO) {
                    DaoSDKHandler.instance().getUUID();
                } else if (type == Device.DeviceType.QI) {
                    QiSDKHandler.instance().getUUID();
                }
                break;
            case WRISTBAND_SDK_GET_WRISTBAND_TIME:
                if (type == Device.DeviceType.DAO) {
                    DaoSDKHandler.instance().getTime();
                } else if (type == Device.DeviceType.QI) {
                    QiSDKHandler.instance().getTime();
                }
                break;
            case WRISTBAND_SDK_GET_WRISTBAND_SLEEP_MODE:
                if (type == Device.DeviceType.DAO) {
                    DaoSDKHandler.instance().getSleepMode();
                } else if (type == Device.DeviceType.QI) {
                    QiSDKHandler.instance().getSleepMode();
                }
                break;
            case WRISTBAND_SDK_GET_WRISTBAND_PROFILE:
                if (type == Device.DeviceType.DAO) {
                    DaoSDKHandler.instance().getProfile();
                } else if (type == Device.DeviceType.QI) {
                    QiSDKHandler.instance().getProfile();
                }
                break;
            case WRISTBAND_SDK_GET_WRISTBAND_DISTANCE_UNIT:
                if (type == Device.DeviceType.DAO) {
                    DaoSDKHandler.instance().getDistanceUnit();
                } else if (type == Device.DeviceType.QI) {
                    QiSDKHandler.instance().getDistanceUnit();
                }
                break;
            case WRISTBAND_SDK_GET_WRISTBAND_DAILY_GOAL:
                if (type == Device.DeviceType.DAO) {
                    DaoSDKHandler.instance().getDailyGoal();
                } else if (type == Device.DeviceType.QI) {
                    QiSDKHandler.instance().getDailyGoal();
                }
                break;
            case WRISTBAND_SDK_SYNCHRONIZE:
                // A synchronization is the step history followed by the sleep history; the stores
                // of those two ask the SDK.
                if (type != null) {
                    // The state is set only when a device of this type is linked. The two history
                    // requests are dispatched either way, step first and sleep second.
                    if (DeviceStore.instance().getLinkedDevice(type) != null) {
                        DeviceStore.instance().setConnectionState(type, Device.ConnectionState.SYNCHRONIZING);
                        DeviceStore.instance().commit();
                    }
                    Action stepAction = new Action(Action.ActionType.WRISTBAND_SDK_GET_STEP_HISTORY);
                    stepAction.addPayload(Payload.DeviceType, type);
                    Dispatcher.instance().dispatch(stepAction);
                    Action sleepAction = new Action(Action.ActionType.WRISTBAND_SDK_GET_SLEEP_HISTORY);
                    sleepAction.addPayload(Payload.DeviceType, type);
                    Dispatcher.instance().dispatch(sleepAction);
                }
                break;

            //--- what the SDKs report
            case UPDATE_FOUND_WRISTBAND:
                if (type != null) {
                    onDeviceFound(type, action);
                }
                break;
            case UPDATE_WRISTBAND_CONNECTION_STATE:
            case UPDATE_SELECTED_DEVICE:
                // Without a state (API task replies) there is nothing to change.
                if (type != null && action.hasPayload(Payload.ConnectionState)) {
                    // The device is found by the report's MAC address if possible, else by type;
                    // an unmatched report changes nothing.
                    Device device = findLinkedDevice(type, action);
                    if (device != null) {
                        device.setConnectionState(action.<Device.ConnectionState>getPayload(Payload.ConnectionState));
                        DeviceStore.instance().updateLinkedDevice(device);
                        DeviceStore.instance().commit();
                    }
                }
                break;
            case UPDATE_WRISTBAND_SERIAL_NUMBER:
                if (type != null && action.hasPayload(Payload.WristbandSerialNumber)) {
                    onSerialNumber(type, action.<String>getPayload(Payload.WristbandSerialNumber), action);
                }
                break;
            case UPDATE_WRISTBAND_FIRMWARE:
                if (type != null && action.hasPayload(Payload.WristbandFirmware)) {
                    Device device = findLinkedDevice(type, action);
                    String version = action.getPayload(Payload.WristbandFirmware);
                    // Only a changed version is stored. For example, a report of the stored
                    // version does nothing, while a new version is stored, marked for the next DB
                    // save, committed and sent to the server in one UpdateDeviceRequest.
                    if (device != null && !TextUtils.equals(version, device.getFirmwareVersion())) {
                        device.setFirmwareVersion(version);
                        device.setSyncDB(false);
                        DeviceStore.instance().updateLinkedDevice(device);
                        DeviceStore.instance().commit();
                        UpdateDeviceApiTask task = new UpdateDeviceApiTask(_context);
                        task.setRequest(new UpdateDeviceRequest(device));
                        ApiManager.instance().addRequest(task);
                    }
                }
                break;
            case UPDATE_WRISTBAND_UUID:
            case UPDATE_WRISTBAND_TIME:
            case UPDATE_WRISTBAND_SLEEP_MODE:
            case UPDATE_WRISTBAND_BATTERY_LEVEL:
            case UPDATE_WRISTBAND_PROFILE:
            case UPDATE_WRISTBAND_GET_STEP_HISTORY_PROGRESS:
            case UPDATE_WRISTBAND_GET_SLEEP_HISTORY_PROGRESS:
            case UPDATE_WRISTBAND_OTA_MODE:
            case UPDATE_WRISTBAND_OTA_PROGRESS:
            case UPDATE_WRISTBAND_STEP_MEASTURE_MODE:
            case UPDATE_DAILY_GOAL:
                if (type != null) {
                    Device device = findLinkedDevice(type, action);
                    // applyReport returns false when the expected payload is missing, so the store
                    // is committed only when a value was actually copied.
                    if (device != null && applyReport(device, action)) {
                        DeviceStore.instance().commit();
                    }
                }
                break;
            case UPDATE_WRISTBAND_SDK_STATUS:
            case UPDATE_WRISTBAND_SDK_ERROR:
                if (type != null) {
                    // Status and error are each optional and may come together. The commit runs
                    // even when the action held neither.
                    if (action.hasPayload(Payload.WristbandSDKStatus)) {
                        DeviceStore.instance().setSdkStatus(type, action.<String>getPayload(Payload.WristbandSDKStatus));
                    }
                    if (action.hasPayload(Payload.WristbandSDKError)) {
                        DeviceStore.instance().setSdkError(type, action.<String>getPayload(Payload.WristbandSDKError));
                    }
                    DeviceStore.instance().commit();
                }
                break;
            case UPDATE_WRISTBAND_QUEUE_PROCESS_STATUS:
                // The last request of a synchronization has finished: the band is up to date.
                if (type != null && action.hasPayload(Payload.QueueProcessStatus)) {
                    WristbandQueueProcessStatus status = action.getPayload(Payload.QueueProcessStatus);
                    boolean synchronizedNow = false;
                    if (type == Device.DeviceType.DAO) {
                        // Whether this status ends a synchronization is decided by the SDK handler
                        // of the type. Any other type leaves synchronizedNow false.
                        synchronizedNow = DaoSDKHandler.instance().isDeviceSynchronized(status);
                    } else if (type == Device.DeviceType.QI) {
                        synchronizedNow = QiSDKHandler.instance().isDeviceSynchronized(status);
                    } else if (isInapp(type)) {
                        synchronizedNow = InappSDKHandler.instance().isDeviceSynchronized(status);
                    }
                    // The device is looked up by type alone here, not through findLinkedDevice.
                    Device device = DeviceStore.instance().getLinkedDevice(type);
                    if (synchronizedNow && device != null) {
                        device.setConnectionState(Device.ConnectionState.CONNECTED);
                        // The synchronization time is the phone's clock at the moment the status
                        // arrives.
                        device.setSynchronizedDate(new Date());
                        device.setSyncDB(false);
                        DeviceStore.instance().updateLinkedDevice(device);
                        DeviceStore.instance().commit();
                    }
                }
                break;
            case UPDATE_SET_ALARM_RESULT:
                // Alarms the band took are kept on the server as the device's settings, and stamped
                // with the time the band took them; the alarm list, rebuilt on the change, marks them
                // synced and keeps the times the member picked.
                if (type != null && action.hasPayload(Payload.SetAlarmResult) && action.<Boolean>getPayload(Payload.SetAlarmResult)) {
                    Device device = DeviceStore.instance().getLinkedDevice(type);
                    // Alarms are keyed by the band's serial number, so a band without stored
                    // alarms sends nothing to the server.
                    if (device != null && AlarmStore.instance().getAlarms().containsKey(device.getSerialNumber())) {
                        HashMap<DailyAlarm.DayOfWeek, DailyAlarm> alarms = AlarmStore.instance().getAlarms().get(device.getSerialNumber());
                        // One timestamp is shared by every alarm, so all of them read the same
                        // update time.
                        Date takenAt = new Date();
                        for (DailyAlarm alarm : alarms.values()) {
                            alarm.setUpdatedAt(takenAt);
                        }
                        // The stamped map is written back to AlarmStore and committed before the
                        // same map is sent to the server, with the serial number as the device id.
                        AlarmStore.instance().setDeviceAlarms(device.getSerialNumber(), alarms);
                        AlarmStore.instance().commit();
                        CreateOrUpdateDeviceSettingsRequest request = new CreateOrUpdateDeviceSettingsRequest();
                        request.setDeviceId(device.getSerialNumber());
                        request.setAlarms(alarms);
                        CreateOrUpdateDeviceSettingsApiTask task = new CreateOrUpdateDeviceSettingsApiTask(_context);
                        task.setRequest(request);
                        ApiManager.instance().addRequest(task);
                    }
                }
                break;
            case REMOVE_SELECTED_DEVICE:
                if (action.hasPayload(Payload.Device) && action.getPayload(Payload.Device) != null) {
                    // removeDevice is called only with a non-null Device payload.
                    removeDevice(action.<Device>getPayload(Payload.Device));
                }
                break;

            //--- firmware from the server
            case GET_FIRMWARE_VERSION:
                if (action.hasPayload(Payload.FirmwareVersion)) {
                    DeviceStore.instance().set_fwVersion(action.<String>getPayload(Payload.FirmwareVersion));
                    DeviceStore.instance().commit();
                }
                break;
            case DL_FIRMWARE:
                if (action.hasPayload(Payload.FirmwareInfo)) {
                    ArrayList<FirmwareInfo> list = action.getPayload(Payload.FirmwareInfo);
                    // Only the first entry of the list is downloaded; a null or empty list is
                    // ignored.
                    if (list != null && !list.isEmpty()) {
                        downloadFirmware(list.get(0));
                    }
                }
                break;
            case RESET_STORE:
                // The reset runs only when the ResetStore payload is true. The auto-connect set is
                // cleared together with the store.
                if (action.hasPayload(ActionPayload.ResetStore) && action.<Boolean>getPayload(ActionPayload.ResetStore)) {
                    _autoConnect.clear();
                    DeviceStore.instance().reset();
                }
                break;
            default:
                processed = false;
                break;
        }
        return processed;
    }

    /**
     * Four types count as in-app: ANDROID_INAPP_CP, ANDROID_INAPP_NATIVE, IOS_INAPP_CP and
     * IOS_INAPP_NATIVE.
     */
    private static boolean isInapp(Device.DeviceType type) {
        return type == Device.DeviceType.ANDROID_INAPP_CP || type == Device.DeviceType.ANDROID_INAPP_NATIVE
                || type == Device.DeviceType.IOS_INAPP_CP || type == Device.DeviceType.IOS_INAPP_NATIVE;
    }

    private void connect(Device.DeviceType type, BluetoothDevice bluetoothDevice) {
        // A missing Bluetooth device ends the call; in-app types fall through both branches and
        // nothing happens.
        if (bluetoothDevice == null) {
            return;
        }
        if (type == Device.DeviceType.DAO) {
            DaoSDKHandler.instance().connect(bluetoothDevice);
        } else if (type == Device.DeviceType.QI) {
            QiSDKHandler.instance().connect(bluetoothDevice);
        }
    }

    private void disconnect(Device.DeviceType type) {
        if (type == Device.DeviceType.DAO) {
            DaoSDKHandler.instance().disconnect();
        } else if (type == Device.DeviceType.QI) {
            QiSDKHandler.instance().disconnect();
        } else if (isInapp(type)) {
            // The in-app handler also has a disconnect, unlike connect, which has no in-app
            // branch.
            InappSDKHandler.instance().disconnect();
        }
    }

    /**
     * The linked device an SDK report is about: by the reported MAC address, else the one of the
     * device type.
     */
    private Device findLinkedDevice(Device.DeviceType type, Action action) {
        // The MAC address comes from the first payload present, in this order:
        // WristbandMacAddress, then BlueToothDevice, then Device.
        String mac = null;
        if (action.hasPayload(Payload.WristbandMacAddress)) {
            mac = action.getPayload(Payload.WristbandMacAddress);
        } else if (action.hasPayload(Payload.BlueToothDevice) && action.getPayload(Payload.BlueToothDevice) != null) {
            mac = action.<BluetoothDevice>getPayload(Payload.BlueToothDevice).getAddress();
        } else if (action.hasPayload(Payload.Device) && action.getPayload(Payload.Device) != null) {
            mac = action.<Device>getPayload(Payload.Device).getMacAddress();
        }
        Device device = DeviceStore.instance().getLinkedDevice(mac);
        // Falls back to the type's linked device when the address matches nothing, matches a
        // device of another type, or matches one marked deleted. For example, a QI report whose
        // address matches a DAO device is applied to the linked QI device.
        if (device == null || device.getDeviceType() != type || device.getMarkDeleted()) {
            device = DeviceStore.instance().getLinkedDevice(type);
        }
        return device;
    }

    /**
     * A band becomes a found device. The phone pedometer has nothing to pair, so it is linked at
     * once. During an auto-connect scan the linked band is connected as soon as it shows up.
     */
    private void onDeviceFound(Device.DeviceType type, Action action) {
        if (isInapp(type)) {
            // The phone pedometer is linked only when no device of its type is linked yet; a
            // repeated report is ignored.
            if (action.hasPayload(Payload.Device) && action.getPayload(Payload.Device) != null
                    && DeviceStore.instance().getLinkedDevice(type) == null) {
                // The store keeps the result of clone(), not the action's own Device object.
                Device device = (Device) action.<Device>getPayload(Payload.Device).clone();
                device.setConnectionState(Device.ConnectionState.CONNECTING);
                device.setUpdatedDate(new Date());
                device.setSyncDB(false);
                DeviceStore.instance().addLinkedDevice(device);
                DeviceStore.instance().commit();
                addDeviceToServer(device);
            }
            // In-app reports always stop here and never reach the found-device path below.
            return;
        }
        // A band report needs a non-null FoundDevice payload.
        if (!action.hasPayload(Payload.FoundDevice) || action.getPayload(Payload.FoundDevice) == null) {
            return;
        }
        FoundBluetoothDevice found = action.getPayload(Payload.FoundDevice);
        BluetoothDevice bluetoothDevice = found.getDevice();

        Device device = new Device();
        device.setDeviceType(type);
        device.setBluetoothDevice(bluetoothDevice);
        device.setDeviceName(found.getDeviceName());
        device.setRssi(found.getRssi());
        // Found devices are keyed by the band's Bluetooth address.
        DeviceStore.instance().setFoundDevice(bluetoothDevice.getAddress(), device);
        DeviceStore.instance().commit();

        Device linked = DeviceStore.instance().getLinkedDevice(type);
        if (_autoConnect.contains(type) && linked != null) {
            // A band matches the linked one by address. For DAO it also matches when the Dao SDK
            // says it was the band connected last time.
            boolean same = TextUtils.equals(linked.getMacAddress(), bluetoothDevice.getAddress())
                    || (type == Device.DeviceType.DAO && DaoSDKHandler.instance().isConnectedLastTime(bluetoothDevice));
            if (same) {
                // The type leaves the set before connecting, so later reports of the same band
                // during this scan do not connect it again.
                _autoConnect.remove(type);
                connect(type, bluetoothDevice);
            }
        }
    }

    /**
     * The serial number is what makes a connected band a linked device: it is linked (or found
     * again) here, sent to the server, its clock set, and a synchronization started.
     */
    private void onSerialNumber(Device.DeviceType type, String serialNumber, Action action) {
        // An empty serial number does nothing, and so does any in-app type.
        if (TextUtils.isEmpty(serialNumber) || isInapp(type)) {
            return;
        }
        BluetoothDevice bluetoothDevice = action.hasPayload(Payload.BlueToothDevice) ? action.<BluetoothDevice>getPayload(Payload.BlueToothDevice) : null;
        Device device = findLinkedDevice(type, action);
        // A new device is made when none is linked, or when the reporting band differs from the
        // linked one in both address and serial number. For example, linked A/S1 with a report
        // from B/S2 is new, while B/S1 updates the linked device.
        boolean isNew = device == null || (bluetoothDevice != null && !TextUtils.equals(device.getMacAddress(), bluetoothDevice.getAddress())
                && !TextUtils.equals(device.getSerialNumber(), serialNumber));
        if (isNew) {
            // The name and signal strength come from the found list entry with the same address,
            // if there is one.
            Device found = bluetoothDevice != null ? DeviceStore.instance().getFoundDevice(bluetoothDevice.getAddress()) : null;
            device = new Device();
            device.setDeviceType(type);
            device.setBluetoothDevice(bluetoothDevice);
            if (found != null) {
                device.setDeviceName(found.getDeviceName());
                device.setRssi(found.getRssi());
            }
        }
        device.setSerialNumber(serialNumber);
        device.setConnectionState(Device.ConnectionState.SYNCHRONIZING);
        // Both paths clear any deleted mark, stamp the update time and mark the device for the
        // next DB save.
        device.setMarkDeleted(false);
        device.setUpdatedDate(new Date());
        device.setSyncDB(false);
        if (isNew) {
            // Only a newly linked device is registered on the server; an existing one is updated
            // in the store only.
            DeviceStore.instance().addLinkedDevice(device);
            addDeviceToServer(device);
        } else {
            DeviceStore.instance().updateLinkedDevice(device);
        }
        DeviceStore.instance().commit();

        // The band's clock is set from the phone's current time and default time zone.
        DeviceTime now = new DeviceTime(new Date(), java.util.TimeZone.getDefault(), false);
        if (type == Device.DeviceType.DAO) {
            DaoSDKHandler.instance().setTime(now);
        } else {
            QiSDKHandler.instance().setTime(now);
        }
        // The synchronization is dispatched after the store is committed and the time is set.
        Action syncAction = new Action(Action.ActionType.WRISTBAND_SDK_SYNCHRONIZE);
        syncAction.addPayload(Payload.DeviceType, type);
        Dispatcher.instance().dispatch(syncAction);
    }

    /**
     * Copies one reported value onto the linked device; false when the action held none.
     */
    private boolean applyReport(Device device, Action action) {
        switch (action.actionType()) {
            case UPDATE_WRISTBAND_UUID:
                // Each case returns false before touching the device when its payload is absent,
                // so nothing is marked for saving.
                if (!action.hasPayload(Payload.WristbandUUID)) return false;
                device.setUuid(action.<String>getPayload(Payload.WristbandUUID));
                break;
            case UPDATE_WRISTBAND_TIME:
                if (!action.hasPayload(Payload.WristbandTime)) return false;
                device.setDeviceTime(action.<DeviceTime>getPayload(Payload.WristbandTime));
                break;
            case UPDATE_WRISTBAND_SLEEP_MODE:
                if (!action.hasPayload(Payload.WristbandSleepMode)) return false;
                device.setSleepMode(action.<Boolean>getPayload(Payload.WristbandSleepMode));
                break;
            case UPDATE_WRISTBAND_BATTERY_LEVEL:
                if (!action.hasPayload(Payload.WristbandBatteryLevel)) return false;
                device.setBatteryLevel(action.<Integer>getPayload(Payload.WristbandBatteryLevel));
                // The charging flag is optional; a battery report without it keeps the previous
                // flag.
                if (action.hasPayload(Payload.WristbandBatteryCharging)) {
                    device.setCharging(action.<Boolean>getPayload(Payload.WristbandBatteryCharging));
                }
                break;
            case UPDATE_WRISTBAND_PROFILE:
                if (!action.hasPayload(Payload.DeviceProfile)) return false;
                device.setProfile(action.getPayload(Payload.DeviceProfile));
                break;
            case UPDATE_WRISTBAND_GET_STEP_HISTORY_PROGRESS:
                if (!action.hasPayload(Payload.GetStepHistoryProgress)) return false;
                device.setGetStepHistoryProgress(action.<Integer>getPayload(Payload.GetStepHistoryProgress));
                break;
            case UPDATE_WRISTBAND_GET_SLEEP_HISTORY_PROGRESS:
                if (!action.hasPayload(Payload.GetSleepHistoryProgress)) return false;
                device.setGetSleepHistoryProgress(action.<Integer>getPayload(Payload.GetSleepHistoryProgress));
                break;
            case UPDATE_WRISTBAND_OTA_MODE:
                if (!action.hasPayload(Payload.OtaMode)) return false;
                device.setOtaMode(action.<Boolean>getPayload(Payload.OtaMode));
                break;
            case UPDATE_WRISTBAND_OTA_PROGRESS:
                if (!action.hasPayload(Payload.OtaProgress)) return false;
                device.setOtaProgress(action.<Integer>getPayload(Payload.OtaProgress));
                break;
            case UPDATE_WRISTBAND_STEP_MEASTURE_MODE:
                if (!action.hasPayload(Payload.StepMeasureMode)) return false;
                device.setStepMeasureMode(action.<Device.StepMeasureMode>getPayload(Payload.StepMeasureMode));
                break;
            case UPDATE_DAILY_GOAL:
                if (!action.hasPayload(Payload.DailyGoal)) return false;
                device.setDailyGoal(action.getPayload(Payload.DailyGoal));
                break;
            default:
                return false;
        }
        // Every successful case shares this tail: the device is marked for the next DB save and
        // put back into the store, and the caller commits.
        device.setSyncDB(false);
        DeviceStore.instance().updateLinkedDevice(device);
        return true;
    }

    /**
     * Unlinks a device: the band is let go, the device leaves the store, the DB and the server.
     */
    private void removeDevice(Device device) {
        // DAO and QI bands are disconnected, and an in-app device stops the step service.
        if (device.getDeviceType() == Device.DeviceType.DAO || device.getDeviceType() == Device.DeviceType.QI) {
            disconnect(device.getDeviceType());
        } else if (device.isInapp()) {
            InappSDKHandler.instance().stopInappStepService();
        }
        // The store's device of this type is captured before removal, and that object, not the
        // payload, is queued for the DB write.
        Device live = DeviceStore.instance().getLinkedDevice(device.getDeviceType());
        DeviceStore.instance().removeLinkedDevice(device);
        if (live != null) {
            live.setSyncDB(false);
            // Locked because getSaveDBActionItems drains the same list under this lock.
            synchronized (_removedDevices) {
                _removedDevices.add(live);
            }
        }
        DeviceStore.instance().commit();

        // Without a serial number no delete request is sent to the server.
        if (!TextUtils.isEmpty(device.getSerialNumber())) {
            DeleteDeviceApiTask task = new DeleteDeviceApiTask(_context);
            task.setRequest(new DeleteDeviceRequest(device.getSerialNumber()));
            ApiManager.instance().addRequest(task);
        }
    }

    /**
     * The member's body figures for the step SDKs; the device defaults while the profile lacks a birthday.
     */
    private DeviceProfile wearerProfile() {
        DeviceProfile profile = new DeviceProfile();
        UserProfile me = UserProfileStore.instance().getSelfProfileCopy();
        // All four must hold: a profile, a birthday, and a height and weight above zero. Otherwise
        // the DeviceProfile defaults are sent unchanged.
        if (me != null && me.getBirthday() != null && me.getHeight() > 0 && me.getWeight() > 0) {
            // Any gender other than FEMALE, including an unset one, is reported as male.
            profile.setMale(me.getGender() != UserProfile.Gender.FEMALE);
            profile.setAge(me.getAge());
            profile.setHeight(me.getHeight());
            profile.setWeight(me.getWeight());
        }
        return profile;
    }

    private void addDeviceToServer(Device device) {
        AddDeviceApiTask task = new AddDeviceApiTask(_context);
        task.setRequest(new AddDeviceRequest(device));
        ApiManager.instance().addRequest(task);
    }

    /**
     * Fetches the update image into the app's cache and hands it to the band it is for (IDT: Dao,
     * QUANOTRA: Qi); the store's download flag tells the OTA screen how it went.
     */
    private void downloadFirmware(final FirmwareInfo info) {
        // The firmware type picks the SDK. Any other type sets the download status to failed at
        // once and starts no download.
        final boolean dao = "IDT".equals(info.getFirmwareType());
        if (!dao && !"QUANOTRA".equals(info.getFirmwareType())) {
            DeviceStore.instance().updateDlStatus(true);
            DeviceStore.instance().commit();
            return;
        }
        // The download and the OTA start run on a new thread, off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This stays true unless the server answers 200 and the SDK accepts the file for
                // OTA.
                boolean fail = true;
                try {
                    // The file is named after the firmware version, so a second download of the
                    // same version overwrites the first.
                    File file = new File(_context.getCacheDir(), info.getFirmwareVer() + ".hex");
                    HttpURLConnection connection = (HttpURLConnection) new URL(info.getFirmwareUrl()).openConnection();
                    try {
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            InputStream in = connection.getInputStream();
                            OutputStream out = new FileOutputStream(file);
                            try {
                                byte[] buffer = new byte[8192];
                                int n;
                                // read returns -1 at the end of the stream, which ends the loop.
                                while ((n = in.read(buffer)) > 0) {
                                    out.write(buffer, 0, n);
                                }
                            } finally {
                                // Both streams are closed even if reading or writing throws.
                                out.close();
                                in.close();
                            }
                            fail = !(dao ? DaoSDKHandler.instance().startOTA(file.getAbsolutePath())
                                    : QiSDKHandler.instance().startOTA(file.getAbsolutePath()));
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    Logger.error(e);
                    Crashlytics.logException(e);
                }
                // The status is committed from the download thread, after success or failure.
                DeviceStore.instance().updateDlStatus(fail);
                DeviceStore.instance().commit();
            }
        }).start();
    }

    @Override
    public boolean isLoadedFromDB() {
        return _loadedFromDB;
    }

    @Override
    public boolean isReady() {
        // Ready means only that the DB load has been committed.
        return isLoadedFromDB();
    }

    /**
     * One SELECT over the DeviceDBModel rows; those not deleted become the linked devices.
     */
    @Override
    public ArrayList<DBActionQueueItem> getReadDBActionItems() {
        ArrayList<DBActionQueueItem> actions = new ArrayList<>();
        DBActionQueueItem actionItem = new DBActionQueueItem(DBManager.Action.SELECT, DeviceDBModel.class);
        actionItem.addListener(new DBProcessListener() {
            @Override
            public void onProcessStarted(DBActionQueueItem actionItem) {
            }

            @Override
            public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                RealmResults<DeviceDBModel> selectResult = (RealmResults<DeviceDBModel>) returnObject;
                // An empty result leaves the store's linked devices untouched.
                if (selectResult.size() > 0) {
                    RealmParser<Device, DeviceDBModel> parser = new Device().getRealmParser();
                    ArrayList<Device> devices = new ArrayList<>();
                    for (DeviceDBModel dbModel : selectResult) {
                        try {
                            // A row that fails to parse is logged and skipped; the other rows
                            // still load.
                            Device device = parser.fromDBModel(dbModel);
                            if (!device.isDeleted()) {
                                // A band is not connected before the app has talked to it.
                                if (!device.isInapp()) {
                                    device.setConnectionState(Device.ConnectionState.DISCONNECTED);
                                }
                                // Devices loaded from the DB already match their rows, so the next
                                // save skips them.
                                device.setSyncDB(true);
                                devices.add(device);
                            }
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                    }
                    DeviceStore.instance().setLinkedDevices(devices);
                }
            }

            @Override
            public void onProcessFailed(DBActionQueueItem actionItem, Error error) {
                Logger.error(actionItem.toString());
                Logger.error(error.getException());
            }

            @Override
            public void onProcessFinished(DBActionQueueItem actionItem) {
                // Readiness follows from onDatabaseLoaded, which the finish callback calls.
                DeviceStoreHandler.this.onDatabaseLoaded();
            }
        });
        actions.add(actionItem);
        return actions;
    }

    /**
     * One UPDATE per linked device not yet written, and per unlinked device, written as deleted.
     */
    @Override
    public ArrayList<DBActionQueueItem> getSaveDBActionItems() {
        ArrayList<DBActionQueueItem> actions = new ArrayList<>();
        // Iterates over a snapshot of the linked list, so store changes made during the loop do
        // not affect it.
        ArrayList<Device> devices = new ArrayList<>(DeviceStore.instance().getLinkedDevices());
        synchronized (_removedDevices) {
            // The removed devices are handed over once; the list is emptied in the same locked
            // block.
            devices.addAll(_removedDevices);
            _removedDevices.clear();
        }
        for (final Device device : devices) {
            // Devices already written are skipped, so an unchanged store produces no items.
            if (device.isSyncDB()) {
                continue;
            }
            try {
                RealmParser<Device, DeviceDBModel> parser = device.getRealmParser();
                DeviceDBModel dbModel = parser.toDBModel(device);
                // The row is stamped with the save time and stored as synced.
                dbModel.setUpdatedAt(new Date());
                dbModel.setSyncDB(true);
                DBActionQueueItem actionItem = new DBActionQueueItem(DBManager.Action.UPDATE, dbModel);
                actionItem.addListener(new DBProcessListener() {
                    @Override
                    public void onProcessStarted(DBActionQueueItem actionItem) {
                    }

                    @Override
                    public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                        // The in-memory device is marked written only after the DB update
                        // succeeds, so a failed write is tried again on the next save.
                        device.setSyncDB(true);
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
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return actions;
    }

    /**
     * The loaded devices are committed on the main thread before the handler reports ready.
     */
    private void onDatabaseLoaded() {
        // Posted to the main thread, so the loaded devices are committed before _loadedFromDB
        // turns true and isReady reports ready.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DeviceStore.instance().synchronizeCommit();
                _loadedFromDB = true;
            }
        });
    }
}
