/*
 * Wraps one swagger UpdateInfo as a HehaResponse; it stays null until setUpdateInfo is called.
 */
package com.pelraro.hehahealth.api.response.forceupdate;

import com.pelraro.hehahealth.api.response.HehaResponse;

import io.swagger.client.model.UpdateInfo;

public class GetAppUpdateInfoResponse implements HehaResponse {
    UpdateInfo updateInfo;


    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

}
