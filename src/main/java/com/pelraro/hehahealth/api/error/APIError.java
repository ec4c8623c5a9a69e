package com.pelraro.hehahealth.api.error;

/**
 * One API error waiting to be shown: the text for the user and the server's error code, which is
 * null when the error carried none.
 */
public class APIError {
    private final String message;
    private final String code;

    public APIError(String message, String code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "[APIError]: code=" + code + " message=" + message;
    }
}
