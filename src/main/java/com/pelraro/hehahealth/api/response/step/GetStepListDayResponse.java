/*
 * Wraps a list of StepDaily records for a per-day step result. The list is null until
 * setStepDailyList is called, and the getter returns that same reference.
 */
package com.pelraro.hehahealth.api.response.step;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.flux.classes.StepDaily;

import java.util.ArrayList;

public class GetStepListDayResponse implements HehaResponse{
    ArrayList<StepDaily> stepDailyList;

    public ArrayList<StepDaily> getStepDailyList() {
        return stepDailyList;
    }

    public void setStepDailyList(ArrayList<StepDaily> stepDailyList) {
        this.stepDailyList = stepDailyList;
    }

    /**
     * Concatenation prints the list's own toString, or "null" if it was never set.
     */
    public String toString() {
        return "["
                +"StepDailyList: "+  stepDailyList;
    }
}
