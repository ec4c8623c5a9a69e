/*
 * Contract for API tasks: a request is set, runApiTask invokes and converts it, and getAction
 * turns the response into a flux action. Failures are passed to handleException and kept for
 * getException.
 */
package com.pelraro.hehahealth.api.task;

import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;

import java.net.UnknownHostException;

public interface HehaApiTask {
    public HehaResponse runApiTask();


    public HehaRequest getRequest();
    public void setRequest(HehaRequest request);
    public BasicResult testApi() throws ApiException;
    public BasicResult invokeApi(HehaRequest request) throws ApiException;
    public HehaResponse convertResponse(BasicResult rawResult);

    public Action getAction(HehaResponse HehaResponse);
    public Exception getException();
    public void setException(Exception ex);
    /**
     * The two overloads keep server errors apart from connectivity failures.
     */
    public void handleException(ApiException ex);
    public void handleException(UnknownHostException ex);
}
