package com.pelraro.sdk.data.gson;

/**
 * Holds a status string returned through getSuccess.
 */
public class RevokeAllResponseData
{
    public String status;

    public RevokeAllResponseData() {

    }

    /**
     * True only for exactly "success"; throws NullPointerException if status was never set.
     */
    public Boolean getSuccess() {
        return status.equals("success");
    }
}
