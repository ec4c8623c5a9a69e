/*
 * Contract that only restates toString, which every object already inherits.
 */
package com.pelraro.hehahealth.api.request;

public interface HehaRequest {
    String toString();
}
