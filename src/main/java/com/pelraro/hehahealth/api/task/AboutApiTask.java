/*
 * Calls the about endpoint through HehaAboutcontrollerApi's listUsingGET and reports completion to
 * an optional ApiEventListener. The raw result is not read: convertResponse returns a fresh empty
 * AboutResponse, and getAction signals success with true and returns null, so no flux action is
 * dispatched.
 */
package com.pelraro.hehahealth.api.task;

import android.content.Context;

import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.eventlistener.ApiEventListener;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.response.AboutResponse;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaAboutcontrollerApi;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;

public class AboutApiTask extends GeneralApiTask implements HehaApiTask {

    private ApiEventListener mListener;

    public AboutApiTask(Context _context)
    {
        super();
        // The inherited api field must hold the about client, because invokeApi casts it to that
        // type.
        api = new HehaAboutcontrollerApi(_context);
    }


    public void setEventListener(ApiEventListener mListener){
           this.mListener = mListener;
    }


    @Override
    public HehaResponse convertResponse(BasicResult rawResult) {
        AboutResponse response = new AboutResponse();
        return response;
    }

    @Override
    public BasicResult invokeApi(HehaRequest request) throws ApiException {
        return ((HehaAboutcontrollerApi)api).listUsingGET();
    }

    @Override
    public Action getAction(HehaResponse response)
    {
        if (mListener != null)
             mListener.onEvent(true);
        return null;
    }

}
