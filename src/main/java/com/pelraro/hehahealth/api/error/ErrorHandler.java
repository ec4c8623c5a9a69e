package com.pelraro.hehahealth.api.error;

import android.content.Context;

import com.pelraro.hehahealth.HeHaApp;
import com.pelraro.sdk.core.APIException;

import io.swagger.client.ApiException;

import java.net.UnknownHostException;

/**
 * Abstract class for implementing error handler and the default implementation is GeneralErrorHandler.
 */
public abstract class ErrorHandler {
    /**
     * Shared instances: a custom handler set on one of them stays in effect for every later
     * getInstance caller.
     */
    private static ClientErrorHandler _clientErrorHandler = new ClientErrorHandler();
    private static ServerErrorHandler _serverErrorHandler = new ServerErrorHandler();
    private static GeneralErrorHandler _generalErrorHandler = new GeneralErrorHandler();

    /**
     * Picks a handler by status range. For example, 422 gives the client handler, 503 the server
     * handler, and 302, 0 or a negative code the general handler.
     */
    public static ErrorHandler getInstance(int errorCode){
        ErrorHandler handler = null;

        if (errorCode >= 400 && errorCode < 500) {
            handler = _clientErrorHandler;
        } else if (errorCode >=500 && errorCode < 600) {
            handler = _serverErrorHandler;
        } else {
            handler = _generalErrorHandler;
        }

        return handler;
    }

    /**
     * When set, subclasses hand the error to this handler instead of using their own display.
     */
    protected ErrorHandler _customErrorHandler;
    public void setCustomErrorHandler(ErrorHandler _customErrorHandler) {
        this._customErrorHandler = _customErrorHandler;
    }

    protected Context getContext(){
        return HeHaApp.getSharedInstance().getApplicationContext();
    }

    /**
     * Handle ApiException
     * @param exception
     * @return if the error is handled successfully, return true, otherwise return false
     */
    public abstract boolean handle(ApiException exception);

    /**
     * Handle UnknownHostException
     * @param exception
     * @return if the error is handled successfully, return true, otherwise return false
     */
    public abstract boolean handle(UnknownHostException exception);

    /**
     * Handle APIException
     * @param exception
     * @return if the error is handled successfully, return true, otherwise return false
     */
    public abstract boolean handle(APIException exception);
}
