package com.pelraro.sdk.core;

/**
 * The SDK environments SettingsManager.init chooses its hosts from. Staging and Development select
 * the same hosts.
 */
public enum Server {
    UAT,
    Staging,
    Development,
    Production
}
