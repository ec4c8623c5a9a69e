/*
 * Carries one AppStateStoreDBModel with the sync info; it stays null until the setter is called,
 * and toString appends that model's own string form after a label.
 */
package com.pelraro.hehahealth.api.response.hrv;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.db.realmdbmodel.AppStateStoreDBModel;

/**
 * 此API用來取得最後一次同步的時間，主要用HRV。
 */
public class GetHrvLastSyncTimeResponse implements HehaResponse  {
    AppStateStoreDBModel hrvSyncInfo;

    public AppStateStoreDBModel getHrvSyncInfo() {
        return this.hrvSyncInfo;
    }

    public void setHrvSyncInfo(AppStateStoreDBModel hrvSyncInfo) {
        this.hrvSyncInfo = hrvSyncInfo;
    }

    @Override
    public String toString() {
        return "[hrvSyncInfo: " + hrvSyncInfo;
    }
}
