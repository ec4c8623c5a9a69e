/*
 * Collects HRV records for upload into a list that the constructor creates empty. setHrvRecord and
 * addHrvRecord both append to that list, so it only grows.
 */
package com.pelraro.hehahealth.api.request.hrv;

import com.pelraro.hehahealth.api.request.BaseHehaRequest;
import com.pelraro.hehahealth.flux.classes.HeartRateVariabilityRecord;

import java.util.ArrayList;
import java.util.List;

public class UpdateHrvRequest extends BaseHehaRequest {

    private ArrayList<HeartRateVariabilityRecord> _hrvRecord;

    public UpdateHrvRequest() {
        super();
        _hrvRecord = new ArrayList<>();
    }


    /**
     * Returns the internal list itself, so callers can change its contents directly.
     */
    public ArrayList<HeartRateVariabilityRecord> getHrvRecord() {
        return _hrvRecord;
    }

    /**
     * Appends rather than replaces: a null argument is ignored, and calling it twice keeps both
     * batches.
     */
    public void setHrvRecord(List<HeartRateVariabilityRecord> hrvRecord) {

        if(hrvRecord != null) {
            _hrvRecord.addAll(hrvRecord);
        }
    }

    public void addHrvRecord(HeartRateVariabilityRecord hrvRecord) {

        _hrvRecord.add(hrvRecord);
    }
}
