package com.pelraro.sdk.social.core;

/**
 * The login providers. Only HeHa's own account system is built in.
 */
public enum Provider {
    HeHa
}
