package com.pelraro.hehahealth.api.response.share;

import com.pelraro.hehahealth.api.response.HehaResponse;

public class UpdateShareInfoResponse implements HehaResponse {

    /**
     * Null until set; the caller's object is kept as is.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "[UpdateShareInfoResponse]: url=" + url;
    }
}
