/*
 * Holds StepHourlyMerged records for a per-hour step result. The field starts null and is set only
 * through setStepHourlyMergedList.
 */
package com.pelraro.hehahealth.api.response.step;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.flux.classes.StepHourlyMerged;

import java.util.ArrayList;

public class GetStepListHourResponse implements HehaResponse {
    ArrayList<StepHourlyMerged> stepHourlyMergedList;

    public ArrayList<StepHourlyMerged> getStepHourlyMergedList() {
        return stepHourlyMergedList;
    }

    /**
     * The parameter is named stepHourlyList but is stored as the merged list unchanged, with no
     * copy or check.
     */
    public void setStepHourlyMergedList(ArrayList<StepHourlyMerged> stepHourlyList) {
        this.stepHourlyMergedList = stepHourlyList;
    }

    /**
     * String concatenation prints "null" for an unset list instead of throwing.
     */
    public String toString() {
        return "["
                +"StepHourlyMergedList: "+  stepHourlyMergedList;
    }
}
