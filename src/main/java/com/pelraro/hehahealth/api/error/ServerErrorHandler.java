/*
 * Handles 5xx errors. Swagger ApiExceptions get GeneralErrorHandler's parsing. SDK APIExceptions
 * first dispatch the internal server error text with the response code. A set custom handler takes
 * over, and true is returned.
 */
package com.pelraro.hehahealth.api.error;

import com.crashlytics.android.Crashlytics;
import com.pelraro.hehahealth.R;
import com.pelraro.libcore.Logger;
import com.pelraro.sdk.core.APIException;

import io.swagger.client.ApiException;

/**
 * Handle server error (5xx status code)
 */
public class ServerErrorHandler extends GeneralErrorHandler {

    @Override
    public boolean handle(ApiException exception) {
        Logger.error(exception);
        Crashlytics.logException(exception);
        boolean isHandled = false;

        if(_customErrorHandler != null){
            _customErrorHandler.handle(exception);
            isHandled = true;
        }else{

            switch (exception.getCode()) {
                case 502: // Bad Gateway
                case 503: // Service Unavailable
                case 504: // Gateway Timeout
                case 505: // HTTP Version Not Supported
                default:
                    break;
            }

            // The result comes from GeneralErrorHandler, which returns true.
            isHandled = super.handle(exception);
        }
        return isHandled;
    }


    @Override
    public boolean handle(APIException exception) {
        Logger.error(exception);
        Crashlytics.logException(exception);

        boolean isHandled = false;

        if(_customErrorHandler != null){
            _customErrorHandler.handle(exception);
            isHandled = true;
        }else{
            String msg = getContext().getString(R.string.err_internal_server_error);
            String code = String.valueOf(exception.responseCode);

            showAPIExceptionMessage(msg, code);

            // GeneralErrorHandler's version then logs again and dispatches its own message, so two
            // ADD_API_EXCEPTION actions are sent.
            isHandled = super.handle(exception);
        }

        return isHandled;
    }


}
