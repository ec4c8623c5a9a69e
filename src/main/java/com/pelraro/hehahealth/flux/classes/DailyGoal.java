/*
 * Holds a device's daily activity targets and can be converted to a Realm database model. The
 * defaults are 10000 steps and zero calories, distance and run time. The nested DistanceUnit enum
 * is also used by Device for its distance setting.
 */
package com.pelraro.hehahealth.flux.classes;

import com.pelraro.db.realm.RealmParser;
import com.pelraro.db.realm.Realmable;
import com.pelraro.hehahealth.db.realmdbmodel.DailyGoalDBModel;

import io.realm.RealmModel;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public class DailyGoal
        extends StoreModel
        implements Realmable {

    /**
     * Stored by its lower-case value; fromValue needs an exact match, so "Mile" or "miles" yields
     * KM.
     */
    public enum DistanceUnit {
        KM("km"),
        MILE("mile");

        public String value;

        DistanceUnit(String s) {
            this.value = s;
        }

        public static DistanceUnit fromValue(String value) {
            for (DistanceUnit u : DistanceUnit.values()) {
                if (u.value.equals(value)) {
                    return u;
                }
            }
            return KM;
        }
    }

    public DailyGoal() {

    }

    /**
     * Field initializers run before this body, so the four arguments replace the defaults. For
     * example, passing 0 for steps gives a goal of 0, not 10000.
     */
    public DailyGoal(int steps, double calories, double distance, double runtime) {
        this.steps = steps;
        this.calories = calories;
        this.distance = distance;
        this.runtime = runtime;
    }

    private int steps = 10000;
    private double calories = 0.0;
    private double distance = 0.0;
    private double runtime = 0.0;

    public int getSteps() {
        return steps;
    }

    public void setSteps(int _steps) {
        this.steps = _steps;
    }

    public double getCalories() { return this.calories; }

    public void setCalories(double _calories) { this.calories = _calories; }

    public double getDistance() { return this.distance; }

    public void setDistance(double _distance) { this.distance = _distance; }

    public double getRuntime() { return this.runtime; }

    public void setRuntime(double _runtime) { this.runtime = _runtime; }

    /**
     * Only a field named deleted is reported as ignored; all four goal fields are included.
     */
    @Override
    public boolean isIgnoreForDB(Field field) {
        return (field.getName().equals("deleted"));
    }

    /**
     * A new parser is built per call; null is returned after a printed trace on
     * NoSuchMethodException.
     */
    @Override
    public RealmParser getRealmParser() {
        RealmParser realmParser = null;
        try {
            realmParser = new RealmParser<>(DailyGoal.class, DailyGoalDBModel.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return realmParser;
    }

    @Override
    public RealmModel toRealmDBModel() throws InvocationTargetException, NoSuchMethodException,
            NoSuchFieldException, InstantiationException, IllegalAccessException {
        // Delegates to the parser from getRealmParser, passing this goal.
        return this.getRealmParser().toDBModel(this);
    }
}
