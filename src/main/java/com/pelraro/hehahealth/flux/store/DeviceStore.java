/*
 * Holds the app's device state in a single shared store: a list of linked devices, a map of found
 * devices keyed by MAC, per-type SDK status and error strings, a download-failure flag and a
 * firmware version. Package-level getters hand out the live collections. The public "Copy" getters
 * return a cached deep clone, rebuilt only after a mutator sets the matching modified flag, so
 * each mutator must set that flag for readers to see its change. Linked devices are matched by
 * device type plus MAC address or serial number, and removal is tracked through deleted and
 * markDeleted flags that the copy getters and comparators filter or rank on. The store writes its
 * found devices and SDK maps to JSON and converts itself to a Realm model through a RealmParser,
 * leaving the caches and flags out of the database.
 */
package com.pelraro.hehahealth.flux.store;

import android.text.TextUtils;

import com.cedarsoftware.util.DeepEquals;
import com.crashlytics.android.Crashlytics;
import com.pelraro.db.realm.RealmParser;
import com.pelraro.db.realm.Realmable;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.db.realmdbmodel.DeviceStoreDBModel;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.cloning.HehaCloner;
import com.pelraro.libcore.Logger;

import io.realm.RealmModel;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceStore extends Store implements Realmable {

    private String appDbId = "device_store";

    private static DeviceStore _instance = null;

    /**
     * Private so that instance() is the only way in; reset() builds empty collections and primes
     * both caches.
     */
    private DeviceStore(){
        reset();
    }

    /**
     * Creates the singleton on first use; synchronized so two threads calling it first cannot each
     * build a store.
     */
    public static synchronized DeviceStore instance() {
        if(_instance == null) {
            _instance = new DeviceStore();
        }
        return _instance;
    }

    public String getAppDbId() {
        return appDbId;
    }

    public void setAppDbId(String appDbId) { this.appDbId = appDbId; }

    /**
     * Returns the serial number of the newest DAO or QI linked device that is not marked deleted,
     * or the text "null" (not a null reference) when there is none.
     */
    public String getSelectedDeviceSerialNumber() {
        Device linkedDevice = getLinkedDeviceCopy();
        if (linkedDevice != null) return linkedDevice.getSerialNumber();
        else return "null";
    }

    /**
     * Live list that all mutators change; linkedDevicesCopy is its deep-cloned snapshot and
     * isLinkedDevicesModified says the snapshot is stale. Starting true makes the first read build
     * the snapshot.
     */
    private ArrayList<Device> linkedDevices = new ArrayList<>();
    private ArrayList<Device> linkedDevicesCopy = new ArrayList<>();
    private boolean isLinkedDevicesModified = true;

    /**
     * Found devices keyed by the MAC string passed to setFoundDevice, with the same cache-and-flag
     * scheme as the linked list.
     */
    private HashMap<String, Device> foundDevices = new HashMap<>();
    private HashMap<String, Device> foundDevicesCopy = new HashMap<>();
    private boolean isFoundDevicesModified = true;

    /**
     * Status and error text per device type; neither map has a cache, so its getters return the
     * live map.
     */
    private HashMap<Device.DeviceType, String> sdkStatus = new HashMap<>();

    private HashMap<Device.DeviceType, String> sdkError = new HashMap<>();

    /**
     * The download-failure flag and firmware version are not touched by reset() and are left out
     * of the database model.
     */
    private AtomicBoolean _isDLFail = new AtomicBoolean(false);
    private String _fwVersion = "";

    HashMap<String, Device> getFoundDevices() {
        return foundDevices;
    }

    public HashMap<String, Device> getFoundDevicesCopy() {
        // Rebuilds the clone only when a mutator has flagged a change. If cloning hits a
        // ConcurrentModificationException the flag stays true, so the next call retries, and this
        // call returns the previous snapshot.
        if (isFoundDevicesModified) {
            try {
                this.foundDevicesCopy = new HehaCloner().deepClone(getFoundDevices());
                isFoundDevicesModified = false;
            } catch (ConcurrentModificationException ex) {
                Crashlytics.logException(ex);
            }
        }
        return this.foundDevicesCopy;
    }

    ArrayList<Device> getFoundDevices(Device.DeviceType deviceType) {
        ArrayList<Device> devices = new ArrayList<>();

        // The result holds the live Device objects, so changing them changes the store.
        for (String key: foundDevices.keySet()) {
            if (foundDevices.get(key).getDeviceType() == deviceType) devices.add(foundDevices.get(key));
        }

        return devices;
    }

    public ArrayList<Device> getFoundDevicesCopy(Device.DeviceType deviceType) {
        ArrayList<Device> devices = new ArrayList<>();

        // Each getFoundDevicesCopy() call here returns the same cached map unless the flag was set
        // in between, so the loop reads one snapshot.
        for (String key: getFoundDevicesCopy().keySet()) {
            if (getFoundDevicesCopy().get(key).getDeviceType() == deviceType) devices.add(getFoundDevicesCopy().get(key));
        }

        return devices;
    }

    Device getFoundDevice(String macAddress) { return foundDevices.get(macAddress); }

    public Device getFoundDeviceCopy(String macAddress) { return getFoundDevicesCopy().get(macAddress); }

    public void setFoundDevice(String macAddress, Device foundDevice) {

        // When the MAC is already present, the new object takes over the stored appDbId, so
        // replacing a found device keeps its database identity. A null device is stored as a null
        // value under that key.
        if (foundDevices.containsKey(macAddress) && foundDevice != null)
            foundDevice.setAppDbId(foundDevices.get(macAddress).getAppDbId());

        foundDevices.put(macAddress, foundDevice);

        isFoundDevicesModified = true;
    }

    /**
     * Marks the cache stale so the next copy read returns an empty map.
     */
    public void clearFoundDevices() {
        foundDevices.clear();
        isFoundDevicesModified = true;
    }

    public HashMap<Device.DeviceType, String> getSdkStatus() {
        return sdkStatus;
    }

    public String getSdkStatus(Device.DeviceType deviceType) {
        return sdkStatus.get(deviceType);
    }

    /**
     * Replaces the map reference with the caller's map, so later per-type puts write into the
     * caller's map.
     */
    public void setSdkStatus(HashMap<Device.DeviceType, String> sdkStatus) {
        this.sdkStatus = sdkStatus;
    }

    public void setSdkStatus(Device.DeviceType deviceType, String status) {
        this.sdkStatus.put(deviceType, status);
    }

    public HashMap<Device.DeviceType, String> getSdkError() {
        return sdkError;
    }

    public String getSdkError(Device.DeviceType deviceType) {
        return sdkError.get(deviceType);
    }

    public void setSdkError(HashMap<Device.DeviceType, String> sdkError) {
        this.sdkError = sdkError;
    }

    public void setSdkError(Device.DeviceType deviceType, String error) {
        this.sdkError.put(deviceType, error);
    }


    /**
     * Adopts the caller's list itself as the live list, then rebuilds the snapshot at once. The
     * argument must not be null, since its size is logged first.
     */
    public void setLinkedDevices(ArrayList<Device> linkedDevices) {
        Logger.log("setLinkedDevices:" + linkedDevices.size());
        this.linkedDevices = linkedDevices;
        isLinkedDevicesModified = true;
        getLinkedDevicesCopy();
    }

    Device getLinkedDevice() {
        return getLatestDevice(linkedDevices);
    }

    public Device getLinkedDeviceCopy() {
        return getLatestLinkedDevice(getLinkedDevicesCopy());
    }

    /**
     * Sorts the given list newest-first by updatedAt and returns the first DAO or QI device, or
     * null. Callers pass the new list built by getLinkedDevicesCopy, so the cached snapshot keeps
     * its order.
     */
    private Device getLatestLinkedDevice(ArrayList<Device> devices) {
        if (devices.size() > 0) {
            Collections.sort(devices, descendingTimeComparator);
            for(int i = 0; i < devices.size(); i ++) {
                if(devices.get(i).getDeviceType() == Device.DeviceType.DAO ||
                        devices.get(i).getDeviceType() == Device.DeviceType.QI)
                    return devices.get(i);

            }
        }
        return null;
    }

    /**
     * Sorts the given list in place with descendingTimeNonDeletedComparator and returns its head.
     * Devices that are not deleted come before deleted ones, and within each group the latest
     * updatedAt wins. Called from getLinkedDevice() on the live list, it reorders linkedDevices
     * without setting the modified flag.
     */
    Device getLatestDevice(ArrayList<Device> devices) {
        if (devices.size() > 0) {
            Collections.sort(devices, descendingTimeNonDeletedComparator);
            return devices.get(0);
        } else return null;
    }

    Device getLinkedDevice(String macAddress) {
        // A null or empty MAC returns null without scanning; otherwise the first device whose MAC
        // equals the argument wins.
        if (macAddress != null && !macAddress.equals("")) {
            for (Device d : linkedDevices) {
                String perMacAddress = d.getMacAddress();
                if (perMacAddress.equals(macAddress)) {
                    return d;
                }
            }
        }
        return null;
    }

    public Device getLinkedDeviceCopy(String macAddress) {
        if (macAddress != null && !macAddress.equals("")) {
            for (Device d : getLinkedDevicesCopy()) {
                String perMacAddress = d.getMacAddress();
                if (perMacAddress.equals(macAddress)) {
                    return d;
                }
            }
        }
        return null;
    }

    /**
     * Devices without a serial number are skipped, and a null argument matches nothing. Only
     * devices not marked deleted are searched.
     */
    public Device getLinkedDeviceWithSerialNumberCopy(String serialNumber){
        for (Device d:  getLinkedDevicesCopy()) {
            if (d.getSerialNumber() != null && d.getSerialNumber().equals(serialNumber)) {
                return d;
            }
        }
        return null;
    }

    Device getLinkedDevice(Device.DeviceType deviceType) {
        for (Device d : linkedDevices) {
            // Returns the first device of the type, in list order, that is not marked deleted; a
            // device with only isDeleted set can still match.
            if (d.getDeviceType().equals(deviceType) && d.getMarkDeleted() == false) {
                return d;
            }
        }

        return null;
    }

    public Device getLinkedDeviceCopy(Device.DeviceType deviceType) {
        for (Device d : getLinkedDevicesCopy()) {
            if (d.getDeviceType().equals(deviceType) && d.getMarkDeleted() == false) {
                return d;
            }
        }

        return null;
    }

    ArrayList<Device> getLinkedDevices() {
        return this.linkedDevices;
    }

    /**
     * The snapshot still holds mark-deleted devices. This filter builds a new list on each call,
     * so callers may reorder or add to it without touching the cache, though its Device objects
     * are shared with the cache.
     */
    public ArrayList<Device> getLinkedDevicesCopy() {
        if (isLinkedDevicesModified) {
            try {
                this.linkedDevicesCopy = new HehaCloner().deepClone(getLinkedDevices());
                isLinkedDevicesModified = false;
            } catch (ConcurrentModificationException ex) {
                Crashlytics.logException(ex);
            }
        }
        ArrayList<Device> tmpDevicesCopy = new ArrayList<>();
        for (Device d : this.linkedDevicesCopy) {
            if (!d.getMarkDeleted()) tmpDevicesCopy.add(d);
        }
        return tmpDevicesCopy;
    }

    /**
     * Clears the live list in place, so a list passed earlier to setLinkedDevices is emptied too.
     */
    public void clearLinkedDevices() {
        this.linkedDevices.clear();
        isLinkedDevicesModified = true;
    }

    public void addLinkedDevice(Device device) {
        Logger.log("addLinkedDevice:" + device);

        if (device == null) {
            Crashlytics.log("addLinkedDevice: device is null");
            return;
        }

        // A device missing its MAC or serial number, or of type NONE, is dropped silently.
        if (TextUtils.isEmpty(device.getMacAddress()) ||
                TextUtils.isEmpty(device.getSerialNumber()) ||
                device.getDeviceType() == Device.DeviceType.NONE) {
            return;
        }

        boolean isEqualDeviceType;
        boolean isEqualMacAddress;
        boolean isEqualSerialNumber;

        Device existedDevice = null;
        Device.DeviceType inappDeviceType = device.getDeviceType();

        // 加入新的 linked device 前先找出現有同類型的裝置
        for (int i=0; i<linkedDevices.size(); i++) {
            isEqualDeviceType = (linkedDevices.get(i).getDeviceType() == inappDeviceType)? true : false;

            if (isEqualDeviceType) {
                existedDevice = linkedDevices.get(i);
                break;
            }
        }

        // The first device of the same type is removed whatever its MAC or serial, so the new
        // device replaces it. For example, a stored QI with MAC A is replaced when a QI with MAC B
        // is added.
        if (existedDevice != null) {
            isEqualMacAddress = (existedDevice.getMacAddress() != null &&
                    existedDevice.getMacAddress().equals(device.getMacAddress())) ? true : false;

            isEqualSerialNumber = (existedDevice.getSerialNumber() != null &&
                    existedDevice.getSerialNumber().equals(device.getSerialNumber())) ? true : false;

            linkedDevices.remove(existedDevice);

            // 找出重複的裝置後，把舊裝置的屬性補到要加入的新裝置的空欄位
            if (isEqualMacAddress || isEqualSerialNumber) {
                if (TextUtils.isEmpty(device.getSerialNumber())) {
                    device.setSerialNumber(existedDevice.getSerialNumber());
                }

                if (TextUtils.isEmpty(device.getMacAddress())) {
                    device.setMacAddress(existedDevice.getMacAddress());
                }
            }
        }

        // Appended at the end, so list order follows insertion rather than time; the time-based
        // lookups sort first.
        linkedDevices.add(device);
        isLinkedDevicesModified = true;
        Logger.log(this.toString());
    }

    public void updateLinkedDevice(Device device) {
        Logger.log("updateLinkedDevice:" + device);

        if (device == null) {
            Crashlytics.log("updateLinkedDevice: device is null");
            return;
        }

        // Uses the same admission rule as addLinkedDevice.
        if (TextUtils.isEmpty(device.getMacAddress()) ||
                TextUtils.isEmpty(device.getSerialNumber()) ||
                device.getDeviceType() == Device.DeviceType.NONE) {
            return;
        }

        String perLinkedDeviceMacAddress;
        String perLinkedDeviceSerialNumber;

        boolean isEqualDeviceType;
        boolean isEqualMacAddress;
        boolean isEqualSerialNumber;

        Device.DeviceType inappDeviceType = device.getDeviceType();
        Device existedDevice = null;

        for (int i=0; i<linkedDevices.size(); i++) {
            perLinkedDeviceMacAddress = linkedDevices.get(i).getMacAddress();
            perLinkedDeviceSerialNumber = linkedDevices.get(i).getSerialNumber();

            isEqualDeviceType = (linkedDevices.get(i).getDeviceType() == inappDeviceType)? true : false;
            isEqualMacAddress = (perLinkedDeviceMacAddress != null) ? perLinkedDeviceMacAddress.equals(device.getMacAddress()) : false;
            isEqualSerialNumber = (perLinkedDeviceSerialNumber != null) ? perLinkedDeviceSerialNumber.equals(device.getSerialNumber()) : false;

            // MARK: deviceType 相同時要再搭配 macAddress 或 serialNumber 來比對出要更新的裝置
            if (isEqualDeviceType && (isEqualMacAddress || isEqualSerialNumber)) {

                // Only these five runtime fields are copied; the stored object keeps its identity
                // and every other field, such as its appDbId.
                linkedDevices.get(i).setConnectionState(device.getConnectionState());
                linkedDevices.get(i).setBluetoothDevice(device.getBluetoothDevice());
                linkedDevices.get(i).setOtaMode(device.isOtaMode());
                linkedDevices.get(i).setOtaProgress(device.getOtaProgress());
                linkedDevices.get(i).setFirmwareVersion(device.getFirmwareVersion());

                // 有值時才覆蓋，避免 macAddress 或 serialNumber 被更新成空值
                if (isEqualMacAddress && !TextUtils.isEmpty(device.getSerialNumber())) {
                    // For example, a stored DAO with MAC A and serial S1 updated with MAC A and
                    // serial S2 matches by MAC, so its serial becomes S2 and its MAC is left as
                    // is.
                    linkedDevices.get(i).setSerialNumber(device.getSerialNumber());
                }

                if (isEqualSerialNumber && !TextUtils.isEmpty(device.getMacAddress())) {
                    linkedDevices.get(i).setMacAddress(device.getMacAddress());
                }

                existedDevice = linkedDevices.get(i);
                break;
            }
        }

        // With no match the input object itself is appended, so later updates to this device
        // change the caller's object.
        if (existedDevice == null) {
            Logger.log("device not found");
            linkedDevices.add(device);
        }

        isLinkedDevicesModified = true;
        Logger.log(this.toString());
    }

    /**
     * The lookup goes through the snapshot, which excludes mark-deleted devices, and the copy
     * found is then matched back against the live list by type and by serial or MAC.
     */
    public void removeLinkedDevice(String serialNumber) {
        Device d = getLinkedDeviceWithSerialNumberCopy(serialNumber);
        if (d != null){
            removeLinkedDevice(d);
        } else {
            Logger.log("device is null");
        }
    }

    public void removeLinkedDevice(Device device) {
        int index = -1;

        for(int i = 0; i < linkedDevices.size(); i ++) {
            // TextUtils.equals treats two nulls as equal, so a null serial matches a stored null
            // serial of the same type.
            if(linkedDevices.get(i).getDeviceType() == device.getDeviceType() &&
               ( TextUtils.equals(linkedDevices.get(i).getSerialNumber(),device.getSerialNumber()) ||
                 TextUtils.equals( linkedDevices.get(i).getMacAddress(), device.getMacAddress()))){
                index = i;
                break;
            }
        }

        if(index >=0) {
            // The flags are set on the live object before it leaves the list, so any other holder
            // of that object sees it as deleted.
            linkedDevices.get(index).setDeleted(true);
            linkedDevices.get(index).setMarkDeleted(true);
            linkedDevices.remove(index);
            isLinkedDevicesModified = true;
        }

        Logger.log(this.toString());

    }

    /**
     * Matches by type and MAC, fills in the serial and clears markDeleted, which brings a
     * mark-deleted device back into the copy getters. Stored devices need a non-null MAC here.
     */
    public void onLinkedDeviceSerialNumberGot(Device got_device) {
        for (int i=0; i<linkedDevices.size(); i++) {
            if ( linkedDevices.get(i).getDeviceType() == got_device.getDeviceType() &&
                    (linkedDevices.get(i).getMacAddress().equals(got_device.getMacAddress())) ) {
                linkedDevices.get(i).setSerialNumber(got_device.getSerialNumber());
                linkedDevices.get(i).setMarkDeleted(false);
                isLinkedDevicesModified = true;
                break;
            }
        }

        Logger.log(this.toString());
    }

    /**
     * Matches through areSameDevices, so only a stored device that has a serial number can be
     * marked disconnected.
     */
    public void onLinkedDeviceDisconnected(Device device) {
        for (int i = 0; i < linkedDevices.size(); i++) {
            if(areSameDevices(linkedDevices.get(i), device)) {
                linkedDevices.get(i).setConnectionState(Device.ConnectionState.DISCONNECTED);
                isLinkedDevicesModified = true;
                break;
            }
        }

        Logger.log(this.toString());
    }

    /**
     * The types must match and the first device must have a serial, then the serials decide. Two
     * devices of one type with different MACs but the same serial therefore count as one.
     */
    private boolean areSameDevices(Device device1, Device device2) {
        if(device1.getDeviceType() == device2.getDeviceType() &&  !TextUtils.isEmpty(device1.getSerialNumber()) &&
                !TextUtils.isEmpty(device1.getSerialNumber())) {
            return device1.getSerialNumber().equals(device2.getSerialNumber());
        } else return  false;
    }

    /**
     * Targets the first live device of the type that is not marked deleted. Both getLinkedDevice
     * calls return the same object because nothing changes the list between them.
     */
    public void setConnectionState(Device.DeviceType deviceType, Device.ConnectionState connectionState) {

        if (getLinkedDevice(deviceType) != null) {
            getLinkedDevice(deviceType).setConnectionState(connectionState);
            isLinkedDevicesModified = true;
        } else {
            Logger.error("linkedDevice is null = " + deviceType);
        }
    }

    /**
     * Returns the first live device whose isInapp() is true, including mark-deleted ones; the Copy
     * variant skips those.
     */
    Device getInappDevice() {
        for (Device d: linkedDevices) {
            if (d.isInapp()) return d;
        }
        return null;
    }

    public Device getInappDeviceCopy(){
        for (Device d: getLinkedDevicesCopy()) {
            if (d.isInapp()) return d;
        }
        return null;
    }

    /**
     * Goes through instance(), which is this object once the singleton exists, and checks the four
     * in-app types on the live list, ignoring mark-deleted entries.
     */
    public boolean hasInappStepCount() {
        return  instance().getLinkedDevice(Device.DeviceType.ANDROID_INAPP_NATIVE) != null ||
                instance().getLinkedDevice(Device.DeviceType.ANDROID_INAPP_CP) != null ||
                instance().getLinkedDevice(Device.DeviceType.IOS_INAPP_CP) != null ||
                instance().getLinkedDevice(Device.DeviceType.IOS_INAPP_NATIVE) != null;
    }

    /**
     * True only when an in-app step source exists and the snapshot holds exactly one device not
     * marked deleted, so that in-app source is the only linked device.
     */
    public boolean hasInappStepCountAndNoPairedDevice() {
        return (instance().hasInappStepCount() &&
                instance().getLinkedDevicesCopy().size() == 1);
    }

    public boolean hasLinkedDeviceOrPedometer() {
        return (instance().getLinkedDevicesCopy().size() >= 1);
    }

    /**
     * Only type plus MAC counts here; the serial number is ignored, and a stored device without a
     * MAC never matches.
     */
    private Device getMatchedDevice(ArrayList<Device> existedDevices, Device inputDevice) {
        Device matchedDevice = null;

        boolean isEqualDeviceType;
        boolean isEqualMacAddress;
        String deviceMacAddress;

        for (int i=0; i<existedDevices.size(); i++) {
            matchedDevice = existedDevices.get(i);

            isEqualDeviceType = (matchedDevice.getDeviceType() == inputDevice.getDeviceType()) ? true : false;
            isEqualMacAddress = false;
            deviceMacAddress = matchedDevice.getMacAddress();

            if (deviceMacAddress != null) {
                isEqualMacAddress = deviceMacAddress.equals(inputDevice.getMacAddress());
            }

            if (isEqualDeviceType && isEqualMacAddress) {
                return matchedDevice;
            }
        }
        return null;
    }

    public Device getMatchedLinkedDevice(Device inputDevice) {
        return getMatchedDevice(getLinkedDevicesCopy(), inputDevice);
    }

    @Override
    public String getStoreName() {
        return DeviceStore.class.getSimpleName();
    }

    /**
     * Replaces each collection with a new empty one rather than clearing it, so lists handed out
     * earlier keep their contents. The two copy calls rebuild the caches as empty. appDbId, the
     * download flag and the firmware version stay as they are.
     */
    @Override
    public void reset() {
        this.foundDevices = new HashMap<>();
        this.linkedDevices = new ArrayList<>();
        this.sdkStatus = new HashMap<>();
        this.sdkError = new HashMap<>();
        isFoundDevicesModified = true;
        isLinkedDevicesModified = true;
        getFoundDevicesCopy();
        getLinkedDevicesCopy();
    }

    /**
     * Linked devices are not written. Found devices are written as their toString text, or JSON
     * null for a null entry. The SDK maps are keyed by enum ordinal, so the second DeviceType
     * constant becomes "1", and reordering DeviceType changes the keys.
     */
    @Override
    public JSONObject toJsonObject() throws JSONException, IllegalAccessException {
        JSONObject object = new JSONObject();

        JSONObject foundDeviceJsonObject = new JSONObject();
        for (String key: foundDevices.keySet()) {
            foundDeviceJsonObject.put(key, foundDevices.get(key) != null ? foundDevices.get(key).toString() : JSONObject.NULL);
        }
        object.put("foundDevices", foundDeviceJsonObject);

        JSONObject sdkStatusJsonObject = new JSONObject();
        for (Device.DeviceType key: sdkStatus.keySet()) {
            sdkStatusJsonObject.put(Integer.toString(key.ordinal()), sdkStatus.get(key));
        }
        object.put("sdkStatus", sdkStatusJsonObject);

        JSONObject sdkErrorJsonObject = new JSONObject();
        for (Device.DeviceType key: sdkError.keySet()) {
            sdkErrorJsonObject.put(Integer.toString(key.ordinal()), sdkError.get(key));
        }
        object.put("sdkError", sdkErrorJsonObject);

        return object;
    }

    @Override
    public DeviceStore clone() {
        return (DeviceStore) super.clone();
    }

    /**
     * An overload taking DeviceStore rather than an override of Object.equals, so collections and
     * plain equals(Object) calls do not use it; DeepEquals compares the stores field by field.
     */
    public boolean equals(DeviceStore deviceStore) {
        return DeepEquals.deepEquals(this, deviceStore);
    }

    /**
     * A null first argument gives false even when the second is null too.
     */
    public static boolean equals(DeviceStore s1, DeviceStore s2) {
        if(s1 != null) return s1.equals(s2);
        else return false;
    }

    /**
     * Names the fields to leave out of the database model. Matching is by name string, so renaming
     * one of these fields means updating this list.
     */
    @Override
    public boolean isIgnoreForDB(Field f){
        return f.getName().equals("_context") ||
                f.getName().equals("_listeners") ||
                f.getName().equals("linkedDevicesCopy") ||
                f.getName().equals("isLinkedDevicesModified") ||
                f.getName().equals("foundDevicesCopy") ||
                f.getName().equals("isFoundDevicesModified") ||
                f.getName().equals("_isDLFail") ||
                f.getName().equals("_fwVersion");
    }

    @Override
    public String toJsonString() throws IllegalAccessException, JSONException {
        return toJsonObject().toString();
    }

    /**
     * Returns null after logging if the RealmParser constructor throws NoSuchMethodException;
     * toRealmDBModel calls the parser directly and needs a non-null one.
     */
    @Override
    public RealmParser getRealmParser(){
        RealmParser realmParser = null;
        try {
            realmParser = new RealmParser(DeviceStore.class, DeviceStoreDBModel.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return realmParser;
    }

    @Override
    public RealmModel toRealmDBModel() throws InvocationTargetException, NoSuchMethodException, NoSuchFieldException, InstantiationException, IllegalAccessException {
        return getRealmParser().toDBModel(this);
    }

    //---- Comparator implements
    Comparator descendingTimeComparator = new Comparator<Device>() {
        // Orders by newest updatedAt first: a positive result when device2 is newer puts device1
        // after it. Both devices need a non-null updatedAt.
        public int compare(Device device1, Device device2) {
            long deltaTime = device2.getUpdatedAt().getTime() - device1.getUpdatedAt().getTime();
            return (deltaTime > 0) ? 1 : ((deltaTime < 0) ? -1 : 0);
        }
    };

    Comparator<Device> descendingTimeNonDeletedComparator = new Comparator<Device>() {
        public int compare(Device device1, Device device2) {
            int deleteRank1 = (device1.getMarkDeleted() || device1.isDeleted()) ? 1 : 0;
            int deleteRank2 = (device2.getMarkDeleted() || device2.isDeleted()) ? 1 : 0;
            // The deletion rank is doubled so it outweighs the time rank, which is only -1, 0 or
            // 1. For example, a deleted A that is newer than a live B gives 2 + (-1) = 1, so B
            // sorts first; two live devices fall back to newest first.
            int deletedDelta = (deleteRank1 - deleteRank2) * 2;

            long timeDelta = device2.getUpdatedAt().getTime() - device1.getUpdatedAt().getTime();
            int timeRank = (timeDelta > 0) ? 1 : ((timeDelta < 0) ? -1 : 0);
            return deletedDelta + timeRank;
        }
    };
    //---- toString
    @Override
    public String toString() {
        // Used in the mutators' log lines; lists only the linked devices, one per line.
        String result = "[DeviceStore] LinkedDevices:";

        for(int i = 0; i < linkedDevices.size(); i++) {
            result += "\n" + linkedDevices.get(i).toString();
        }

        return result;
    }

    /**
     * Walks the live list and logs each device, logging a serial number or MAC a second time when
     * it was already seen, which shows duplicates. A ConcurrentModificationException ends the walk
     * and is reported.
     */
    public void logDevices() {
        Logger.log("start");
        ArrayList<String> serialNumberList = new ArrayList<>();
        ArrayList<String> macAddressList = new ArrayList<>();
        Device device = null;
        try {
            Iterator<Device> deviceItr = linkedDevices.iterator();
            while (deviceItr.hasNext()) {
                device = deviceItr.next();
                logDevice(device, "linkedDevices");

                if (!TextUtils.isEmpty(device.getSerialNumber())) {
                    if (!serialNumberList.contains(device.getSerialNumber())) {
                        serialNumberList.add(device.getSerialNumber());
                    } else {
                        Logger.log("SerialNumber: " + device.getSerialNumber());
                    }
                }

                if (!TextUtils.isEmpty(device.getMacAddress())) {
                    if (!macAddressList.contains(device.getMacAddress())) {
                        macAddressList.add(device.getMacAddress());
                    } else {
                        Logger.log("MAC Address: " + device.getMacAddress());
                    }
                }
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void logDevice(Device d, String name) {
        Logger.log("device.getSerialNumber(): " + d.getSerialNumber() +
                ", device.getDeviceType(): " + d.getDeviceType() +
                ", device.getConnectionState(): " + d.getConnectionState() +
                ", device.getMacAddress(): " + d.getMacAddress() +
                ", device.getAppDbId(): " + d.getAppDbId() +
                ", device.isDeleted(): " + d.isDeleted() +
                ", device.getMarkDeleted(): " + d.getMarkDeleted());
    }

    /**
     * Sets the flag atomically, then commits the singleton store.
     */
    public void updateDlStatus(boolean isFail) {
        _isDLFail.set(isFail);
        (DeviceStore.instance()).commit();
    }

    public boolean isDLFail() {
        return _isDLFail.get();
    }

    public void set_fwVersion(String fwVersion) {
        _fwVersion = fwVersion;
    }

    /**
     * Returns the value stored by set_fwVersion, or an empty string until one is set.
     */
    public String getSerFwVersion(){
        return _fwVersion;
    }

}
