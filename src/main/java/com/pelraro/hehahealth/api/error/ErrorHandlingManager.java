/*
 * Decides whether an API or connection error reaches the user and routes it to an ErrorHandler
 * chosen by status code. Two flags limit repeats. After one 5xx error is handled, further
 * automatic 5xx errors are skipped. After one UnknownHostException is shown, more are skipped
 * until NetworkStore reports a disconnect. Manually triggered requests bypass both flags. The
 * error display mode is also read from and written to PrefsHandler.
 */
package com.pelraro.hehahealth.api.error;

import android.text.TextUtils;

import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.PrefsHandler;
import com.pelraro.hehahealth.api.request.BaseHehaRequest;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.flux.store.NetworkStore;
import com.pelraro.libcore.Logger;
import com.pelraro.sdk.core.APIException;

import io.swagger.client.ApiException;

import java.net.UnknownHostException;

public class ErrorHandlingManager implements Store.StateChangeListener{

    private static ErrorHandlingManager _instance;

    private boolean isUnknownHostExceptionHandled;

    private boolean isServerErrorHandled;

    /**
     * Subscribes to network changes and applies the current state at once.
     */
    private ErrorHandlingManager(){
        NetworkStore.instance().subscribe(this);
        this.onStateChanged();
    }

    public static ErrorHandlingManager instance(){
        if(_instance == null){
            _instance = new ErrorHandlingManager();
        }
        return _instance;
    }

    public DisplayMode displayMode(){
        return PrefsHandler.instance().getErrorDisplayMode();
    }

    public void saveDisplayMode(DisplayMode mode){
        PrefsHandler.instance().setErrorDisplayMode(mode);
    }

    public boolean isUnknownHostExceptionHandled() {
        return isUnknownHostExceptionHandled;
    }

    public void setUnknownHostExceptionHandled(boolean isUnknownHostExceptionHandled) {
        this.isUnknownHostExceptionHandled = isUnknownHostExceptionHandled;
    }

    public boolean isServerErrorHandled() {
        return isServerErrorHandled;
    }

    public void setServerErrorHandled(boolean serverErrorHandled) {
        isServerErrorHandled = serverErrorHandled;
    }

    @Override
    public void onStateChanged() {
        boolean isNetworkConnected = NetworkStore.instance().isConnected();

        // Only a disconnect clears the flag, so the first connection error after the network comes
        // back is shown again.
        if (!isNetworkConnected) {
            //Reset the flag once the network changes to disconnected//
            setUnknownHostExceptionHandled(false);
        }
    }

    /**
     * Displays error message depending on the error code, e.g. error code 401 displays different message
     *  from error code 500.
     * The error handler is selected by error code.
     */
    public void handleAPIError(HehaRequest request, ApiException e) {
        boolean isManuallyTriggered = (request instanceof BaseHehaRequest) && ((BaseHehaRequest) request).isTriggeredManually();
        // 4xx codes map to the shared ClientErrorHandler, 5xx to the shared ServerErrorHandler,
        // and anything else to the shared GeneralErrorHandler; for example, 503 selects the server
        // handler.
        ErrorHandler handler = ErrorHandler.getInstance(e.getCode());

        Logger.error(handler.toString());
        Logger.error("code = " + e.getCode());

        // The handler's return value is ignored; the error is marked handled once handle returns.
        if (isManuallyTriggered || needErrorHandling(handler)) {
            handler.handle(e);
            markErrorHandled(handler);
        }
    }

    /**
     * Checks whether the input handler needs to be handled.
     * @param handler
     * @return true if the input error handler needs to be handled
     */
    private boolean needErrorHandling(ErrorHandler handler) {
        boolean ret = true;

        // Only server handlers are limited; client and general errors are handled every time.
        if (handler instanceof ServerErrorHandler) {
            ret = !isServerErrorHandled();
        }

        return ret;
    }

    /**
     * Marks the error is handled
     * @param handler
     */
    private void markErrorHandled(ErrorHandler handler) {
        if (handler instanceof ServerErrorHandler) {
            setServerErrorHandled(true);
        }
    }

    public void handleConnectionError(HehaRequest request, UnknownHostException e) {
        boolean isManuallyTriggered = (request instanceof BaseHehaRequest) && ((BaseHehaRequest)request).isTriggeredManually();

        // Automatic requests show the no-network message once; later ones are skipped until a
        // disconnect resets the flag.
        if (isManuallyTriggered || !this.isUnknownHostExceptionHandled()) {
            new GeneralErrorHandler().handle(e);
            this.setUnknownHostExceptionHandled(true);
        }
    }

    /**
     * Uses fresh handler instances, so no custom handler is set and neither flag applies. A
     * response code from 500 to 599 gets server handling; anything else gets general handling.
     */
    public void handleHehaAPIError(APIException e) {
        int code = e.responseCode;
        ErrorHandler handler = null;

        if (code >= 500 && code < 600) {
            handler = new ServerErrorHandler();
        }
        else {
            handler = new GeneralErrorHandler();
        }

        handler.handle(e);
    }


    public enum DisplayMode{
        NONE(0),
        TOAST(1),
        DIALOG(2);

        private final int value;
        DisplayMode(int value) {
            this.value = value;
        }

        /**
         * Unknown values fall back to DIALOG, so 7 parses as DIALOG.
         */
        public static DisplayMode parse(int value) {
            DisplayMode mode;

            switch (value) {
                case 0: mode = NONE; break;
                case 1: mode = TOAST; break;
                case 2: mode = DIALOG; break;
                default: mode = DIALOG; break;
            }
            return mode;
        }

        public int getValue() {
            return value;
        }

        /**
         * Matches constant names exactly and case-sensitively; null, empty or unmatched names such
         * as "toast" give DIALOG.
         */
        public static DisplayMode fromName(String errorDisplayMode) {
            DisplayMode mode;

            if (TextUtils.isEmpty(errorDisplayMode)) {
                mode = DIALOG;
            }
            else if (errorDisplayMode.equals(NONE.name())){
                mode = NONE;
            }
            else if (errorDisplayMode.equals(TOAST.name())){
                mode = TOAST;
            }
            else if (errorDisplayMode.equals(DIALOG.name())){
                mode = DIALOG;
            }
            else {
                mode = DIALOG;
            }
            return mode;
        }
    }
}
