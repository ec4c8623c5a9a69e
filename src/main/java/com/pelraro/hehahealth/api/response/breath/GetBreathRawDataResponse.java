/*
 * Collects breath training records as a string-keyed map of TreeMaps keyed by long, so each inner
 * map iterates in ascending key order. Entries arrive through addRecord or through a setter that
 * replaces the whole map. A separate hasRecord flag, false by default, is set independently of the
 * map's contents.
 */
package com.pelraro.hehahealth.api.response.breath;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.flux.classes.BreathTrainingRecord;

import java.util.HashMap;
import java.util.TreeMap;

public class GetBreathRawDataResponse implements HehaResponse {
    HashMap<String, TreeMap<Long, BreathTrainingRecord>> historyRecordMap = new HashMap<>();
    private boolean hasRecord = false;

    public HashMap<String, TreeMap<Long, BreathTrainingRecord>> getHistoryRecordMap() {
        return historyRecordMap;
    }

    public void setHistoryRecordMap(HashMap<String, TreeMap<Long, BreathTrainingRecord>> historyRecordMap) {
        this.historyRecordMap = historyRecordMap;
    }

    /**
     * Adding an existing key replaces its whole TreeMap rather than merging the records.
     */
    public void addRecord(String key, TreeMap<Long, BreathTrainingRecord> record) {
        this.historyRecordMap.put(key, record);
    }

    public boolean isHasRecord() {
        return hasRecord;
    }

    public void setHasRecord(boolean hasRecord) {
        this.hasRecord = hasRecord;
    }

    @Override
    public String toString() {
        String text = "[BreathHistory: ";

        text += historyRecordMap;

        return text;
    }
}
