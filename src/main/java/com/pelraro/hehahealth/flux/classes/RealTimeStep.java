/*
 * Holds one reading of step activity for a device: steps, distance, runtime, calories, time and
 * time zone. It can be built from any of three SDK StepHistory types. Each of those constructors
 * copies the same counters, and they differ only in device type, identifiers and time zone
 * handling. For JSON, the output of the StoreModel base is reshaped so that the time zone and the
 * timestamp travel as flat keys, and fromJson reads those keys back. Storage goes through a
 * RealmParser that maps this class onto RealTimeStepDBModel.
 */
package com.pelraro.hehahealth.flux.classes;

import android.text.TextUtils;

import com.ralbero.inappstepsdk.StepHistory;
import com.pelraro.db.realm.RealmParser;
import com.pelraro.db.realm.Realmable;
import com.pelraro.hehahealth.db.realmdbmodel.RealTimeStepDBModel;
import com.pelraro.hehahealth.flux.InappSDKHandler;

import io.realm.RealmModel;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class RealTimeStep extends StoreModel implements Realmable {

    private Device.DeviceType deviceType;
    private String serialNumber;

    /**
     * Defaults to the moment of construction; each constructor overwrites it only when the source
     * history carries a non-null timestamp.
     */
    private Date timestamp = new Date();

    private long step = 0;

    private double distance = 0;

    private long runtime = 0;

    private long calories = 0;

    /**
     * Starts as the device's default zone through RealmableTimeZone's no-argument constructor;
     * only the QI constructor can replace it.
     */
    private RealmableTimeZone timezone = new RealmableTimeZone();

    public RealTimeStep(){}


    /**
     * Readings from the in-app SDK use the fixed text "inapp" as both app database id and serial
     * number, and take the device type from the InappSDKHandler singleton.
     */
    public RealTimeStep(StepHistory h){
        setAppDbId("inapp");
        serialNumber = "inapp";
        deviceType = InappSDKHandler.instance().getDeviceType();
        if(h.timestamp!=null)
            this.timestamp = h.timestamp;
        this.step = h.step;
        this.distance = h.distance;
        this.runtime = h.runtime;
        this.calories = h.calories;
    }

    /**
     * The device address serves as both app database id and serial number, and the device type is
     * fixed to DAO.
     */
    public RealTimeStep(String address, com.ralbero.idtapi.StepHistory h) {
        setAppDbId(address);
        serialNumber = address;
        this.deviceType = Device.DeviceType.DAO;
        if(h.timestamp!=null)
            this.timestamp = h.timestamp;
        this.step = h.step;
        this.distance = h.distance;
        this.runtime = h.runtime;
        this.calories = h.calories;
    }

    public RealTimeStep(String address, com.ralbero.mitacsdk.StepHistory h) {
        setAppDbId(address);
        serialNumber = address;
        this.deviceType = Device.DeviceType.QI;
        if(h.timestamp!=null)
            this.timestamp = h.timestamp;
        this.step = h.step;
        this.distance = h.distance;
        this.runtime = h.runtime;
        this.calories = h.calories;

        // Only the QI history carries a time zone; when it is null or its text is empty, the
        // default zone set at construction is kept. Non-numeric text makes Double.parseDouble
        // throw NumberFormatException out of the constructor.
        if(h.eTimeZone != null) {
            String tz = h.eTimeZone.toString();
            if(!TextUtils.isEmpty(tz)){
                double d = Double.parseDouble(tz);
                int offset = (int)(d * 60 * 60 * 10);
                // The first ID that shares the computed raw offset becomes the new zone's ID.
                String[] ids = TimeZone.getAvailableIDs(offset);
                timezone = new RealmableTimeZone(offset, ids[0]);
            }
        }
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public RealmableTimeZone getTimezone() {
        return timezone;
    }

    public void setTimezone(RealmableTimeZone timezone) {
        this.timezone = timezone;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public long getStep() {
        return step;
    }

    public void setStep(long step) {
        this.step = step;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public long getRuntime() {
        return runtime;
    }

    public void setRuntime(long runtime) {
        this.runtime = runtime;
    }

    public long getCalories() {
        return calories;
    }

    public void setCalories(long calories) {
        this.calories = calories;
    }

    public Device.DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(Device.DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public JSONObject toJson() throws IllegalAccessException, JSONException {
        JSONObject jObj = super.toJson();
        // The nested time zone object from the base JSON is replaced by two flat keys, its ID and
        // raw offset, and the timestamp is written as milliseconds since the epoch; fromJson
        // expects exactly these keys.
        jObj.remove("timezone");
        jObj.put("timezone_id", timezone.getID());
        jObj.put("timezone_offset", timezone.getRawOffset());
        jObj.put("timestamp", timestamp.getTime());
        return jObj;
    }

    @Override
    public void fromJson(JSONObject jObj) throws JSONException, IllegalAccessException {
        // Runs first so the time zone and timestamp read afterwards override whatever the base
        // restored; a missing timezone_offset, timezone_id or timestamp key makes getInt,
        // getString or getLong throw JSONException.
        super.fromJson(jObj);
        timezone = new RealmableTimeZone(jObj.getInt("timezone_offset"), jObj.getString("timezone_id"));
        timestamp = new Date(jObj.getLong("timestamp"));
    }

    @Override
    public boolean isIgnoreForDB(Field field) {
        // No field is excluded from the database mapping.
        return false;
    }

    @Override
    public RealmParser getRealmParser() {
        // Stays null when the RealmParser constructor throws NoSuchMethodException; toRealmDBModel
        // calls toDBModel on whatever is returned.
        RealmParser rp = null;
        try {
            rp =  new RealmParser(RealTimeStep.class, RealTimeStepDBModel.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return rp;
    }

    @Override
    public RealmModel toRealmDBModel() throws InvocationTargetException, NoSuchMethodException, NoSuchFieldException, InstantiationException, IllegalAccessException {
        return getRealmParser().toDBModel(this);
    }

    @Override
    public String toString() {
        return "RealTimeStep{" +
                "deviceType=" + deviceType +
                ", serialNumber='" + serialNumber + '\'' +
                ", timestamp=" + timestamp +
                ", step=" + step +
                ", distance=" + distance +
                ", runtime=" + runtime +
                ", calories=" + calories +
                ", timezone=" + timezone +
                '}';
    }
}
