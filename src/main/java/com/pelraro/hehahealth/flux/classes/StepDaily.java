/*
 * Holds one day's step totals for a member and converts it to and from JSON and a Realm database
 * model. Setters clamp calories, distance and duration at zero and steps to the range 0 to 100000,
 * so values set through them stay in range. toJson and fromJson extend the base class's JSON with
 * the date as epoch milliseconds, and getRealmParser pairs the class with StepDailyDBModel.
 */
package com.pelraro.hehahealth.flux.classes;

import com.pelraro.db.realm.RealmParser;
import com.pelraro.db.realm.Realmable;
import com.pelraro.hehahealth.db.realmdbmodel.StepDailyDBModel;

import io.realm.RealmModel;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class StepDaily extends StoreModel implements Realmable {

    /**
     * Starts null and toJson calls getTime on it, so it must be set before serializing.
     */
    private Date date = null;
    private String memberId = null;
    private double calories = 0;
    private double distance = 0;
    private double duration = 0;
    private long steps = 0;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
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

    public void setCalories(double calories) {
        // Negative input is stored as 0.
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

    public void setSteps(long steps) {
        // Clamps into 0 to 100000, e.g. -5 becomes 0 and 250000 becomes 100000.
        this.steps = Math.max(0, Math.min(steps, 100000L));
    }

    @Override
    public JSONObject toJson() throws IllegalAccessException, JSONException {
        JSONObject object = super.toJson();
        object.put("date", date.getTime());
        return object;
    }

    @Override
    public void fromJson(JSONObject data) throws JSONException, IllegalAccessException {
        super.fromJson(data);
        // getLong throws JSONException when the date key is missing.
        date = new Date(data.getLong("date"));
    }

    @Override
    public boolean isIgnoreForDB(Field field) {
        // No field is excluded, so every field goes into the Realm mapping.
        return false;
    }

    @Override
    public RealmParser getRealmParser() {
        RealmParser realmParser = null;
        try {
            // On NoSuchMethodException the stack trace is printed and null is returned.
            realmParser = new RealmParser<>(StepDaily.class, StepDailyDBModel.class);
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
}
