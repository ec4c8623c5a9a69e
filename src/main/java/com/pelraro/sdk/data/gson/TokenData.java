package com.pelraro.sdk.data.gson;

/**
 * Gson target of the app token answer. access_token stays null when the JSON lacks it.
 */
public class TokenData
{
    public String access_token;
}
