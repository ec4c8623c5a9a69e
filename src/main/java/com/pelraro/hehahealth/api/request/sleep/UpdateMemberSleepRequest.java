/*
 * Carries a list of sleep history entries for a sleep update. The list is null until the setter
 * stores a list by reference. toString serializes the object with Gson after the class name.
 */
package com.pelraro.hehahealth.api.request.sleep;

import com.google.gson.Gson;
import com.pelraro.hehahealth.api.request.BaseHehaRequest;
import com.pelraro.hehahealth.flux.classes.SleepHistory;

import java.util.List;

public class UpdateMemberSleepRequest extends BaseHehaRequest {

    List<SleepHistory> sleepHistories;

    public List<SleepHistory> getSleepHistories() {
        return sleepHistories;
    }

    public void setSleepHistories(List<SleepHistory> sleepHistories) {
        this.sleepHistories = sleepHistories;
    }

    @Override
    public String toString() {
        return "[" + getClass().getSimpleName() + "]: " + new Gson().toJson(this);
    }
}
