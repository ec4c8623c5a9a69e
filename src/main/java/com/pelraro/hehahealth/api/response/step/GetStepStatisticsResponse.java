/*
 * Collects step statistics keyed by string. addStatMap puts one StepStatResponseInfo per key, and
 * getStepStatMap returns the live map that callers read.
 */
package com.pelraro.hehahealth.api.response.step;

import com.pelraro.hehahealth.api.response.HehaResponse;

import java.util.HashMap;

public class GetStepStatisticsResponse implements HehaResponse {

    /**
     * The field is final, so the map reference never changes. Calling addStatMap again with an
     * existing key overwrites the earlier value, as HashMap.put does.
     */
    private final HashMap<String, StepStatResponseInfo> stepStatMap = new HashMap<>();

    public void addStatMap(String stepStatKey, StepStatResponseInfo stepStatVal) {
        stepStatMap.put(stepStatKey, stepStatVal);
    }

    public HashMap<String, StepStatResponseInfo> getStepStatMap() {

        return stepStatMap;
    }


    public String toString() {
        return "["
                + "StepstatList: "+  stepStatMap;
    }
}
