/*
 * Fetches login-history settings for a phone number through the profile client and reduces them to
 * a LoginHistoryResponse. invokeApi sends the request's area code and phone, and convertResponse
 * scans the returned Setting list for two keys. getAction passes the response to an optional
 * LoginHistoryApiTaskListener and returns null, so no flux action is dispatched.
 */
package com.pelraro.hehahealth.api.task;

import android.content.Context;

import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.LoginHistoryRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.LoginHistoryResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaProfilecontrollerApi;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.Setting;
import io.swagger.client.model.SuccessResultSettingMetaWithCount;

import java.net.UnknownHostException;
import java.util.List;

public class LoginHistoryApiTask extends GeneralApiTask implements HehaApiTask {

    public void setEventListener(LoginHistoryApiTaskListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Callback for the converted response; its argument is the response, not a flux action.
     */
    public interface LoginHistoryApiTaskListener {
        void onGetAction(LoginHistoryResponse action);
    }

    private LoginHistoryApiTaskListener mListener;

    @Override
    public Action getAction(HehaResponse HehaResponse) {
        if (mListener != null) {
            mListener.onGetAction((LoginHistoryResponse) HehaResponse);
        }
        return null;
    }

    public LoginHistoryApiTask(Context _context)
    {
        super();
        api = new HehaProfilecontrollerApi(_context);
    }


    @Override
    public BasicResult invokeApi(HehaRequest request) throws ApiException {
        // The request must be a LoginHistoryRequest; any other type throws ClassCastException,
        // which runApiTask does not catch.
        LoginHistoryRequest castedRequest = (LoginHistoryRequest) request;

        return  ((HehaProfilecontrollerApi) api).listLoginHistoriesUsingGET(castedRequest.getAreaCode(), castedRequest.getPhone());
    }

    @Override
    public HehaResponse convertResponse(BasicResult rawResult) {
        LoginHistoryResponse response = new LoginHistoryResponse();
        // A raw result of another type, or an empty list, gives a response with no fields set.
        if (rawResult instanceof SuccessResultSettingMetaWithCount) {
            SuccessResultSettingMetaWithCount result = (SuccessResultSettingMetaWithCount) rawResult;
            if (result.getData() != null && result.getData().size() > 0) {
                List<Setting> data = result.getData();
                // Other keys are ignored, and a repeated key overwrites the earlier value. Values
                // go through Integer.parseInt, so a non-numeric value throws NumberFormatException
                // out of runApiTask. is_wk2_user is true only for 1; "0" or "2" both give false.
                for (Setting setting : data) {
                    if (setting.getKey().equals("wk3_login_count")) {
                        response.setLoginCount(Integer.parseInt(setting.getValue()));
                    }
                    if (setting.getKey().equals("is_wk2_user")) {
                        response.setWK2User(Integer.parseInt(setting.getValue()) == 1);
                    }
                }
            }
        }
        return response;
    }

    @Override
    public void handleException(ApiException ex) {
        super.handleException(ex);
        if (mListener != null) {
        }
    }

    @Override
    public void handleException(UnknownHostException ex) {
        super.handleException(ex);
        if (mListener != null) {
        }
    }
}
