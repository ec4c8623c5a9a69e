/*
 * Holds the body and display settings a device uses, with defaults for a new profile, and converts
 * to a Realm database model. Device owns one, creating a default instance up front and a fresh one
 * filled from a JSON string in its fromJson.
 */
package com.pelraro.hehahealth.flux.classes;

import com.pelraro.db.realm.RealmParser;
import com.pelraro.db.realm.Realmable;
import com.pelraro.hehahealth.db.realmdbmodel.DeviceProfileDBModel;

import io.realm.RealmModel;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public class DeviceProfile
        extends StoreModel
        implements Realmable {

    public DeviceProfile() {

    }

    /**
     * Defaults apply to every new profile: empty id, male, age 25, height 155, weight 56.0, the
     * five code fields at 0 and includeBMR on.
     */
    private String id = "";
    private boolean male = true;
    private int age = 25;
    private int height = 155;
    private double weight = 56;
    /**
     * These codes are plain ints, and the setters store any value without a range check, so
     * validation has to happen before they are set.
     */
    private int bmrType = 0;
    private int unit = 0;
    private int clock = 0;
    private int hand = 0;
    private int display = 0;
    private boolean includeBMR = true;

    public String getId() {
        return id;
    }

    public void setId(String _id) {
        this.id = _id;
    }

    public boolean isMale() {
        return male;
    }

    public void setMale(boolean male) {
        this.male = male;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int _age) {
        this.age = _age;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int _height) {
        this.height = _height;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double _weight) {
        this.weight = _weight;
    }

    public int getBmrType() {
        return bmrType;
    }

    public void setBmrType(int _bmrType) {
        this.bmrType = _bmrType;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int _unit) {
        this.unit = _unit;
    }

    public int getClock() {
        return clock;
    }

    public void setClock(int _clock) {
        this.clock = _clock;
    }

    public int getHand() {
        return hand;
    }

    public void setHand(int _hand) {
        this.hand = _hand;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int _display) {
        this.display = _display;
    }

    public boolean isIncludeBMR() {
        return includeBMR;
    }

    public void setIncludeBMR(boolean _includeBMR) {
        this.includeBMR = _includeBMR;
    }

    /**
     * Only a field named deleted is reported as ignored.
     */
    @Override
    public boolean isIgnoreForDB(Field field) {
        return (field.getName().equals("deleted"));
    }

    /**
     * A new parser is built per call; on NoSuchMethodException the trace is printed and null is
     * returned.
     */
    @Override
    public RealmParser getRealmParser() {
        RealmParser realmParser = null;
        try {
            realmParser = new RealmParser<>(DeviceProfile.class, DeviceProfileDBModel.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return realmParser;
    }

    @Override
    public RealmModel toRealmDBModel() throws InvocationTargetException, NoSuchMethodException,
            NoSuchFieldException, InstantiationException, IllegalAccessException {
        // Delegates to the parser from getRealmParser, passing this profile.
        return this.getRealmParser().toDBModel(this);
    }
}
