package com.pelraro.sdk.data.gson;

/**
 * Gson target of the plain answers: {"success":true} for the verification calls, {"status":
 * "success"} for revoke.
 */
public class ResponseData
{
    public boolean success;
    public String status;
}
