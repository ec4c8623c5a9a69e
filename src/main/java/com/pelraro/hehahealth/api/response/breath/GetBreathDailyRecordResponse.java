/*
 * Holds breath training records grouped in two levels: an outer map keyed by string, with inner
 * maps keyed by long. The map stays null until setRecordMap is called, and toString prints it
 * after a label.
 */
package com.pelraro.hehahealth.api.response.breath;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.flux.classes.BreathTrainingRecord;

import java.util.HashMap;

public class GetBreathDailyRecordResponse implements HehaResponse {
    HashMap<String, HashMap<Long, BreathTrainingRecord>> recordMap;

    public HashMap<String, HashMap<Long, BreathTrainingRecord>> getRecordMap() {
        return recordMap;
    }

    public void setRecordMap(HashMap<String, HashMap<Long, BreathTrainingRecord>> recordMap) {
        this.recordMap = recordMap;
    }

    @Override
    public String toString() {
        String text = "[BreathHistory: ";

        text += recordMap;

        return text;
    }
}
