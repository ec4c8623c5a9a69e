/*
 * Triggers a server-side migration through the migration controller API and reports the outcome to
 * one optional listener instead of through a flux Action. invokeApi issues the call,
 * convertResponse wraps the result in an empty StartMigrationResponse, and getAction hands that
 * response to onGetAction. Network and API failures reach the listener through the two
 * handleException overrides, each of which first lets the base class run its own handling.
 */
package com.pelraro.hehahealth.api.task.migration;

import android.content.Context;

import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.migration.StartMigrationResponse;
import com.pelraro.hehahealth.api.swagger.api.HeHaMigrationControllerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.BasicResultBasicMeta;

import java.net.UnknownHostException;

public class StartMigrationApiTask extends GeneralApiTask implements HehaApiTask {
    /**
     * Optional; every callback site checks it for null, so a task without a listener runs
     * silently.
     */
    private StartMigrationApiTaskListener mListener;

    public void setEventListener(StartMigrationApiTaskListener eventListener){
        this.mListener = eventListener;
    }

    public interface StartMigrationApiTaskListener{
        void onGetAction(StartMigrationResponse response);
        void onApiException(ApiException apiException);
        void onUnknownHostException(UnknownHostException unknownHostException);
    }

    @Override
    public Action getAction(HehaResponse response) {
        if(mListener != null){
            mListener.onGetAction((StartMigrationResponse)response);
        }
        // Returns no Action, so the listener callback is the only channel for the result.
        return null;
    }

    public StartMigrationApiTask(Context context) {
        api = new HeHaMigrationControllerApi(context);
    }

    @Override
    public BasicResult invokeApi(HehaRequest request) throws ApiException {
        // Takes no request data; the request argument is ignored.
        return ((HeHaMigrationControllerApi)api).startMigrationApi();
    }

    @Override
    public HehaResponse convertResponse(BasicResult result) {
        StartMigrationResponse response = new StartMigrationResponse();
        BasicResultBasicMeta successResult = (BasicResultBasicMeta) result;

        return response;
    }

    @Override
    public void handleException(ApiException e) {
        super.handleException(e);
        if (mListener != null){
            mListener.onApiException(e);
        }
    }

    @Override
    public void handleException(UnknownHostException e) {
        super.handleException(e);
        if (mListener != null){
            mListener.onUnknownHostException(e);
        }
    }
}
