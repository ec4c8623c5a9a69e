/*
 * Wraps a list of StepWeekly records for a per-week step result. The list is null until
 * setStepWeeklyList is called, and the getter returns that same reference.
 */
package com.pelraro.hehahealth.api.response.step;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.flux.classes.StepWeekly;

import java.util.ArrayList;

public class GetStepListWeekResponse implements HehaResponse {
    ArrayList<StepWeekly> stepWeeklyList;

    public ArrayList<StepWeekly> getStepWeeklyList() {
        return stepWeeklyList;
    }

    public void setStepWeeklyList(ArrayList<StepWeekly> stepWeeklyList) {
        this.stepWeeklyList = stepWeeklyList;
    }

    /**
     * Concatenation prints the list's own toString, or "null" if it was never set.
     */
    public String toString() {
        return "["
                +"stepWeeklyList: "+  stepWeeklyList;
    }
}
