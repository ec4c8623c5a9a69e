/*
 * Shared type for all response classes; it redeclares only toString, which Object already
 * supplies.
 */
package com.pelraro.hehahealth.api.response;

public interface HehaResponse {
    public String toString();
}
