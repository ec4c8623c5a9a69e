/*
 * Contract for receiving only whether an API event succeeded, with no response attached.
 */
package com.pelraro.hehahealth.api.eventlistener;

public interface ApiEventListener {

    public void onEvent(Boolean success);
}
