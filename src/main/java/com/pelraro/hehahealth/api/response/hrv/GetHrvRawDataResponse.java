/*
 * Carries the HRV raw data answer: the record list and a separate flag saying whether the server
 * returned any record. Both are plain fields that a caller sets and reads.
 */
package com.pelraro.hehahealth.api.response.hrv;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.flux.classes.HeartRateVariabilityRecord;

import java.util.List;

public class GetHrvRawDataResponse implements HehaResponse {

    /**
     * Null until setList is called, and stored as given without a copy.
     */
    private List<HeartRateVariabilityRecord> list;
    /**
     * Whether the server returned any record at all.
     */
    private boolean hasRecord;

    public List<HeartRateVariabilityRecord> getList() {
        return list;
    }

    public void setList(List<HeartRateVariabilityRecord> list) {
        this.list = list;
    }

    /**
     * Nothing here ties the flag to the list. Its value comes only from setHasRecord, so check the
     * list separately before reading it.
     */
    public boolean isHasRecord() {
        return hasRecord;
    }

    public void setHasRecord(boolean hasRecord) {
        this.hasRecord = hasRecord;
    }

    @Override
    public String toString() {
        // A null list prints as "null"; otherwise each record's own toString is used.
        return "[GetHrvRawDataResponse]: hasRecord=" + hasRecord + " list=" + list;
    }
}
