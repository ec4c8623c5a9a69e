/*
 * Fetches upload security info for a bucket. invokeApi passes the request's bucket name and key to
 * the upload-security client, and convertResponse puts the first returned UploadSecurityInfo into
 * a GetUploadSecurityKeyResponse. getAction then hands that response to an optional ApiCallBack
 * with true instead of returning an action.
 */
package com.pelraro.hehahealth.api.task;

import android.content.Context;

import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.eventlistener.ApiCallBack;
import com.pelraro.hehahealth.api.request.GetUploadSecurityKeyRequest;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.response.GetUploadSecurityKeyResponse;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaUploadsecuritycontrollerApi;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.SuccessResultUploadSecurityInfoBasicMeta;
import io.swagger.client.model.UploadSecurityInfo;

public class GetUploadSecurityKeyApiTask extends GeneralApiTask implements HehaApiTask{
    private static String TAG = GetUploadSecurityKeyApiTask.class.getSimpleName();
    private ApiCallBack callBack;

    public GetUploadSecurityKeyApiTask(Context _context){
        api = new HehaUploadsecuritycontrollerApi(_context);
    }

    public void setCallBack(ApiCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public BasicResult invokeApi(HehaRequest request) throws ApiException {
        // A null request, or one of another type, falls back to a GetUploadSecurityKeyRequest
        // built with two empty strings.
        GetUploadSecurityKeyRequest castedRequest = new GetUploadSecurityKeyRequest("", "");
        if(request != null && request instanceof GetUploadSecurityKeyRequest){
            castedRequest = (GetUploadSecurityKeyRequest) request;
        }
        return  ((HehaUploadsecuritycontrollerApi) api).getUsingGET(castedRequest.getBucketName(), castedRequest.getBucketKey());
    }

    @Override
    public HehaResponse convertResponse(BasicResult rawResult) {
        GetUploadSecurityKeyResponse response = new GetUploadSecurityKeyResponse();
        // There is no type or size check here. The raw result must be a
        // SuccessResultUploadSecurityInfoBasicMeta whose data holds at least one element,
        // otherwise the cast or get(0) throws.
        SuccessResultUploadSecurityInfoBasicMeta result = (SuccessResultUploadSecurityInfoBasicMeta) rawResult;
        response.setInfo((UploadSecurityInfo) result.getData().get(0));
        return response;
    }

    @Override
    public Action getAction(HehaResponse response){
        if(callBack != null){
            callBack.onEvent(true, response);
        }
        return null;
    }
}
