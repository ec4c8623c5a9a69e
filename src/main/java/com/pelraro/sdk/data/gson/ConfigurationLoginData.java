package com.pelraro.sdk.data.gson;

/**
 * Gson target of GET v1/configuration/login. No caller reads its content.
 */
public class ConfigurationLoginData {
}
