/*
 * Holds one device clock reading (an instant, its time zone and a 12-hour display flag) and moves
 * it between three forms: JSON through toJson and fromJson, a Realm database model through
 * RealmParser, and text through toString, which reuses the JSON. The zone is kept as a
 * RealmableTimeZone. In JSON it is flattened into a raw offset and an ID, and fromJson reads those
 * two back to rebuild it. Until a constructor or setter replaces them, the fields hold the current
 * instant, a default RealmableTimeZone and 24-hour mode.
 */
package com.pelraro.hehahealth.flux.classes;

import android.text.format.Time;

import com.pelraro.db.realm.RealmParser;
import com.pelraro.db.realm.Realmable;
import com.pelraro.hehahealth.db.realmdbmodel.DeviceTimeDBModel;
import com.pelraro.hehahealth.utility.DateUtil;

import io.realm.RealmModel;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceTime extends StoreModel implements Realmable {

    private Date date = new Date();
    private RealmableTimeZone timezone = new RealmableTimeZone();
    private boolean twelveHrMode = false;

    public DeviceTime() {
        super();
    }

    /**
     * Passing true to toMillis makes Android's Time ignore its isDst flag and work out daylight
     * saving itself. This path never sets twelveHrMode, so it stays false.
     */
    public DeviceTime(Time time) {
        super();

        this.setDate(new Date(time.toMillis(true)));
        this.setTimezone(new RealmableTimeZone(TimeZone.getTimeZone(time.timezone)));
    }

    public DeviceTime(Date date, TimeZone timezone, boolean _12hrmode) {
        super();

        this.setDate(date);
        this.setTimezone(new RealmableTimeZone(timezone));
        this.setTwelveHrMode(_12hrmode);
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public RealmableTimeZone getTimezone() {
        return timezone;
    }

    public void setTimezone(RealmableTimeZone timezone) {
        this.timezone = timezone;
    }

    public boolean isTwelveHrMode() {
        return twelveHrMode;
    }

    public void setTwelveHrMode(boolean twelveHrMode) {
        this.twelveHrMode = twelveHrMode;
    }

    @Override
    public JSONObject toJson() throws IllegalAccessException, JSONException {
        JSONObject json = super.toJson();
        // Written as Date.toString() text, which fromJson parses back in the same pattern; change
        // both sides together.
        json.put("date", this.date.toString());

        // Drops any timezone entry the base serialization produced, so the zone appears only as
        // the offset and ID pair that fromJson expects.
        json.remove("timezone");
        json.put("timezone_offset", this.timezone.getRawOffset());
        json.put("timezone_id", this.timezone.getID());

        json.put("twelveHrMode", this.twelveHrMode);

        return json;
    }

    @Override
    public void fromJson(JSONObject data) throws JSONException, IllegalAccessException {
        super.fromJson(data);

        // All three keys are required, and a missing one throws JSONException before the later
        // fields are assigned.
        this.date = parseDate(data.getString("date"));
        this.timezone = new RealmableTimeZone(data.getInt("timezone_offset"), data.getString("timezone_id"));
        this.twelveHrMode = data.getBoolean("twelveHrMode");
    }

    /**
     * Tries DateUtil's parser first and falls back to the Date(String) parser on ParseException.
     * Text that neither accepts makes the fallback throw IllegalArgumentException.
     */
    private static Date parseDate(String text) {
        try {
            return DateUtil.parseDateToString(text);
        } catch (ParseException e) {
            return new Date(text);
        }
    }

    @Override
    public boolean isIgnoreForDB(Field field) {
        // Only the field named deleted is left out of the database mapping.
        return field.getName().equals("deleted");
    }

    @Override
    public RealmParser getRealmParser() {
        // The parser is null when the RealmParser constructor throws NoSuchMethodException; the
        // stack trace is printed.
        RealmParser parser = null;
        try {
            parser = new RealmParser(DeviceTime.class, DeviceTimeDBModel.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return parser;
    }

    @Override
    public RealmModel toRealmDBModel() throws InvocationTargetException, NoSuchMethodException, NoSuchFieldException, InstantiationException, IllegalAccessException {
        return getRealmParser().toDBModel(this);
    }

    @Override
    public String toString() {
        // If JSON conversion throws, the base class's text is returned instead.
        try {
            return toJsonString();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return super.toString();
    }
}
