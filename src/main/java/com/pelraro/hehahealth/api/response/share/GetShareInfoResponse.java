/*
 * Wraps a single ShareInfo from the swagger client model and offers a getter, a setter and a
 * toString that prints it.
 */
package com.pelraro.hehahealth.api.response.share;

import com.pelraro.hehahealth.api.response.HehaResponse;

import io.swagger.client.model.ShareInfo;

public class GetShareInfoResponse implements HehaResponse {

    ShareInfo shareInfo;

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * Calls shareInfo.toString() directly, so shareInfo must be set before this is called.
     */
    public String toString() {
        return "["
                + "shareInfo: "+ shareInfo.toString();
    }
}
