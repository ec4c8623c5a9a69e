/*
 * Request with no fields. Its name lacks the "Get" prefix, so isGETRequest is false and
 * needPersistent is true.
 */
package com.pelraro.hehahealth.api.request;

public class XmppRequest extends BaseHehaRequest {

    public XmppRequest(){
    }


    @Override
    public String toString() {
        return "";
    }
}
