/*
 * Defines an SDK error that keeps the raw message, error code, error detail and response code as
 * public fields. It maps some messages to localized alert strings.
 */
package com.pelraro.sdk.core;

public class APIException extends Exception {

    private static final String TAG = "SDK-APIException:";

    public String rawMessage = "";
    public String errorCode = "";
    public String errorDetail = "";
    public int responseCode = 0;

    public APIException(String msg) {
        super(msg);

        // With only one argument, the raw message is the same as the message.
        rawMessage = msg;
    }

    public APIException(String msg, String rawMessage) {
        super(msg);

        this.rawMessage = rawMessage;
    }

    public APIException(String msg, String rawMessage, String errorCode, String errorDetail, int responseCode) {
        super(msg);

        this.rawMessage = rawMessage;
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
        this.responseCode = responseCode;
    }

    @Override
    public String getLocalizedMessage() {
        // "Timeout" is checked first, so a message containing both "Timeout" and "Exception" gets
        // the slow-network text. Any message matching none of the words falls back to the default
        // localized message.
        String message = getMessage();
        System.out.println(TAG + "getLocalizedMessage = " + message);

        if (message.contains("Timeout")) {
            message = AppGlobal.getInstance().getStringResourceByName("alert_slow_network");
        } else if (message.contains("Exception") || message.contains("Unavailable")) {
            message = AppGlobal.getInstance().getStringResourceByName("alert_service_unavailable");
        } else {
            message = super.getLocalizedMessage();
        }

        return message;
    }

    @Override
    public String toString() {
        // Uses rawMessage rather than the message given to super, so the two can differ after the
        // two- and five-argument constructors.
        return rawMessage + ", errorCode = " + errorCode + ", errorDetail = " + errorDetail + ", code = " + responseCode;
    }

}
