/*
 * Common interface for the wrapper classes; it requires only toString, which every object already
 * has.
 */
package com.pelraro.hehahealth.api.swagger.api;

public interface HehaApi {
    public String toString();
}
