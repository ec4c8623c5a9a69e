/*
 * Holds one night's sleep record from a wearable and converts it between the device SDK types,
 * JSON and a Realm database model. Two constructors take a record from either device SDK, tag the
 * device type, copy the timings and derive awake time and efficiency. When reported sleep exceeds
 * time in bed they clamp it, and when bed time is zero or less they skip the division; both cases
 * are reported to Crashlytics. toJson and fromJson extend the base class's JSON with the dates and
 * the time zone. getRealmParser pairs the class with SleepHistoryDBModel. merge and average let
 * callers sum several records and then divide them into a mean.
 */
package com.pelraro.hehahealth.flux.classes;

import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.pelraro.db.realm.RealmParser;
import com.pelraro.db.realm.Realmable;
import com.pelraro.hehahealth.db.realmdbmodel.SleepHistoryDBModel;
import com.pelraro.hehahealth.flux.store.SleepStore;

import io.realm.RealmModel;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SleepHistory extends StoreModel implements Realmable {

    /**
     * Serial number that marks a record as generated data; isFakeData matches it even when the
     * fakeData flag was not stored.
     */
    public static final String SERIAL_NUMBER_FAKE_DATA = "fakeData";

    private String serialNumber;
    private Device.DeviceType deviceType;
    private Date startTime = new Date();
    private Date endTime = new Date();
    private int totalBedTime = 0;
    private int latency = 0;
    private int awakeCount = 0;
    private int efficiency = 0;
    private int sleepPeriod = 0;
    private double sleepDuration = 0;
    private double awakeDuration = 0;
    private RealmableTimeZone timezone = new RealmableTimeZone();
    private boolean checkedAPI;
    /**
     * Stores the ordinal of a SleepStore.SleepMode, defaulting to ALL, so reordering that enum
     * changes the meaning of saved values.
     */
    private int type = SleepStore.SleepMode.ALL.ordinal();
    /**
     * Kept out of the database by isIgnoreForDB, so after a reload only the serial number check in
     * isFakeData can mark the record.
     */
    private boolean fakeData;

    public SleepHistory() {
    }

    public SleepHistory(String serialNumber, com.ralbero.idtapi.SleepHistory sleepHistory) {
        this.serialNumber = serialNumber;
        this.deviceType = Device.DeviceType.DAO;
        // The Date constructor counts years from 1900, hence the subtraction; month, day and clock
        // values are passed through unchanged. The end time is taken from the preset wake-up time.
        startTime = new Date(sleepHistory.goBedTime.year - 1900, sleepHistory.goBedTime.month, sleepHistory.goBedTime.monthDay, sleepHistory.goBedTime.hour, sleepHistory.goBedTime.minute, sleepHistory.goBedTime.second);
        endTime = new Date(sleepHistory.presetWakeupTime.year - 1900, sleepHistory.presetWakeupTime.month, sleepHistory.presetWakeupTime.monthDay, sleepHistory.presetWakeupTime.hour, sleepHistory.presetWakeupTime.minute, sleepHistory.presetWakeupTime.second);
        totalBedTime = sleepHistory.inBedMinutes;
        latency = 0;
        awakeCount = sleepHistory.timesAwake;
        sleepPeriod = sleepHistory.fallAlsleepMinutes;
        sleepDuration = sleepHistory.actualSleepMinutes;

        // Efficiency is sleep as a percentage of bed time, e.g. 390 of 480 minutes gives 39000/480
        // = 81.25, rounded to 81. Above 100, sleep is capped at bed time and awake time set to 0.
        // A bed time of zero or less skips the division. Both cases attach the raw and adjusted
        // values as custom keys and log a non-fatal exception.
        if (totalBedTime > 0) {
            efficiency = (int) Math.round((sleepDuration * 100) / (double) totalBedTime);
            if (efficiency > 100) {
                sleepDuration = sleepHistory.inBedMinutes;
                awakeDuration = 0;
                efficiency = 100;

                Crashlytics.setInt("device total time", sleepHistory.inBedMinutes);
                Crashlytics.setInt("device quality time", sleepHistory.actualSleepMinutes);
                Crashlytics.setInt("device awake time", sleepHistory.actualAwakeMinutes);
                Crashlytics.setInt("updated total time", totalBedTime);
                Crashlytics.setDouble("updated quality time", sleepDuration);
                Crashlytics.setDouble("updated awake time", awakeDuration);
                Crashlytics.setFloat("updated efficiency", efficiency);
                Crashlytics.logException(new Exception("Invalid Sleep from Dao"));
            } else {
                // Awake time is the part of bed time not spent asleep, e.g. 480 - 390 = 90
                // minutes.
                awakeDuration = sleepHistory.inBedMinutes - sleepHistory.actualSleepMinutes;
            }
        } else {
            awakeDuration = 0;
            efficiency = 0;

            Crashlytics.setInt("device total time", sleepHistory.inBedMinutes);
            Crashlytics.setInt("device quality time", sleepHistory.actualSleepMinutes);
            Crashlytics.setInt("device awake time", sleepHistory.actualAwakeMinutes);
            Crashlytics.setInt("updated total time", totalBedTime);
            Crashlytics.setDouble("updated quality time", sleepDuration);
            Crashlytics.setDouble("updated awake time", awakeDuration);
            Crashlytics.setFloat("updated efficiency", efficiency);
            Crashlytics.logException(new Exception("Invalid Sleep from Dao"));
        }


    }

    public SleepHistory(String serialNumber, com.ralbero.mitacsdk.SleepHistory sleepHistory) {
        this.serialNumber = serialNumber;
        this.deviceType = Device.DeviceType.QI;
        this.startTime = sleepHistory.StartTime;
        this.endTime = sleepHistory.EndTime;
        this.totalBedTime = sleepHistory.TotalBedTime;
        this.latency = sleepHistory.Latency;
        this.awakeCount = sleepHistory.AwakenCount;
        this.sleepPeriod = sleepHistory.PeriodTime;
        this.sleepDuration = sleepHistory.SleepDuration;

        // Same checks as the other constructor. For example, 500 minutes of sleep in 480 in bed
        // rounds to 104, so sleep becomes 480, awake 0 and efficiency 100. The SDK's own awake and
        // efficiency values are logged beside the adjusted ones.
        if (totalBedTime > 0) {
            efficiency = (int) Math.round((sleepDuration * 100) / (double) totalBedTime);
            if (efficiency > 100) {
                sleepDuration = sleepHistory.TotalBedTime;
                awakeDuration = 0;
                efficiency = 100;

                Crashlytics.setInt("total time", sleepHistory.TotalBedTime);
                Crashlytics.setFloat("quality time", sleepHistory.SleepDuration);
                Crashlytics.setFloat("awake time", sleepHistory.AwakenDuration);
                Crashlytics.setFloat("efficiency", sleepHistory.Efficiency);
                Crashlytics.setInt("updated total time", totalBedTime);
                Crashlytics.setDouble("updated quality time", sleepDuration);
                Crashlytics.setDouble("updated awake time", awakeDuration);
                Crashlytics.setFloat("updated efficiency", efficiency);
                Crashlytics.logException(new Exception("Invalid Sleep from Qi"));
            } else {
                awakeDuration = sleepHistory.TotalBedTime - sleepHistory.SleepDuration;
            }
        } else {
            awakeDuration = 0;
            efficiency = 0;

            Crashlytics.setInt("total time", sleepHistory.TotalBedTime);
            Crashlytics.setFloat("quality time", sleepHistory.SleepDuration);
            Crashlytics.setFloat("awake time", sleepHistory.AwakenDuration);
            Crashlytics.setFloat("efficiency", sleepHistory.Efficiency);
            Crashlytics.setInt("updated total time", totalBedTime);
            Crashlytics.setDouble("updated quality time", sleepDuration);
            Crashlytics.setDouble("updated awake time", awakeDuration);
            Crashlytics.setFloat("updated efficiency", efficiency);
            Crashlytics.logException(new Exception("Invalid Sleep from Qi"));
        }
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Device.DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(Device.DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public int getTotalBedTime() {
        return totalBedTime;
    }

    public void setTotalBedTime(int totalBedTime) {
        this.totalBedTime = totalBedTime;
    }

    public int getLatency() {
        return latency;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }

    public int getAwakeCount() {
        return awakeCount;
    }

    public void setAwakeCount(int awakeCount) {
        this.awakeCount = awakeCount;
    }

    /**
     * Recomputed from bed time and sleep duration on each call rather than read from the stored
     * field, so a value given to setEfficiency is not what this returns. A bed time of zero or
     * less yields 0 instead of dividing by zero.
     */
    public int getEfficiency() {
        if (totalBedTime <= 0) {
            return 0;
        }
        return (int) Math.round((sleepDuration * 100) / (double) totalBedTime);
    }

    public void setEfficiency(int efficiency) {
        this.efficiency = efficiency;
    }

    public int getSleepPeriod() {
        return sleepPeriod;
    }

    public void setSleepPeriod(int sleepPeriod) {
        this.sleepPeriod = sleepPeriod;
    }

    public double getSleepDuration() {
        return sleepDuration;
    }

    public void setSleepDuration(double sleepDuration) {
        this.sleepDuration = sleepDuration;
    }

    public double getAwakeDuration() {
        return awakeDuration;
    }

    public void setAwakeDuration(double awakeDuration) {
        this.awakeDuration = awakeDuration;
    }

    public RealmableTimeZone getTimezone() {
        return timezone;
    }

    public void setTimezone(RealmableTimeZone timezone) {
        this.timezone = timezone;
    }

    public boolean isCheckedAPI() {
        return checkedAPI;
    }

    public void setCheckedAPI(boolean checkedAPI) {
        this.checkedAPI = checkedAPI;
    }

    public boolean isFakeData() {
        // True when either the flag is set or the serial number equals SERIAL_NUMBER_FAKE_DATA.
        // Calling equals on the constant also copes with a null serial number.
        return fakeData || SERIAL_NUMBER_FAKE_DATA.equals(serialNumber);
    }

    public void setFakeData(boolean fakeData) {
        this.fakeData = fakeData;
    }

    @Override
    public JSONObject toJson() throws IllegalAccessException, JSONException {
        // Starts from the base class's JSON and adds the dates as epoch milliseconds and the time
        // zone as its id and raw offset, the same keys fromJson reads back.
        JSONObject object = super.toJson();
        object.put("startTime", startTime.getTime());
        object.put("endTime", endTime.getTime());
        object.put("timezone_id", timezone.getID());
        object.put("timezone_offset", timezone.getRawOffset());
        return object;
    }

    @Override
    public void fromJson(JSONObject data) throws JSONException, IllegalAccessException {
        super.fromJson(data);
        // getLong, getInt and getString throw JSONException when a key is missing, so input must
        // carry all four date and time zone keys.
        startTime = new Date(data.getLong("startTime"));
        endTime = new Date(data.getLong("endTime"));
        timezone = new RealmableTimeZone(data.getInt("timezone_offset"),
                data.getString("timezone_id"));
        // The device type is written under its name.
        deviceType = data.has("deviceType") ? Device.DeviceType.valueOf(data.getString("deviceType")) : null;
    }

    @Override
    public boolean isIgnoreForDB(Field field) {
        // Matches by field name, so renaming the fakeData field would bring it into the database
        // mapping.
        return field.getName().equals("fakeData");
    }

    @Override
    public RealmParser getRealmParser() {
        RealmParser realmParser = null;
        try {
            // On NoSuchMethodException the stack trace is printed and null is returned.
            realmParser = new RealmParser<>(SleepHistory.class, SleepHistoryDBModel.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return realmParser;
    }

    @Override
    public RealmModel toRealmDBModel() throws InvocationTargetException, NoSuchMethodException, NoSuchFieldException, InstantiationException, IllegalAccessException {
        // Converts through the parser from getRealmParser, which builds a new parser on each call.
        return (RealmModel) getRealmParser().toDBModel(this);
    }

    @Override
    public boolean equals(Object obj) {
        boolean result;

        if (obj instanceof SleepHistory) {
            SleepHistory otherHistory = (SleepHistory) obj;
            // Records match on serial number, end time, bed time, sleep duration, computed
            // efficiency and awake count. Start time, device type, time zone and type are not
            // compared. TextUtils.equals treats two null serial numbers as equal.
            result = TextUtils.equals(this.getSerialNumber(), ((SleepHistory)obj).getSerialNumber())
                    && this.getEndTime().equals(otherHistory.getEndTime())
                    && this.getTotalBedTime() == otherHistory.getTotalBedTime()
                    && this.getSleepDuration() == otherHistory.getSleepDuration()
                    && this.getEfficiency() == otherHistory.getEfficiency()
                    && this.getAwakeCount() == otherHistory.getAwakeCount();
        } else {
            result = super.equals(obj);
        }
        return result;
    }

    public void merge(SleepHistory record) {
        // Adds the other record's durations and counts into this one. Dates, time zone, device
        // type and serial number keep this record's values, and efficiency follows from the summed
        // sleep and bed time through getEfficiency.
        this.setTotalBedTime(this.getTotalBedTime() + record.getTotalBedTime());
        this.setSleepDuration(this.getSleepDuration() + record.getSleepDuration());
        this.setAwakeCount(this.getAwakeCount() + record.getAwakeCount());
        this.setSleepPeriod(this.getSleepPeriod() + record.getSleepPeriod());
        this.setAwakeDuration(this.getAwakeDuration() + record.getAwakeDuration());
        this.setLatency(this.getLatency() + record.getLatency());
    }

    public void average(int dividedBy) {
        // A zero or negative divisor becomes 1, leaving the values unchanged instead of throwing
        // or flipping their sign.
        if (dividedBy <= 0) {
            dividedBy = 1;
        }
        // Integer fields truncate, e.g. 961 bed minutes over 2 records gives 480, while the double
        // durations keep their fractions.
        this.setTotalBedTime(this.getTotalBedTime() / dividedBy);
        this.setLatency(this.getLatency() / dividedBy);
        this.setAwakeCount(this.getAwakeCount() / dividedBy);
        this.setSleepPeriod(this.getSleepPeriod() / dividedBy);
        this.setAwakeDuration(this.getAwakeDuration() / dividedBy);
        this.setSleepDuration(this.getSleepDuration() / dividedBy);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
