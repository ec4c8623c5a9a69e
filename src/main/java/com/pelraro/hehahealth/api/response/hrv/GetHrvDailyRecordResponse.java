/*
 * Wraps a map from Long keys to HeartRateVariabilityRecord together with a separate hasRecord
 * flag. The flag starts false and is never derived from the map, so a caller must set both, or a
 * filled map can sit beside a false flag.
 */
package com.pelraro.hehahealth.api.response.hrv;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.flux.classes.HeartRateVariabilityRecord;

import java.util.HashMap;

public class GetHrvDailyRecordResponse implements HehaResponse {
    HashMap<Long, HeartRateVariabilityRecord> dailyRecordMap;
    private boolean hasRecord = false;

    public HashMap<Long, HeartRateVariabilityRecord> getDailyRecordMap() {
        return this.dailyRecordMap;
    }

    public void setDailyRecordMap(HashMap<Long, HeartRateVariabilityRecord> hrvDailyList) {
        this.dailyRecordMap = hrvDailyList;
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
        return "[HrvHistory: " + getDailyRecordMap();
    }
}
