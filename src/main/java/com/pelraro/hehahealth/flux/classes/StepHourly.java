/*
 * Turns one step-history entry from any of three device SDKs into an hourly activity record that
 * also carries running daily totals. Each SDK-specific constructor copies the hourly values and
 * cumulative totals through MathUtil.clamp. It then checks the raw inputs and sends a
 * NumberUnderflowException or NumberOverflowException to Crashlytics, carrying the record's JSON
 * snapshot. JSON conversion reuses StoreModel's reflection, with deviceType and timezone rewritten
 * into plain values, and getRealmParser and toRealmDBModel map the object onto StepHourlyDBModel
 * for Realm storage. Most setters floor values at zero, so objects built or copied through them
 * keep non-negative counts.
 */
package com.pelraro.hehahealth.flux.classes;

import com.crashlytics.android.Crashlytics;
import com.ralbero.idtapi.StepHistory;
import com.ralbero.mitacsdk.QuanotraAttributes;
import com.pelraro.db.realm.RealmParser;
import com.pelraro.db.realm.Realmable;
import com.pelraro.exception.NumberOverflowException;
import com.pelraro.exception.NumberUnderflowException;
import com.pelraro.hehahealth.db.realmdbmodel.StepHourlyDBModel;
import com.pelraro.hehahealth.flux.InappSDKHandler;
import com.pelraro.libcore.MathUtil;

import io.realm.RealmModel;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class StepHourly extends StoreModel implements Realmable {

    public static final int MINUTE_MAX = 200;
    /**
     * Upper bound passed to MathUtil.clamp for the four per-hour values in every device
     * constructor; the raw step count is also compared against it to decide on an overflow report.
     */
    private static final int HOURLY_MAX = 12000; // 12k max for one hour
    /**
     * Bound for the four cumulative totals in the constructors and for setSteps, which uses this
     * daily limit rather than HOURLY_MAX.
     */
    private static final int DAILY_MAX = 100000;

    private String memberId = null;
    private String serialNumber;
    private double calories = 0;
    private double distance = 0;
    private double duration = 0;
    private long steps = 0;
    private long walkingTime = 0; // millisecond
    private String deviceId = null;
    /**
     * Default for records made with the no-argument constructor; each device constructor
     * overwrites it, and toJson writes it as the enum ordinal.
     */
    private Device.DeviceType deviceType = Device.DeviceType.ANDROID_INAPP_CP;
    private int stepType = 0;
    /**
     * Replaced only by the Qi constructor when the device reports a known zone; toJson flattens it
     * into timezone_offset and timezone_id.
     */
    private RealmableTimeZone timezone = new RealmableTimeZone();

    /**
     * Running totals passed in by the caller with the hourly entry; they are bounded by DAILY_MAX
     * on construction but not compared in equals, so two records that differ only here compare
     * equal.
     */
    private long cumulativeSteps = 0;
    private double cumulativeCalories = 0;
    private double cumulativeDistance = 0;
    private double cumulativeDuration = 0;

    private boolean computed = false;

    /**
     * Realtime-derived values; only the step setter floors at zero, and all four take part in
     * equals.
     */
    private long realTimeCalculatedStep = 0;
    private double realTimeCalculatedCalories = 0;
    private double realTimeCalculatedDistance = 0;
    private double realTimeCalculatedDuration = 0;


    public StepHourly() {

    }

    /**
     * Builds a record for a DAO device, with deviceType fixed to DAO and deviceId mirroring the
     * serial number. Only negative hourly inputs and an hourly step count above HOURLY_MAX are
     * reported here; out-of-range cumulative totals are bounded without a report.
     */
    public StepHourly(String serialNumber, StepHistory stepHistory, long cumulativeSteps, double cumulativeCalories, double cumulativeDistance, double cumulativeDuration) {
        this.serialNumber = serialNumber;
        this.deviceType = Device.DeviceType.DAO;
        this.deviceId = serialNumber;
        this.calories = MathUtil.clamp(stepHistory.calories, 0, HOURLY_MAX);
        this.distance = MathUtil.clamp(stepHistory.distance, 0f, HOURLY_MAX);
        this.duration = MathUtil.clamp(stepHistory.runtime, 0, HOURLY_MAX);
        this.steps = MathUtil.clamp(stepHistory.step, 0, HOURLY_MAX);

        // Epoch milliseconds from the timestamp; Math.max keeps a pre-1970 time from being stored
        // as negative, and a null timestamp leaves walkingTime at 0.
        if (stepHistory.timestamp != null)
            this.walkingTime = Math.max(0, stepHistory.timestamp.getTime());

        this.cumulativeSteps = MathUtil.clamp(cumulativeSteps, 0, DAILY_MAX);
        this.cumulativeCalories = MathUtil.clamp(cumulativeCalories, 0.0f, (double) DAILY_MAX);
        this.cumulativeDistance = MathUtil.clamp(cumulativeDistance, 0.0f, (double) DAILY_MAX);
        this.cumulativeDuration = MathUtil.clamp(cumulativeDuration, 0.0f, (double) DAILY_MAX);

        // The check reads the raw stepHistory values, but toJsonString runs after the fields were
        // assigned, so the logged snapshot holds the stored values rather than the raw ones that
        // triggered the report.
        if (stepHistory.calories < 0 || stepHistory.distance < 0 || stepHistory.runtime < 0 || stepHistory.step < 0) {

            try {
                // The source key labels the report with the device family and serial number; the
                // same key is set again before the overflow report.
                Crashlytics.setString("source", "dao " + serialNumber);
                Crashlytics.logException(new NumberUnderflowException(this.toJsonString()));
            } catch (IllegalAccessException | JSONException e) {
                e.printStackTrace();
            }
        }

        // Example: a raw step count of 15000 is above HOURLY_MAX (12000), so it is reported even
        // though the steps field was already bounded above.
        if (stepHistory.step > HOURLY_MAX) {

            try {
                Crashlytics.setString("source", "dao " + serialNumber);
                Crashlytics.logException(new NumberOverflowException(this.toJsonString()));
            } catch (IllegalAccessException | JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds a record from the in-app step SDK, taking the device type from the InappSDKHandler
     * singleton at the moment the record is made. Besides the hourly step count, any cumulative
     * total above DAILY_MAX also triggers an overflow report.
     */
    public StepHourly(String serialNumber, com.ralbero.inappstepsdk.StepHistory stepHistory, long cumulativeSteps, double cumulativeCalories, double cumulativeDistance, double cumulativeDuration) {
        this.serialNumber = serialNumber;
        this.deviceType = InappSDKHandler.instance().getDeviceType();
        this.deviceId = serialNumber;
        this.calories = MathUtil.clamp(stepHistory.calories, 0, HOURLY_MAX);
        this.distance = MathUtil.clamp(stepHistory.distance, 0f, HOURLY_MAX);
        this.duration = MathUtil.clamp(stepHistory.runtime, 0, HOURLY_MAX);
        this.steps = MathUtil.clamp(stepHistory.step, 0, HOURLY_MAX);
        // stepHistory.timestamp must be non-null here, because getTime is called on it without a
        // check.
        this.walkingTime = Math.max(0, stepHistory.timestamp.getTime());

        this.cumulativeSteps = MathUtil.clamp(cumulativeSteps, 0, DAILY_MAX);
        this.cumulativeCalories = MathUtil.clamp(cumulativeCalories, 0.0f, (double) DAILY_MAX);
        this.cumulativeDistance = MathUtil.clamp(cumulativeDistance, 0.0f, (double) DAILY_MAX);
        this.cumulativeDuration = MathUtil.clamp(cumulativeDuration, 0.0f, (double) DAILY_MAX);

        if (stepHistory.calories < 0 || stepHistory.distance < 0 || stepHistory.runtime < 0 || stepHistory.step < 0) {
            try {
                Crashlytics.setString("source", "inapp " + serialNumber);
                Crashlytics.logException(new NumberUnderflowException(this.toJsonString()));
            } catch (IllegalAccessException | JSONException e) {
                e.printStackTrace();
            }
        }

        // Compares the caller's raw cumulative arguments, not the bounded fields; for example, a
        // cumulativeSteps of 100001 is bounded when stored yet still reported.
        if (stepHistory.step > HOURLY_MAX || cumulativeSteps > DAILY_MAX || cumulativeCalories > (double) DAILY_MAX || cumulativeDistance > (double) DAILY_MAX || cumulativeDuration > (double) DAILY_MAX) {
            try {
                Crashlytics.setString("source", "inapp " + serialNumber);
                Crashlytics.logException(new NumberOverflowException(this.toJsonString()));
            } catch (IllegalAccessException | JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a record from the Qi SDK, which also supplies a timezone and a raw accumulated step
     * count, accum_step; accum_step is not stored and is only checked for the underflow and
     * overflow reports.
     */
    public StepHourly(String serialNumber, com.ralbero.mitacsdk.StepHistory stepHistory, long cumulativeSteps, double cumulativeCalories, double cumulativeDistance, double cumulativeDuration) {
        this.serialNumber = serialNumber;
        this.deviceType = Device.DeviceType.QI;
        this.deviceId = serialNumber;
        this.calories = MathUtil.clamp(stepHistory.calories, 0, HOURLY_MAX);
        this.distance = MathUtil.clamp(stepHistory.distance, 0f, HOURLY_MAX);
        this.duration = MathUtil.clamp(stepHistory.runtime, 0, HOURLY_MAX);
        this.steps = MathUtil.clamp(stepHistory.step, 0, HOURLY_MAX);

        // Without a timestamp walkingTime stays 0; a present timestamp is stored as-is, without
        // the Math.max used by the other constructors.
        if (stepHistory.timestamp != null)
            this.walkingTime = stepHistory.timestamp.getTime();

        this.cumulativeSteps = MathUtil.clamp(cumulativeSteps, 0, DAILY_MAX);
        this.cumulativeCalories = MathUtil.clamp(cumulativeCalories, 0.0f, (double) DAILY_MAX);
        this.cumulativeDistance = MathUtil.clamp(cumulativeDistance, 0.0f, (double) DAILY_MAX);
        this.cumulativeDuration = MathUtil.clamp(cumulativeDuration, 0.0f, (double) DAILY_MAX);


        // A null or TimeZone_UNKNOWN zone keeps the default RealmableTimeZone from the field
        // initialiser.
        if (stepHistory.eTimeZone != null && stepHistory.eTimeZone != QuanotraAttributes.ETimeZone.TimeZone_UNKNOWN) {
            String timezoneStr = stepHistory.eTimeZone.toString();

            // The enum's string form is parsed as a double and scaled by the factors shown;
            // TimeZone.getAvailableIDs then matches zones by raw offset in milliseconds, and the
            // first matching ID is kept with the offset.
            int offset = (int) (Double.parseDouble(timezoneStr) * 60 * 60 * 10);
            String timezoneID = TimeZone.getAvailableIDs(offset)[0];

            this.timezone = new RealmableTimeZone(offset, timezoneID);
        }


        // Also reports a negative accum_step, even though no stored field holds that value.
        if (stepHistory.calories < 0 || stepHistory.distance < 0 || stepHistory.runtime < 0 || stepHistory.step < 0 || stepHistory.accum_step < 0) {
            try {
                Crashlytics.setString("source", "qi " + serialNumber);
                Crashlytics.logException(new NumberUnderflowException(this.toJsonString()));
            } catch (IllegalAccessException | JSONException e) {
                e.printStackTrace();
            }
        }

        // accum_step is tested against DAILY_MAX alongside the caller's raw cumulative arguments.
        if (stepHistory.step > HOURLY_MAX || stepHistory.accum_step > DAILY_MAX || cumulativeSteps > DAILY_MAX || cumulativeCalories > (double) DAILY_MAX || cumulativeDistance > (double) DAILY_MAX || cumulativeDuration > (double) DAILY_MAX) {
            try {
                Crashlytics.setString("source", "qi " + serialNumber);
                Crashlytics.logException(new NumberOverflowException(this.toJsonString()));
            } catch (IllegalAccessException | JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public double getCalories() {
        return calories;
    }

    /**
     * This setter and the distance and duration setters floor at zero but apply no upper bound;
     * for example, setCalories(-2.5) stores 0.0.
     */
    public void setCalories(double calories) {
        this.calories = Math.max(0, calories);
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = Math.max(0, distance);
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = Math.max(0, duration);
    }

    public long getSteps() {
        return steps;
    }

    /**
     * Keeps steps within 0..DAILY_MAX: setSteps(150000) stores 100000 and setSteps(-5) stores 0.
     * StepHourlyMerged copies steps through this setter, so a copy is bounded the same way.
     */
    public void setSteps(long steps) {
        this.steps = Math.max(0, Math.min(steps, DAILY_MAX));
    }

    public long getWalkingTime() {
        return walkingTime;
    }

    /**
     * Negative epoch milliseconds are stored as 0.
     */
    public void setWalkingTime(long walkingTime) {
        this.walkingTime = Math.max(0, walkingTime);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Device.DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(Device.DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public int getStepType() {
        return stepType;
    }

    public void setStepType(int stepType) {
        this.stepType = stepType;
    }

    public RealmableTimeZone getTimezone() {
        return timezone;
    }

    public void setTimezone(RealmableTimeZone timezone) {
        this.timezone = timezone;
    }

    public long getCumulativeSteps() {
        return cumulativeSteps;
    }

    /**
     * Floors at zero only; the other three cumulative setters store their argument unchanged.
     */
    public void setCumulativeSteps(long cumulativeSteps) {
        this.cumulativeSteps = Math.max(0, cumulativeSteps);
    }

    public double getCumulativeCalories() {
        return cumulativeCalories;
    }

    public void setCumulativeCalories(double cumulativeCalories) {
        this.cumulativeCalories = cumulativeCalories;
    }

    public double getCumulativeDistance() {
        return cumulativeDistance;
    }

    public void setCumulativeDistance(double cumulativeDistance) {
        this.cumulativeDistance = cumulativeDistance;
    }

    public double getCumulativeDuration() {
        return cumulativeDuration;
    }

    public void setCumulativeDuration(double cumulativeDuration) {
        this.cumulativeDuration = cumulativeDuration;
    }

    public boolean isComputed() {
        return computed;
    }

    public void setComputed(boolean computed) {
        this.computed = computed;
    }

    public long getRealTimeCalculatedStep() {
        return realTimeCalculatedStep;
    }

    /**
     * Floors at zero; the realtime calories, distance and duration setters below accept any value.
     */
    public void setRealTimeCalculatedStep(long realTimeCalculatedStep) {
        this.realTimeCalculatedStep = Math.max(0, realTimeCalculatedStep);
    }

    public double getRealTimeCalculatedCalories() {
        return realTimeCalculatedCalories;
    }

    public void setRealTimeCalculatedCalories(double realTimeCalculatedCalories) {
        this.realTimeCalculatedCalories = realTimeCalculatedCalories;
    }

    public double getRealTimeCalculatedDistance() {
        return realTimeCalculatedDistance;
    }

    public void setRealTimeCalculatedDistance(double realTimeCalculatedDistance) {
        this.realTimeCalculatedDistance = realTimeCalculatedDistance;
    }

    public double getRealTimeCalculatedDuration() {
        return realTimeCalculatedDuration;
    }

    public void setRealTimeCalculatedDuration(double realTimeCalculatedDuration) {
        this.realTimeCalculatedDuration = realTimeCalculatedDuration;
    }

    @Override
    public JSONObject toJson() throws IllegalAccessException, JSONException {
        // The superclass adds every declared field by reflection, including the raw enum and the
        // timezone object; the lines below replace both with values that fromJson can read back.
        JSONObject retObj = super.toJson();

        // fromJson decodes this number with Device.DeviceType.fromValue, so the two must agree on
        // the numbering.
        retObj.put("deviceType", deviceType.ordinal());
        // With the object key gone, super.fromJson finds no "timezone" entry and leaves that field
        // alone.
        retObj.remove("timezone");
        retObj.put("timezone_offset", timezone.getRawOffset());
        retObj.put("timezone_id", timezone.getID());

        return retObj;
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException, IllegalAccessException {
        // Reflection restores most fields first; for deviceType the JSON holds an int, which the
        // superclass cannot assign to the enum field and skips, so it is set here explicitly.
        super.fromJson(jsonObject);
        deviceType = Device.DeviceType.fromValue(jsonObject.getInt("deviceType"));
        // getInt and getString throw JSONException if either key is absent, so the JSON must come
        // from this class's toJson.
        timezone = new RealmableTimeZone(jsonObject.getInt("timezone_offset"), jsonObject.getString("timezone_id"));
    }

    @Override
    public boolean isIgnoreForDB(Field declaredField) {
        return false;
    }

    @Override
    public RealmParser getRealmParser() {
        // A new parser is built on each call; if its constructor throws NoSuchMethodException, the
        // trace is printed and null is returned.
        RealmParser parser = null;
        try {
            parser = new RealmParser(StepHourly.class, StepHourlyDBModel.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return parser;
    }

    @Override
    public RealmModel toRealmDBModel() throws InvocationTargetException, NoSuchMethodException, NoSuchFieldException, InstantiationException, IllegalAccessException {
        // Dereferences the parser directly, so it needs getRealmParser to succeed.
        return (RealmModel) getRealmParser().toDBModel(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Records match on serial number, walking time, the four hourly values and the four
        // realtime values; cumulative totals, device, member and timezone are not compared. This
        // record's serial number must be non-null.
        if (obj instanceof StepHourly) {
            StepHourly stepHourly = (StepHourly) obj;
            return (
                    getSerialNumber().equals(stepHourly.getSerialNumber()) &&
                            getWalkingTime() == stepHourly.getWalkingTime() &&
                            getSteps() == stepHourly.getSteps() &&
                            getCalories() == stepHourly.getCalories() &&
                            getDistance() == stepHourly.getDistance() &&
                            getDuration() == stepHourly.getDuration() &&

                            getRealTimeCalculatedStep() == stepHourly.getRealTimeCalculatedStep() &&
                            getRealTimeCalculatedCalories() == stepHourly.getRealTimeCalculatedCalories() &&
                            getRealTimeCalculatedDistance() == stepHourly.getRealTimeCalculatedDistance() &&
                            getRealTimeCalculatedDuration() == stepHourly.getRealTimeCalculatedDuration());
        }

        // StoreModel does not override equals, so this is reference identity, which is false for
        // any object that is not a StepHourly.
        return super.equals(obj);
    }

    @Override
    public String toString() {
        // Includes the inherited appDbId but leaves out memberId, deviceType, stepType and
        // timezone.
        return "StepHourly{" +
                "appDbId='" + getAppDbId() + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", calories=" + calories +
                ", distance=" + distance +
                ", duration=" + duration +
                ", steps=" + steps +
                ", walkingTime=" + walkingTime +
                ", deviceId='" + deviceId + '\'' +

                ", cumulativeSteps=" + cumulativeSteps +
                ", cumulativeCalories=" + cumulativeCalories +
                ", cumulativeDistance=" + cumulativeDistance +
                ", cumulativeDuration=" + cumulativeDuration +
                ", computed=" + computed +

                ", realTimeCalculatedStep=" + realTimeCalculatedStep +
                ", realTimeCalculatedCalories=" + realTimeCalculatedCalories +
                ", realTimeCalculatedDistance=" + realTimeCalculatedDistance +
                ", realTimeCalculatedDuration=" + realTimeCalculatedDuration +
                '}';
    }
}
