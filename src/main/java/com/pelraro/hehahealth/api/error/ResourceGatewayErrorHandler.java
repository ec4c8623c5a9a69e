/*
 * Shows the raw exception message with the code parsed from the body, without logging or
 * extracting a title. The method is final, so subclasses keep this behavior.
 */
package com.pelraro.hehahealth.api.error;

import io.swagger.client.ApiException;

public class ResourceGatewayErrorHandler extends ClientErrorHandler {

    @Override
    public final boolean handle(ApiException exception) {
        String errorDetail = exception.getLocalizedMessage();
        final String code = extractInvalidErrorCode(exception);
        boolean isHandled = true;

        showAPIExceptionMessage(errorDetail, code);


        return isHandled;
    }
}
