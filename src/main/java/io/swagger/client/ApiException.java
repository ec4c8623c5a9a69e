package io.swagger.client;

/**
 * Failure of a call through ApiInvoker. The code is the HTTP status (or 400 for a required value
 * missing before sending, 500 for a network or parse failure), and the message is the response body
 * as sent by the server, e.g. {"errors":[{"status_code":"401","code":"err_token_invalid"}]}, which
 * the error handlers parse again.
 */
public class ApiException extends Exception {
    int code = 0;
    String message = null;

    public ApiException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    /**
     * The response body, or the reason when nothing came back.
     */
    @Override
    public String getMessage() {
        return message;
    }
}
