/*
 * Wraps one UploadSecurityInfo from the Swagger client model. toString appends that object's own
 * string form, which prints "null" while no info is set.
 */
package com.pelraro.hehahealth.api.response;

import io.swagger.client.model.UploadSecurityInfo;

public class GetUploadSecurityKeyResponse implements HehaResponse {

    private UploadSecurityInfo info;

    public UploadSecurityInfo getInfo() {
        return info;
    }

    public void setInfo(UploadSecurityInfo info) {
        this.info = info;
    }

    @Override
    public String toString() {
        String text = "UploadSecurityKey info: ";

        text += info;

        return text;
    }
}
