/*
 * Marks a StepHourly as a merged record kept in its own Realm table, StepHourlyMergedDBModel. It
 * copies a source record through the inherited setters, swaps the parser's class pair and drops
 * the serial number from equality.
 */
package com.pelraro.hehahealth.flux.classes;

import com.pelraro.db.realm.RealmParser;
import com.pelraro.hehahealth.db.realmdbmodel.StepHourlyMergedDBModel;

import io.realm.RealmModel;

import java.lang.reflect.InvocationTargetException;

public class StepHourlyMerged extends StepHourly {

    public StepHourlyMerged() {
    }

    /**
     * Copies each StepHourly field through the public setters, so their bounds apply again: steps
     * above DAILY_MAX become DAILY_MAX and negative calories become 0. StoreModel state is not
     * copied, so the copy gets a fresh appDbId and creation time, no serverDbId, and cleared sync
     * and deleted flags. The timezone object is shared with the source, not duplicated.
     */
    public StepHourlyMerged(StepHourly stepHourly) {
        super();
        this.setSerialNumber(stepHourly.getSerialNumber());
        this.setMemberId(stepHourly.getMemberId());
        this.setCalories(stepHourly.getCalories());
        this.setDistance(stepHourly.getDistance());
        this.setDuration(stepHourly.getDuration());
        this.setSteps(stepHourly.getSteps());
        this.setWalkingTime(stepHourly.getWalkingTime());
        this.setDeviceId(stepHourly.getDeviceId());
        this.setDeviceType(stepHourly.getDeviceType());
        this.setStepType(stepHourly.getStepType());
        this.setTimezone(stepHourly.getTimezone());
        this.setCumulativeSteps(stepHourly.getCumulativeSteps());
        this.setCumulativeCalories(stepHourly.getCumulativeCalories());
        this.setCumulativeDistance(stepHourly.getCumulativeDistance());
        this.setCumulativeDuration(stepHourly.getCumulativeDuration());
        this.setComputed(stepHourly.isComputed());
        this.setRealTimeCalculatedStep(stepHourly.getRealTimeCalculatedStep());
        this.setRealTimeCalculatedCalories(stepHourly.getRealTimeCalculatedCalories());
        this.setRealTimeCalculatedDistance(stepHourly.getRealTimeCalculatedDistance());
        this.setRealTimeCalculatedDuration(stepHourly.getRealTimeCalculatedDuration());
    }

    @Override
    public RealmParser getRealmParser() {
        RealmParser parser = null;
        try {
            // Same as the parent but maps to the merged DB model; returns null on
            // NoSuchMethodException.
            parser = new RealmParser(StepHourlyMerged.class, StepHourlyMergedDBModel.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return parser;
    }

    @Override
    public RealmModel toRealmDBModel() throws InvocationTargetException, NoSuchMethodException, NoSuchFieldException, InstantiationException, IllegalAccessException {
        return (RealmModel) getRealmParser().toDBModel(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Merged records match on walking time and the hourly and realtime values, leaving out the
        // serial number. An argument that is a StepHourly but not a StepHourlyMerged goes to
        // StepHourly.equals, which does compare serial numbers.
        if (obj instanceof StepHourlyMerged) {
            StepHourlyMerged stepHourlyMerged = (StepHourlyMerged) obj;
            return (
                    getWalkingTime() == stepHourlyMerged.getWalkingTime() &&
                            getSteps() == stepHourlyMerged.getSteps() &&
                            getCalories() == stepHourlyMerged.getCalories() &&
                            getDistance() == stepHourlyMerged.getDistance() &&
                            getDuration() == stepHourlyMerged.getDuration() &&

                            getRealTimeCalculatedStep() == stepHourlyMerged.getRealTimeCalculatedStep() &&
                            getRealTimeCalculatedCalories() == stepHourlyMerged.getRealTimeCalculatedCalories() &&
                            getRealTimeCalculatedDistance() == stepHourlyMerged.getRealTimeCalculatedDistance() &&
                            getRealTimeCalculatedDuration() == stepHourlyMerged.getRealTimeCalculatedDuration());
        }

        return super.equals(obj);
    }
}
