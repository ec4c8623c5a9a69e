/*
 * Uploads a file to an endpoint as a multipart form carrying the key, ACL, content type,
 * encryption and signed-policy fields. It then returns the object's address built from the
 * endpoint and key.
 */
package com.pelraro.s3_upload;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

public class S3Upload {

    public static String upload(String endpoint, String key, String policy, String algorithm, String credential, String date, String signature,
                                String encryption, String contentType, String acl, File file) throws IOException {
        MultipartUtility multipart = new MultipartUtility(endpoint, "UTF-8");
        // A 204 No Content reply is registered as a success status.
        multipart.addSuccessStatus(HttpURLConnection.HTTP_NO_CONTENT);
        multipart.addFormField("key", key);
        multipart.addFormField("acl", acl);
        multipart.addFormField("Content-Type", contentType);
        multipart.addFormField("x-amz-server-side-encryption", encryption);
        multipart.addFormField("X-Amz-Credential", credential);
        multipart.addFormField("X-Amz-Algorithm", algorithm);
        multipart.addFormField("X-Amz-Date", date);
        multipart.addFormField("Policy", policy);
        multipart.addFormField("X-Amz-Signature", signature);
        // The file part is added after all text fields. The returned address is endpoint and key
        // joined with no separator, so any slash must already end endpoint.
        multipart.addFilePart("file", file);
        multipart.finish();
        return endpoint + key;
    }
}
