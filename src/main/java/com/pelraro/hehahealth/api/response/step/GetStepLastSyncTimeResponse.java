/*
 * Carries one AppStateStoreDBModel record holding step sync information. It stays null until
 * setStepSyncInfo is called.
 */
package com.pelraro.hehahealth.api.response.step;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.db.realmdbmodel.AppStateStoreDBModel;

public class GetStepLastSyncTimeResponse implements HehaResponse {

    AppStateStoreDBModel stepSyncInfo;

    public AppStateStoreDBModel getStepSyncInfo() {
        return stepSyncInfo;
    }

    public void setStepSyncInfo(AppStateStoreDBModel stepSyncInfo) {
        this.stepSyncInfo = stepSyncInfo;
    }

    /**
     * A null stepSyncInfo is printed as "null" through concatenation, so this is callable before
     * the setter runs.
     */
    public String toString() {
        return "["
                + "stepSyncInfo: "+ stepSyncInfo;
    }
}
