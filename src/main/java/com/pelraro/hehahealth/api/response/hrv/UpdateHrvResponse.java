/*
 * Holds a list of HeartRateVariabilityRecord that is null until setList, which keeps the caller's
 * list itself. toString returns a fixed string and shows none of the data.
 */
package com.pelraro.hehahealth.api.response.hrv;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.flux.classes.HeartRateVariabilityRecord;

import java.util.ArrayList;

public class UpdateHrvResponse implements HehaResponse {
    ArrayList<HeartRateVariabilityRecord> list;

    public ArrayList<HeartRateVariabilityRecord> getList() {
        return list;
    }

    public void setList(ArrayList<HeartRateVariabilityRecord> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "testing";
    }
}
