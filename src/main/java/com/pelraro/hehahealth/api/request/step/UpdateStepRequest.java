/*
 * Carries hourly step entries for a step update, together with a long sync time and a flag for the
 * first API sync. All three are plain properties with paired getters and setters, defaulting to
 * null, 0 and false. toString renders the whole object as Gson JSON after the class name.
 */
package com.pelraro.hehahealth.api.request.step;

import com.google.gson.Gson;
import com.pelraro.hehahealth.api.request.BaseHehaRequest;
import com.pelraro.hehahealth.flux.classes.StepHourly;

import java.util.List;

@SuppressWarnings("unused")
public class UpdateStepRequest extends BaseHehaRequest {

    private List<StepHourly> stepHourlyList;
    private long syncApiTime;
    private boolean firstAPISync;

    public List<StepHourly> getStepHourlyList() {
        return stepHourlyList;
    }

    public void setStepHourlyList(List<StepHourly> stepHourlyList) {
        this.stepHourlyList = stepHourlyList;
    }

    public long getSyncApiTime() {
        return syncApiTime;
    }

    public void setSyncApiTime(long syncApiTime) {
        this.syncApiTime = syncApiTime;
    }

    public boolean isFirstAPISync() {
        return firstAPISync;
    }

    public void setFirstAPISync(boolean value) {
        firstAPISync = value;
    }

    @Override
    public String toString() {
        return "[" + getClass().getSimpleName() + "]: " + new Gson().toJson(this);
    }
}
