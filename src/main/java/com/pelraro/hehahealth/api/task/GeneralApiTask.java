/*
 * Base for API tasks. runApiTask checks connectivity, obtains a raw result from invokeApi (or from
 * testApi when testAPIFlag is set), logs it and passes it through convertResponse. Subclasses set
 * the api client in their constructor and override invokeApi, convertResponse and getAction.
 * Caught failures are sent to Crashlytics, stored via setException and routed by type to
 * ErrorHandlingManager, and runApiTask then returns null.
 */
package com.pelraro.hehahealth.api.task;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.pelraro.flux.Action;
import com.pelraro.hehahealth.HeHaApp;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.error.ErrorHandlingManager;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaApi;
import com.pelraro.hehahealth.utility.NetworkUtils;
import com.pelraro.libcore.Logger;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;

import java.net.UnknownHostException;

public class GeneralApiTask implements HehaApiTask {

    protected HehaApi api;
    /**
     * Must be set before runApiTask, which calls toString on it when logging.
     */
    protected HehaRequest request;
    private Exception exception;
    /**
     * When true, runApiTask takes the raw result from testApi instead of calling the server.
     */
    protected boolean testAPIFlag = false;

    @Override
    public void setRequest(HehaRequest request) {
        this.request = request;
    }

    @Override
    public HehaRequest getRequest() {
        return this.request;
    }

    @Override
    public void setException(Exception ex) {
        exception = ex;
    }

    @Override
    public Exception getException() {
        return exception;
    }

    /**
     * Returns null whenever an ApiException or UnknownHostException is caught, and getException
     * then holds the cause. Other runtime exceptions, such as a failed cast in a subclass's
     * invokeApi or convertResponse, are not caught here.
     */
    @Override
    public HehaResponse runApiTask() {
        HehaResponse response = null;
        String className = this.getClass().getSimpleName();

        Logger.warning("Run [" + className + "] request: " + getRequest().toString());
        try {
            Context c = HeHaApp.getSharedInstance().getApplicationContext();
            // A missing connection is raised as an UnknownHostException carrying the localized
            // no-network message. It is then handled by the same connection-error path as an
            // unreachable host.
            if(!NetworkUtils.isConnected(c)) {
                String errString = c.getString(R.string.err_no_network_connection);
                throw new UnknownHostException(errString);
            }
            BasicResult rawResult = null;
            if(testAPIFlag){
                rawResult = testApi();
            }else{
                rawResult = invokeApi(getRequest());
            }
            Logger.log(rawResult.toString());
            response = (HehaResponse) convertResponse(rawResult);
            Logger.log(response.toString());
        } catch (ApiException ex) {
            Crashlytics.logException(ex);
            // Timeouts are recognised by the "Read timed out" text in the exception string. Only
            // those also produce a custom Answers event, with the generated exception prefix
            // removed from the error attribute.
            if (ex.toString().contains("Read timed out")) {
                Answers.getInstance().logCustom(new CustomEvent("ApiException-Timeout")
                        .putCustomAttribute("Error", ex.toString().replace("io.swagger.client.ApiException:", ""))
                        .putCustomAttribute("Class", className)
                        .putCustomAttribute("request", getRequest().toString()));
            }
            handleException(ex);
        } catch (UnknownHostException excep) {
            Crashlytics.logException(excep);
            handleException(excep);
        }

        return response;
    }

    /**
     * The base version throws UnsupportedOperationException; tasks that produce actions override
     * it.
     */
    @Override
    public Action getAction(HehaResponse response) {
        throw new UnsupportedOperationException("Please implement getAction in " + this.getClass().getSimpleName());
    }


    /**
     * The base version only logs and returns null.
     */
    @Override
    public BasicResult testApi() throws ApiException {
        Logger.warning("Test Api[" + this.getClass().getSimpleName()+ "]: ");
        return null;
    }

    @Override
    public BasicResult invokeApi(HehaRequest request) throws ApiException {
        throw new UnsupportedOperationException("Please implement getAction in " + this.getClass().getSimpleName());
    }

    @Override
    public HehaResponse convertResponse(BasicResult rawResult)
    {
        throw new UnsupportedOperationException("Please implement getAction in " + this.getClass().getSimpleName());
    }

    /**
     * Records the exception before handing it, with the current request, to ErrorHandlingManager,
     * so getException already returns it during handling.
     */
    @Override
    public void handleException(ApiException ex) {
        Logger.error(ex.toString());
        setException(ex);
        ErrorHandlingManager.instance().handleAPIError(getRequest(), ex);
    }

    /**
     * Works like the ApiException overload but routes to handleConnectionError.
     */
    @Override
    public void handleException(UnknownHostException ex) {
        Logger.error(ex.toString());
        setException(ex);
        ErrorHandlingManager.instance().handleConnectionError(getRequest(), ex);
    }

}
