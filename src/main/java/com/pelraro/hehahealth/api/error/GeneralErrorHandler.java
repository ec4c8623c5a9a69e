/*
 * Turns API exceptions into a message for the user. Each exception is logged to Logger and
 * Crashlytics, then an ADD_API_EXCEPTION action is dispatched with the message and, when one is
 * found, an error code. If a custom handler is set, each handle method delegates to it instead of
 * building a message. Swagger ApiException bodies are parsed for the first error title, SDK
 * APIException codes are looked up as string resources, and connection errors use the exception's
 * own message.
 */
package com.pelraro.hehahealth.api.error;

import android.content.Context;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.libcore.Logger;
import com.pelraro.libcore.ResourceUtil;
import com.pelraro.sdk.core.APIException;
import com.pelraro.sdk.data.gson.ErrorList;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.model.BasicError;
import io.swagger.client.model.FailResult4Swagger;

import java.net.UnknownHostException;
import java.util.ArrayList;

public class GeneralErrorHandler extends ErrorHandler {

    public GeneralErrorHandler(){
        super();
    }

    @Override
    public boolean handle(ApiException exception) {
        boolean isValidError = false;
        Logger.error(exception);
        Crashlytics.logException(exception);

        if(_customErrorHandler != null){
            _customErrorHandler.handle(exception);
        }else{
            String errorDetail = exception.getLocalizedMessage();

            FailResult4Swagger result = extractErrorMessage(errorDetail);
            // If the body isn't valid JSON, extractErrorMessage returns its fallback, so the
            // internal server error text replaces the raw body.
            if (result != null && result.getErrors() != null && !result.getErrors().isEmpty()) {
                BasicError temp = result.getErrors().get(0);
                errorDetail = temp.getTitle();
            }

            // With no message found, the error code is parsed from the body and sent alongside the
            // null message.
            isValidError = errorDetail != null;

            String code = null;
            if (!isValidError) {
                code = extractInvalidErrorCode(exception);
            }

            showAPIExceptionMessage(errorDetail, code);
        }
        // Reports the error as handled even when it delegated or the message is null.
        return true;
    }

    @Override
    public boolean handle(UnknownHostException exception) {
        boolean isHandled = true;
        Logger.error(exception);
        Crashlytics.logException(exception);

        if(_customErrorHandler != null){
            _customErrorHandler.handle(exception);
        }else{
            String errorDetail = exception.getLocalizedMessage();

            showAPIExceptionMessage(errorDetail, null);
        }

        return isHandled;
    }

    @Override
    public boolean handle(APIException exception) {
        boolean isHandled = true;
        Logger.error(exception);
        Crashlytics.logException(exception);

        if(_customErrorHandler != null){
            _customErrorHandler.handle(exception);
        }else{
            Context context = getContext();
            // A raw message mentioning UnknownHostException is rerouted to the connection-error
            // path with the localized no-network text.
            if (!TextUtils.isEmpty(exception.rawMessage)
                    && exception.rawMessage.contains(UnknownHostException.class.getSimpleName())) {
                // Todo: This is not a elegant way. Any better way?
                isHandled = this.handle(new UnknownHostException(context.getString(R.string.err_no_network_connection)));
            } else {
                String errMessage = exception.errorDetail;
                try {
                    // errorCode is looked up as a string resource name; if the lookup throws,
                    // errorDetail stays as the message.
                    errMessage = context.getString(ResourceUtil.getStringResourceId(context, exception.errorCode));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                showAPIExceptionMessage(errMessage, null);
            }
        }

        return isHandled;
    }

    protected String appendDebugInfo(String msg, ApiException exception, FailResult4Swagger result){
        Logger.error(exception);
        Crashlytics.logException(exception);

        String metaInfoString = "";
        if(result != null) {
            if (result.getMeta() != null) {
                metaInfoString = result.getMeta().getRequestMethod() + " " + result.getMeta().getRequestUrl()
                        + "\nRequestId: " + result.getMeta().getRequestId() + "\n";
            }
        }

        // For example, msg "Failed", meta GET /steps with request id r1 and status 404 give
        // "Failed\n\nOnly Shown at Dev Build:\nGET /steps\nRequestId: r1\nStatus Code: 404";
        // without meta the middle part is empty.
        String displayMsg = msg + "\n\nOnly Shown at Dev Build:\n"
                + metaInfoString
                + "Status Code: " + exception.getCode();

        return displayMsg;
    }

    protected FailResult4Swagger extractErrorMessage(String errorDetail){
        FailResult4Swagger result;
        try {
            result = (FailResult4Swagger)ApiInvoker.deserialize(errorDetail, "", FailResult4Swagger.class);
        } catch (ApiException e1) {
            e1.printStackTrace();
            Crashlytics.logException(e1);
            // Fall back to a generic server error message
            result = new FailResult4Swagger();
            BasicError error = new BasicError();
            error.setTitle(getContext().getString(R.string.err_internal_server_error));
            ArrayList<BasicError> errors = new ArrayList<>();
            errors.add(error);
            result.setErrors(errors);
        }
        return result;
    }

    protected String extractInvalidErrorCode(ApiException exception) {
        String code = "";
        Gson gson = new GsonBuilder().create();
        String errorResponse = exception.getLocalizedMessage();
        ErrorList errorList;
        try {
            errorList = gson.fromJson(errorResponse, ErrorList.class);

            // Returns the first error's code. An empty or unparseable body, or a list with no
            // errors, leaves the empty string.
            if (null != errorList && errorList.errors.size() > 0) {
                code = errorList.errors.get(0).code;
                String detail = errorList.errors.get(0).detail;
                Logger.log(errorList.toString());
            }
        } catch (Exception e1) {
            Logger.error(e1);
        }

        return code;
    }

    protected void showAPIExceptionMessage(String msg, String code) {
        Logger.error("msg = " + msg + ", code = " + code);

        Action action = new Action(Action.ActionType.ADD_API_EXCEPTION);
        action.addPayload(Payload.APIExceptionMessage, msg);
        // Empty codes, such as the "" from extractInvalidErrorCode, add no code payload.
        if (!TextUtils.isEmpty(code)) {
            action.addPayload(Payload.APIExceptionCode, code);
        }
        Dispatcher.instance().dispatch(action);
    }
}
