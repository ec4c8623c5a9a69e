/*
 * Holds breath training records in a list that starts empty rather than null, so reads need no
 * null check unless the setter stores null. There is no toString override, so Object's version
 * applies.
 */
package com.pelraro.hehahealth.api.response.breath;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.flux.classes.BreathTrainingRecord;

import java.util.ArrayList;

public class UpdateBreathRecordResponse implements HehaResponse {

    private ArrayList<BreathTrainingRecord> breathTrainingRecordArrayList = new ArrayList<>();

    public ArrayList<BreathTrainingRecord> getBreathTrainingRecordArrayList() {
        return breathTrainingRecordArrayList;
    }

    public void setBreathTrainingRecordArrayList(ArrayList<BreathTrainingRecord> breathTrainingRecordArrayList) {
        this.breathTrainingRecordArrayList = breathTrainingRecordArrayList;
    }
}
