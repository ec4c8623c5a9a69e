/*
 * Event holding one QuanotraHRVEKG value, with a getter and setter, a validity check and a string
 * form.
 */
package com.pelraro.hehahealth.flux.eventbus;

import com.ralbero.mitacsdk.QuanotraHRVEKG;

public class OnFinalHRVEKGReceivedEvent {
    private QuanotraHRVEKG ekgData;

    public OnFinalHRVEKGReceivedEvent(QuanotraHRVEKG ekgData) {
        this.ekgData = ekgData;
    }
    private OnFinalHRVEKGReceivedEvent() {}

    public QuanotraHRVEKG getEkgData() {
        return ekgData;
    }

    public void setEkgData(QuanotraHRVEKG ekgData) {
        this.ekgData = ekgData;
    }

    /**
     * Valid means getQi() returns non-zero. ekgData must be set before this is called, because
     * both this method and toString dereference it.
     */
    public boolean isDataValid() {
        return (this.ekgData.getQi() != 0);
    }

    @Override
    public String toString() {
        return "OnFinalHRVEKGReceivedEvent{" +
                "ekgData=" + ekgData.toString() +
                '}';
    }
}
