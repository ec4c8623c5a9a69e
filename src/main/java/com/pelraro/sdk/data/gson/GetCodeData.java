package com.pelraro.sdk.data.gson;

/**
 * Gson target of the test helper getCode: the SMS code the server sent.
 */
public class GetCodeData
{
    public String code;

    @Override
    public String toString() {
        return "code = " + code;
    }
}
