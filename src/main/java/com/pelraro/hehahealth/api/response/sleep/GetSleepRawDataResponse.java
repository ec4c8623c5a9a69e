/*
 * Holds the SleepHistory list returned for raw sleep data. getSleepHistories returns exactly the
 * reference that was passed to setSleepHistories.
 */
package com.pelraro.hehahealth.api.response.sleep;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.flux.classes.SleepHistory;

import java.util.List;

public class GetSleepRawDataResponse implements HehaResponse {
    List<SleepHistory> sleepHistories;

    public List<SleepHistory> getSleepHistories() {
        return sleepHistories;
    }

    public void setSleepHistories (List<SleepHistory> sleepHistories) {
        this.sleepHistories = sleepHistories;
    }

    /**
     * A null list is printed as "null" by string concatenation, so this call does not fail before
     * the setter is called.
     */
    public String toString() {
        return "["
                +"SleepHistory: "+  sleepHistories;
    }
}
