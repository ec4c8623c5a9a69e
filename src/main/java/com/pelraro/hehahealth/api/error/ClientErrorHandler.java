/*
 * Handles 4xx errors. A 401 installs a ResourceGatewayErrorHandler as this handler's custom
 * handler, which GeneralErrorHandler.handle then delegates to; it stays set on this instance.
 */
package com.pelraro.hehahealth.api.error;

import io.swagger.client.ApiException;

public class ClientErrorHandler extends GeneralErrorHandler {

    public static final int HTTP_UNPROCESSABLE_ENTITY = 422;
    public static final int HTTP_FAILED_DEPENDENCY = 424;
    public static final int HTTP_EXPECTATION_FAILED = 417;

    @Override
    public boolean handle(ApiException exception) {
        switch (exception.getCode()){
            case 401: setCustomErrorHandler(new ResourceGatewayErrorHandler());break;
            default: break;
        }

        return super.handle(exception);
    }
}
