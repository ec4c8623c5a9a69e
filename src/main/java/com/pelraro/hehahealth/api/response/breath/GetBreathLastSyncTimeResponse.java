/*
 * Wraps one AppStateStoreDBModel as breath sync info, which stays null until set. toString appends
 * its string form after a label, giving "null" when unset.
 */
package com.pelraro.hehahealth.api.response.breath;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.db.realmdbmodel.AppStateStoreDBModel;

public class GetBreathLastSyncTimeResponse implements HehaResponse  {
    AppStateStoreDBModel breathSyncInfo;

    public AppStateStoreDBModel getBreathSyncInfo() {
        return breathSyncInfo;
    }

    public void setBreathSyncInfo(AppStateStoreDBModel breathSyncInfo) {
        this.breathSyncInfo = breathSyncInfo;
    }

    @Override
    public String toString() {
        String text = "[breathSyncInfo: ";

        text += breathSyncInfo;

        return text;
    }
}
