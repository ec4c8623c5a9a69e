/*
 * Describes one paired activity tracker or in-app step source: its identity, live Bluetooth state,
 * measured readings and user settings. It serializes all of this to JSON and to a Realm database
 * model. ConnectionState and DeviceType are persisted by ordinal, while StepMeasureMode and
 * DistanceUnit are persisted by value string. Nested DeviceTime, DeviceProfile and DailyGoal
 * objects are written as JSON strings and rebuilt as fresh instances on read. deviceType defaults
 * to an in-app type, so it has to be set to a hardware type before setBluetoothDevice has any
 * effect.
 */
package com.pelraro.hehahealth.flux.classes;

import android.bluetooth.BluetoothDevice;

import com.pelraro.db.realm.RealmParser;
import com.pelraro.db.realm.Realmable;
import com.pelraro.hehahealth.db.realmdbmodel.DeviceDBModel;

import io.realm.RealmModel;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Device
        extends StoreModel
        implements Realmable {

    /**
     * Written to JSON by ordinal, so CONNECTED is stored as 7. Inserting or reordering constants
     * changes how stored numbers are read back.
     */
    public enum ConnectionState {
        UNKNOWN,
        SCANNING,
        SYNCHRONIZING,
        SYNCHRONIZED,
        SYNCHRONIZE_ERROR,
        DISCONNECTED,
        CONNECTING,
        CONNECTED;

        /**
         * Compares the unboxed value with each ordinal: 2 returns SYNCHRONIZING, while 8 or -1
         * returns null. A null argument throws NullPointerException during unboxing.
         */
        public static ConnectionState fromValue(Integer value) {
            for (ConnectionState i: ConnectionState.values()) {
                if (i.ordinal() == value) {
                    return i;
                }
            }
            return null;
        }
    }

    /**
     * Persisted by its display string, for example "Belt Mode"; fromValue falls back to
     * WRISTBAND_MODE for any text that does not match exactly.
     */
    public enum StepMeasureMode {
        BELT_MODE("Belt Mode"),
        WRISTBAND_MODE("Wristband Mode");

        public String value;

        StepMeasureMode(String s) {
            this.value = s;
        }

        public static StepMeasureMode fromValue(String value) {
            for (StepMeasureMode i: StepMeasureMode.values()) {
                if (i.value.equals(value)) {
                    return i;
                }
            }
            return WRISTBAND_MODE;
        }
    }

    /**
     * Stored by ordinal like ConnectionState, so ANDROID_INAPP_NATIVE is 4. The last four
     * constants count as in-app in isInapp.
     */
    public enum DeviceType {
        NONE,
        DAO,
        QI,
        ANDROID_INAPP_CP,
        ANDROID_INAPP_NATIVE,
        IOS_INAPP_CP,
        IOS_INAPP_NATIVE;

        /**
         * Unknown numbers, such as 7, map to NONE rather than null; a null argument still fails on
         * unboxing.
         */
        public static DeviceType fromValue(Integer value) {
            for (DeviceType i: DeviceType.values()) {
                if (i.ordinal() == value) {
                    return i;
                }
            }
            return NONE;
        }
    }

    private String           uuid;
    private String           firmwareVersion;
    private String           serialNumber;       // Serial number
    /**
     * Starts as the empty string, and setMacAddress turns null into "".
     */
    private String           macAddress = "";
    private String           deviceName;
    private String           sdkStatus;
    private String           sdkError;
    private DeviceType       deviceType = DeviceType.ANDROID_INAPP_NATIVE;
    // Measured values
    private ConnectionState  connectionState = ConnectionState.UNKNOWN;
    private DeviceTime       deviceTime = new DeviceTime();
    private boolean          sleepMode = false;
    private int              batteryLevel;
    private int              rssi = -1;
    private boolean          charging = false;
    // Device Settings
    private DeviceProfile    profile = new DeviceProfile();
    private int              getStepHistoryProgress;
    private int              getSleepHistoryProgress;
    private DailyGoal.DistanceUnit distanceUnit = DailyGoal.DistanceUnit.KM;
    private DailyGoal        dailyGoal = new DailyGoal();

    private BluetoothDevice  bluetoothDevice;   // NOTE: Should keep non-persistent

    private Date             synchronizedDate;
    private Date             updatedDate;

    private boolean otaMode = false;
    private int otaProgress = 0;

    private StepMeasureMode stepMeasureMode = StepMeasureMode.WRISTBAND_MODE;

    private boolean markDeleted = false;

    public Device() {

    }

    public ConnectionState getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(ConnectionState connectionState) {
        this.connectionState = connectionState;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getMacAddress() {
        return macAddress;
    }

    /**
     * Null becomes the empty string, so after this setter callers can compare the address without
     * a null check.
     */
    public void setMacAddress(String macAddress) {
        if (macAddress != null) {
            this.macAddress = macAddress;
        }
        else {
            this.macAddress = "";
        }
    }

    public DeviceTime getDeviceTime() {
        return deviceTime;
    }

    public void setDeviceTime(DeviceTime deviceTime) {
        this.deviceTime = deviceTime;
    }

    public boolean isSleepMode() {
        return sleepMode;
    }

    public void setSleepMode(boolean sleepMode) {
        this.sleepMode = sleepMode;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public boolean isCharging() {
        return charging;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }

    public DeviceProfile getProfile() {
        return profile;
    }

    public void setProfile(DeviceProfile profile) {
        this.profile = profile;
    }

    public int getGetStepHistoryProgress() {
        return getStepHistoryProgress;
    }

    public void setGetStepHistoryProgress(int getStepHistoryProgress) {
        this.getStepHistoryProgress = getStepHistoryProgress;
    }

    public int getGetSleepHistoryProgress() {
        return getSleepHistoryProgress;
    }

    public void setGetSleepHistoryProgress(int getSleepHistoryProgress) {
        this.getSleepHistoryProgress = getSleepHistoryProgress;
    }

    public DailyGoal.DistanceUnit getDistanceUnit() {
        return distanceUnit;
    }

    public void setDistanceUnit(DailyGoal.DistanceUnit distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public DailyGoal getDailyGoal() {
        return dailyGoal;
    }

    public void setDailyGoal(DailyGoal dailyGoal) {
        this.dailyGoal = dailyGoal;
    }

    public String getSdkStatus() {
        return sdkStatus;
    }

    public void setSdkStatus(String sdkStatus) {
        this.sdkStatus = sdkStatus;
    }

    public String getSdkError() {
        return sdkError;
    }

    public void setSdkError(String sdkError) {
        this.sdkError = sdkError;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    /**
     * Ignored completely for in-app device types, including the default ANDROID_INAPP_NATIVE. For
     * other types the handle is stored, and when it is non-null, deviceName and macAddress are
     * overwritten from it. Passing null clears the handle but keeps the previous name and address.
     */
    public void setBluetoothDevice(BluetoothDevice device) {
        if (! isInapp()) {
            this.bluetoothDevice = device;
            if (null != device) {
                this.deviceName = device.getName();
                this.macAddress = device.getAddress();
            }
        }
    }

    public int getRssi() { return this.rssi; }

    public void setRssi(int _rssi) {
        this.rssi = _rssi;
    }

    public Date getSynchronizedDate() {
        return synchronizedDate;
    }

    public void setSynchronizedDate(Date datetime) {
        this.synchronizedDate = datetime;
    }

    public Date getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(Date date) {
        this.updatedDate = date;
    }

    public boolean isOtaMode() {
        return otaMode;
    }

    public void setOtaMode(boolean otaMode) {
        this.otaMode = otaMode;
    }

    public int getOtaProgress() {
        return otaProgress;
    }

    public void setOtaProgress(int otaProgress) {
        this.otaProgress = otaProgress;
    }

    public StepMeasureMode getStepMeasureMode() {
        return stepMeasureMode;
    }

    public boolean getMarkDeleted() {
        return markDeleted;
    }

    public void setMarkDeleted(boolean markDeleted) {
        this.markDeleted = markDeleted;
    }

    public void setStepMeasureMode(StepMeasureMode mode) {
        this.stepMeasureMode = mode;
    }

    /**
     * True for the four in-app types and false for NONE, DAO and QI.
     */
    public boolean isInapp() {
        return (   (this.deviceType == DeviceType.ANDROID_INAPP_CP)
                || (this.deviceType == DeviceType.ANDROID_INAPP_NATIVE)
                || (this.deviceType == DeviceType.IOS_INAPP_CP)
                || (this.deviceType == DeviceType.IOS_INAPP_NATIVE));
    }

    /**
     * Parent fields are read first, then each key below replaces them. connectionState,
     * deviceTime, profile, distanceUnit, dailyGoal, deviceType, stepMeasureMode and markDeleted
     * are required. A missing one throws JSONException after the earlier fields are already
     * updated. The two dates are optional and keep their current values when absent, and an
     * out-of-range connectionState number leaves the state null.
     */
    @Override
    public void fromJson(JSONObject json) throws JSONException, IllegalAccessException {
        super.fromJson(json);

        this.connectionState = ConnectionState.fromValue(json.getInt("connectionState"));

        // Nested objects are rebuilt as new instances instead of filled in place, so references
        // held elsewhere to the old DeviceTime, DeviceProfile or DailyGoal do not see the new
        // values.
        DeviceTime time = new DeviceTime();
        time.fromJsonString( json.getString( "deviceTime"));
        this.deviceTime = time;

        DeviceProfile profile = new DeviceProfile();
        profile.fromJsonString( json.getString( "profile"));
        this.profile = profile;

        this.distanceUnit = DailyGoal.DistanceUnit.fromValue( json.getString( "distanceUnit"));

        DailyGoal goal = new DailyGoal();
        goal.fromJsonString( json.getString( "dailyGoal"));
        this.dailyGoal = goal;

        this.deviceType = DeviceType.fromValue(json.getInt("deviceType"));

        // Dates travel as epoch milliseconds, matching getTime() in toJson; a stored 1000 becomes
        // one second after the epoch.
        if (json.has("synchronizedDate")) {
            this.synchronizedDate = new Date(json.getLong("synchronizedDate"));
        }
        if (json.has("updatedDate")) {
            this.updatedDate = new Date(json.getLong("updatedDate"));
        }

        this.stepMeasureMode = StepMeasureMode.fromValue(json.getString("stepMeasureMode"));
        this.markDeleted = json.getBoolean("markDeleted");
    }

    /**
     * connectionState, deviceTime, profile, distanceUnit, dailyGoal, deviceType and
     * stepMeasureMode are read directly and must be non-null here. A null date is simply omitted,
     * and fromJson handles that by leaving the date untouched. A connected in-app native device
     * writes connectionState 7 and deviceType 4.
     */
    @Override
    public JSONObject toJson() throws IllegalAccessException, JSONException {
        JSONObject json = super.toJson();
        json.put("connectionState", this.connectionState.ordinal());
        json.put("deviceTime", this.deviceTime.toJsonString());
        json.put("profile", this.profile.toJsonString());
        json.put("distanceUnit", this.distanceUnit.value);
        json.put("dailyGoal", this.dailyGoal.toJsonString());
        json.put("deviceType", this.deviceType.ordinal());
        if (this.synchronizedDate != null) {
            json.put("synchronizedDate", this.synchronizedDate.getTime());
        }
        if (this.updatedDate != null) {
            json.put("updatedDate", this.updatedDate.getTime());
        }
        json.put("stepMeasureMode", this.stepMeasureMode.value);
        return json;
    }

    /**
     * Returns true only for bluetoothDevice, unlike the other models in this package, which return
     * true for deleted.
     */
    @Override
    public boolean isIgnoreForDB(Field field) {
        return (field.getName().equals("bluetoothDevice"));
    }

    /**
     * A new parser is built on each call; null is returned after a printed trace on
     * NoSuchMethodException.
     */
    @Override
    public RealmParser getRealmParser() {
        RealmParser realmParser = null;
        try {
            realmParser = new RealmParser<>(Device.class, DeviceDBModel.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return realmParser;
    }

    @Override
    public RealmModel toRealmDBModel() throws InvocationTargetException, NoSuchMethodException,
            NoSuchFieldException, InstantiationException, IllegalAccessException {
        return this.getRealmParser().toDBModel(this);
    }

    /**
     * False only for DISCONNECTED, UNKNOWN and SCANNING. CONNECTING and SYNCHRONIZE_ERROR count as
     * connected, and so does a null state.
     */
    public boolean isConnected() {
        return ((this.getConnectionState() != ConnectionState.DISCONNECTED) &&
                (this.getConnectionState() != ConnectionState.UNKNOWN) &&
                (this.getConnectionState() != ConnectionState.SCANNING));
    }

    /**
     * Gives a short summary of type, serial number, state and deletion mark. A new device set to
     * QI prints "[Device] DeviceType = QI, serialNumber = null, connectionState = UNKNOWN,
     * markDeleted = false".
     */
    @Override
    public String toString() {
        String result = "[Device] DeviceType = " + this.deviceType;

        result += ", serialNumber = " + this.serialNumber ;
        result += ", connectionState = " + this.connectionState;
        result += ", markDeleted = " + this.markDeleted;

        return result;
    }
}
