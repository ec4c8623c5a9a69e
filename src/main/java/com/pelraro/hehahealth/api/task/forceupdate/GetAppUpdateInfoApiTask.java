/*
 * Fetches app update information from the update controller and publishes it in an
 * UPDATE_APP_STATE_UPDATE_INFO action. invokeApi ignores its request argument. convertResponse
 * keeps and logs only the first UpdateInfo returned, and getAction reads that entry back from the
 * response.
 */
package com.pelraro.hehahealth.api.task.forceupdate;

import android.content.Context;

import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.forceupdate.GetAppUpdateInfoResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaAppUpdatecontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.libcore.Logger;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.SuccessResultUpdateInfoBasicMeta;
import io.swagger.client.model.UpdateInfo;

public class GetAppUpdateInfoApiTask extends GeneralApiTask implements HehaApiTask {

    private final static String TAG = GetAppUpdateInfoApiTask.class.getSimpleName();

    public GetAppUpdateInfoApiTask(Context context){
        api = new HehaAppUpdatecontrollerApi(context);
    }

    @Override
    public BasicResult invokeApi(HehaRequest request) throws ApiException {
        return ((HehaAppUpdatecontrollerApi)api).getUpdateInfo();
    }

    @Override
    public BasicResult testApi() throws ApiException {
        return super.testApi();
    }

    @Override
    public HehaResponse convertResponse(BasicResult response) {
        HehaResponse hehaResponse = new GetAppUpdateInfoResponse();
        SuccessResultUpdateInfoBasicMeta responseMeta = (SuccessResultUpdateInfoBasicMeta)response;

        // The data list must be non-null here. Only element 0 is kept, and an empty list leaves no
        // UpdateInfo set on the response.
        if(responseMeta.getData().size() > 0)
        {
            ((GetAppUpdateInfoResponse)hehaResponse).setUpdateInfo(responseMeta.getData().get(0));
            Logger.log(((GetAppUpdateInfoResponse)hehaResponse).getUpdateInfo().toString());
        }

        return hehaResponse;
    }

    @Override
    public Action getAction(HehaResponse response) {
        Action action = new Action(Action.ActionType.UPDATE_APP_STATE_UPDATE_INFO);
        UpdateInfo updateInfo = ((GetAppUpdateInfoResponse)response).getUpdateInfo();
        // The payload is added unconditionally, including when convertResponse found an empty list
        // and set nothing.
        action.addPayload(Payload.UpdateInfo, updateInfo);

        return action;
    }
}
