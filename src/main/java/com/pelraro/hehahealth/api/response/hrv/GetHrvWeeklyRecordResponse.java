/*
 * Wraps a map from String keys to HeartRateVariabilityRecord together with a separate hasRecord
 * flag. The flag starts false and is never derived from the map, so a caller must set both, or a
 * filled map can sit beside a false flag.
 */
package com.pelraro.hehahealth.api.response.hrv;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.flux.classes.HeartRateVariabilityRecord;

import java.util.HashMap;

public class GetHrvWeeklyRecordResponse implements HehaResponse {
    HashMap<String, HeartRateVariabilityRecord> weeklyRecordMap;
    private boolean hasRecord = false;

    public HashMap<String, HeartRateVariabilityRecord> getWeeklyRecordMap() {
        return this.weeklyRecordMap;
    }

    public void setWeeklyRecordMap(HashMap<String, HeartRateVariabilityRecord> hrvWeeklyList) {
        this.weeklyRecordMap = hrvWeeklyList;
    }

    public boolean isHasRecord() {
        return hasRecord;
    }

    public void setHasRecord(boolean hasRecord) {
        this.hasRecord = hasRecord;
    }

    @Override
    public String toString() {
        // Prints "null" after the label when no map has been set; otherwise it uses the map's own
        // toString.
        return "[HrvHistory: " + getWeeklyRecordMap();
    }
}
