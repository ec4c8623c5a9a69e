/*
 * Sends a share type and share data to the sharing endpoint and hands the returned share URL to a
 * listener instead of the flux dispatcher. invokeApi casts the request and calls the API,
 * convertResponse pulls the URL out of the first returned item, and getAction forwards it to the
 * listener set through setListener. Both exception handlers run the base handling first and then
 * report failure to that same listener. With no listener set, both success and failure go
 * unreported.
 */
package com.pelraro.hehahealth.api.task.share;

import android.content.Context;

import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.share.UpdateShareInfoRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.share.UpdateShareInfoResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaSharingcontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.flux.classes.Share;
import com.pelraro.libcore.Logger;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.SuccessResultShareResultBasicMeta;

import java.net.UnknownHostException;

/**
 * To update the sharing info to server
 *
 * request
 *      type, share data
 * return
 *      String url .......................................... share url
 *
 */
public class UpdateShareInfoTask extends GeneralApiTask implements HehaApiTask {

    private static final String TAG = UpdateShareInfoTask.class.getSimpleName();

    protected Share.UpdateShareInfoTaskListener _listener;

    public UpdateShareInfoTask(Context context){
        api = new HehaSharingcontrollerApi(context);
    }

    public BasicResult invokeApi(HehaRequest request) throws ApiException{
        // The cast requires callers to pass an UpdateShareInfoRequest; any other HehaRequest
        // throws ClassCastException here.
        UpdateShareInfoRequest targetRequest = (UpdateShareInfoRequest)request;
        return ((HehaSharingcontrollerApi)api).updateSharingInfoApi(targetRequest.getType(),targetRequest.getShareData());
    }

    public HehaResponse convertResponse(BasicResult result){

        UpdateShareInfoResponse response = new UpdateShareInfoResponse();

        // Only the first element of the returned data is read, so an empty or null data list makes
        // this method throw instead of returning a response.
        SuccessResultShareResultBasicMeta rs = (SuccessResultShareResultBasicMeta)result;
        Logger.log(rs.getData().get(0).getUrl());
        response.setUrl(rs.getData().get(0).getUrl());

        return response;
    }

    public Share.UpdateShareInfoTaskListener getListener() {
        return _listener;
    }

    public void setListener(Share.UpdateShareInfoTaskListener listener) {
        _listener = listener;
    }

    @Override
    public Action getAction(HehaResponse response) {

        if (_listener != null) {
            UpdateShareInfoResponse updateShareInfoResponse = (UpdateShareInfoResponse) response;
            _listener.onUrlGet(updateShareInfoResponse.getUrl());
        }
        // No Action is ever produced for a share; the URL reaches callers only through the
        // listener.
        return null;
    }

    @Override
    public void handleException(ApiException e) {
        super.handleException(e);
        if (_listener != null) {
            _listener.onShareFailed();
        }
    }

    @Override
    public void handleException(UnknownHostException e) {
        super.handleException(e);
        if (_listener != null) {
            _listener.onShareFailed();
        }
    }
}
