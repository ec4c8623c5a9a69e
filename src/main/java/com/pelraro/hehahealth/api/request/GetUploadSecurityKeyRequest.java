/*
 * Carries a bucket name and a bucket key for a GET request. Its "Get" name prefix already makes
 * the inherited rule return true, and the override states this outright; the empty defaults are
 * replaced by whatever the constructor receives.
 */
package com.pelraro.hehahealth.api.request;

public class GetUploadSecurityKeyRequest extends BaseHehaRequest {
    private String bucketName = "";
    private String bucketKey = "";

    public GetUploadSecurityKeyRequest(String bucketName, String bucketKey) {
        this.bucketName = bucketName;
        this.bucketKey = bucketKey;
    }

    public String getBucketKey() {
        return bucketKey;
    }

    public String getBucketName() {
        return bucketName;
    }

    @Override
    public boolean isGETRequest() {
        return true;
    }
}
