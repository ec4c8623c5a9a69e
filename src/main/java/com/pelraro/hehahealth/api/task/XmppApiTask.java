/*
 * Creates the XMPP resource through HehaXmppcontrollerApi's createXmppApi and ignores the request.
 * The raw result is discarded: convertResponse returns an empty AboutResponse, and getAction
 * reports success with true to an optional ApiEventListener and returns null.
 */
package com.pelraro.hehahealth.api.task;

import android.content.Context;

import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.eventlistener.ApiEventListener;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.response.AboutResponse;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaXmppcontrollerApi;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;

public class XmppApiTask extends GeneralApiTask implements HehaApiTask {

    private ApiEventListener mListener;

    public XmppApiTask(Context _context) {
        super();
        // The token, request id and other sent values are fixed when this client is built, so each
        // task instance sends one snapshot.
        api = new HehaXmppcontrollerApi(_context);
    }

    public void setEventListener(ApiEventListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public HehaResponse convertResponse(BasicResult rawResult) {
        AboutResponse response = new AboutResponse();
        return response;
    }

    @Override
    public BasicResult invokeApi(HehaRequest request) throws ApiException {
            return ((HehaXmppcontrollerApi) api).createXmppApi();
    }

    @Override
    public Action getAction(HehaResponse response) {
        if (mListener != null)
            mListener.onEvent(true);
        return null;
    }
}
