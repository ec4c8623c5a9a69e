/*
 * Carries one AppStateStoreDBModel record holding sleep sync information. It stays null until
 * setSleepSyncInfo is called.
 */
package com.pelraro.hehahealth.api.response.sleep;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.db.realmdbmodel.AppStateStoreDBModel;

public class GetSleepLastSyncTimeResponse implements HehaResponse {

    AppStateStoreDBModel sleepSyncInfo;

    public AppStateStoreDBModel getSleepSyncInfo() {
        return sleepSyncInfo;
    }

    public void setSleepSyncInfo(AppStateStoreDBModel sleepSyncInfo) {
        this.sleepSyncInfo = sleepSyncInfo;
    }

    /**
     * Concatenation turns a null sleepSyncInfo into the text "null", so toString works before the
     * setter is called.
     */
    public String toString() {
        return "["
                + "sleepSyncInfo: "+ sleepSyncInfo;
    }
}
