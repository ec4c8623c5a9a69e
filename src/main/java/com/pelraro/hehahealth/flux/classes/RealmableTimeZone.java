/*
 * Lets a SimpleTimeZone be stored in Realm through TimeZoneDBModel and written to JSON;
 * RealTimeStep keeps the time zone of each reading in one. The constructors pass straight through
 * to SimpleTimeZone. isIgnoreForDB limits the database mapping to the fields that TimeZoneDBModel
 * also declares.
 */
package com.pelraro.hehahealth.flux.classes;

import com.cedarsoftware.util.ReflectionUtils;
import com.pelraro.db.realm.RealmParser;
import com.pelraro.db.realm.Realmable;
import com.pelraro.hehahealth.db.realmdbmodel.TimeZoneDBModel;

import io.realm.RealmModel;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class RealmableTimeZone extends SimpleTimeZone implements Realmable {

    public RealmableTimeZone(){
        this(TimeZone.getDefault());
    }

    /**
     * Only the raw offset is kept, so tz's daylight saving rules are dropped, and tz's display
     * name, not its ID, becomes this zone's ID.
     */
    public RealmableTimeZone(TimeZone tz){
        this(tz.getRawOffset(), tz.getDisplayName());
    }

    public RealmableTimeZone(int offset, String id) {
        super(offset, id);
    }

    public RealmableTimeZone(int offset, String id, int startMonth, int startDay, int startDayOfWeek, int startTime, int endMonth, int endDay, int endDayOfWeek, int endTime) {
        super(offset, id, startMonth, startDay, startDayOfWeek, startTime, endMonth, endDay, endDayOfWeek, endTime);
    }

    public RealmableTimeZone(int offset, String id, int startMonth, int startDay, int startDayOfWeek, int startTime, int endMonth, int endDay, int endDayOfWeek, int endTime, int daylightSavings) {
        super(offset, id, startMonth, startDay, startDayOfWeek, startTime, endMonth, endDay, endDayOfWeek, endTime, daylightSavings);
    }

    public RealmableTimeZone(int offset, String id, int startMonth, int startDay, int startDayOfWeek, int startTime, int startTimeMode, int endMonth, int endDay, int endDayOfWeek, int endTime, int endTimeMode, int daylightSavings) {
        super(offset, id, startMonth, startDay, startDayOfWeek, startTime, startTimeMode, endMonth, endDay, endDayOfWeek, endTime, endTimeMode, daylightSavings);
    }

    public JSONObject toJson() throws IllegalAccessException, JSONException {
        JSONObject jObj = new JSONObject();
        // Every field of the class and its superclasses, SimpleTimeZone's included, is written
        // under its own name.
        for(Field f : ReflectionUtils.getDeepDeclaredFields(getClass())){
            jObj.put(f.getName(), f.get(this));
        }

        return jObj;
    }

    /**
     * The platform's SimpleTimeZone may hold more private fields than TimeZoneDBModel stores; only
     * those the DB model has are written and read.
     */
    @Override
    public boolean isIgnoreForDB(Field field) {
        try {
            // getDeclaredField looks only at fields declared on TimeZoneDBModel itself, not on its
            // superclasses, and its NoSuchFieldException is the sign that the field is absent.
            TimeZoneDBModel.class.getDeclaredField(field.getName());
            return false;
        } catch (NoSuchFieldException e) {
            return true;
        }
    }

    @Override
    public String toJsonString() throws IllegalAccessException, JSONException {
        return toJson().toString();
    }

    @Override
    public RealmParser getRealmParser() {
        RealmParser rp = null;
        try {
            // Stays null when the RealmParser constructor throws NoSuchMethodException;
            // toRealmDBModel calls toDBModel on whatever is returned.
            rp = new RealmParser(RealmableTimeZone.class, TimeZoneDBModel.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return rp;
    }

    @Override
    public RealmModel toRealmDBModel() throws InvocationTargetException, NoSuchMethodException, NoSuchFieldException, InstantiationException, IllegalAccessException {
        return getRealmParser().toDBModel(this);
    }
}
