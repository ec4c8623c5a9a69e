/*
 * Collects breath training records to send in one update. The name has no "Get" prefix, so
 * needPersistent returns true, and toJson writes the list as a JSON array.
 */
package com.pelraro.hehahealth.api.request.breath;

import com.pelraro.hehahealth.api.request.BaseHehaRequest;
import com.pelraro.hehahealth.flux.classes.BreathTrainingRecord;

import java.util.ArrayList;

public class UpdateBreathRequest extends BaseHehaRequest {
    private ArrayList<BreathTrainingRecord> breathRecord = new ArrayList<>();

    public ArrayList<BreathTrainingRecord> getBreathRecord() {
        return breathRecord;
    }

    public void setBreathRecord(ArrayList<BreathTrainingRecord> breathRecord) {
        // A null argument is ignored, so the list reached through the getter and through
        // addBreathRecord is never null.
        if (breathRecord != null) {
            this.breathRecord = breathRecord;
        }
    }

    public void addBreathRecord(BreathTrainingRecord breathTrainingRecord) {
        breathRecord.add(breathTrainingRecord);
    }
}
