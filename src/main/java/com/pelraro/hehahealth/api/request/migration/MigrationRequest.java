/*
 * Request with no fields of its own that reports itself as a non-GET request and prints a fixed
 * label.
 */
package com.pelraro.hehahealth.api.request.migration;

import com.pelraro.hehahealth.api.request.BaseHehaRequest;

public class MigrationRequest extends BaseHehaRequest {

    @Override
    public String toString() {
        return "[MigrationRequest]: ";
    }

    @Override
    public boolean isGETRequest() {
        return false;
    }
}
