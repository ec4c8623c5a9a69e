/*
 * Carries a list of StepHourly records that stays null until setList is called. getList returns
 * the same reference that was set.
 */
package com.pelraro.hehahealth.api.response.step;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.flux.classes.StepHourly;

import java.util.List;

public class UpdateStepsResponse implements HehaResponse{

    List<StepHourly> list;

    public List<StepHourly> getList() {
        return list;
    }

    public void setList(List<StepHourly> list) {
        this.list = list;
    }
}
