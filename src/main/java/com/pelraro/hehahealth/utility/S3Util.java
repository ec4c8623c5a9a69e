/*
 * Uploads a file to an S3 bucket with a POST policy issued by the app's backend. upload starts a
 * thread that queues a GetUploadSecurityKeyApiTask for the bucket and full key. When that task's
 * callback fires, it decodes the Base64 policy and pulls the signing fields from its conditions.
 * It passes them, with the credential and signature, to S3Upload. Bucket name, key prefix and
 * endpoint are static and shared by all uploads, and setS3Configuration replaces them. The
 * listener receives the uploaded path or the exception.
 */
package com.pelraro.hehahealth.utility;

import android.content.Context;
import android.util.Base64;

import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.eventlistener.ApiCallBack;
import com.pelraro.hehahealth.api.request.GetUploadSecurityKeyRequest;
import com.pelraro.hehahealth.api.response.GetUploadSecurityKeyResponse;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.task.GetUploadSecurityKeyApiTask;
import com.pelraro.s3_upload.S3Upload;
import com.pelraro.sdk.core.SettingsManager;

import io.swagger.client.model.UploadSecurityInfo;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class S3Util {
    /**
     * Prefix put before every key: a partial key "avatars/1.jpg" becomes "staging/avatars/1.jpg".
     */
    private static String BUCKET_TOP_KEY = "staging/";
    private static String BUCKET_NAME = "demo-uploads";
    /**
     * Computed at class load from the initial bucket name.
     */
    private static String ENDPOINT = getEndpoint();

    public static void setS3Configuration(String bucketName,String bucketTopKey){
        BUCKET_NAME = bucketName;
        BUCKET_TOP_KEY = bucketTopKey;
        // Recomputed because the default endpoint embeds the bucket name.
        ENDPOINT = getEndpoint();
    }

    private static String getEndpoint(){
        // A non-null SettingsManager.standInServer() takes precedence, giving that server plus
        // "/s3/" whatever the bucket.
        if (SettingsManager.standInServer() != null) return SettingsManager.standInServer() + "/s3/";
        return "https://" + BUCKET_NAME + ".s3.cn-north-1.amazonaws.com.cn/";
    }


    public static void upload(final Context context, final File file, final String PartialBucketKey, final S3UploadListener listener) {

        new Thread(new Runnable() {
            @Override public void run() {
                // The prefix is read when the thread runs, so a setS3Configuration call in between
                // changes the key.
                final String bucketKey = BUCKET_TOP_KEY + PartialBucketKey;

                GetUploadSecurityKeyApiTask task = new GetUploadSecurityKeyApiTask(context);
                task.setRequest(new GetUploadSecurityKeyRequest(BUCKET_NAME,bucketKey));
                task.setCallBack(new ApiCallBack() {
                    @Override
                    public void onEvent(Boolean isSuccess, HehaResponse hehaResponse) {
                        GetUploadSecurityKeyResponse response = (GetUploadSecurityKeyResponse)hehaResponse;
                        try {
                            UploadSecurityInfo info = response.getInfo();
                            // The policy is Base64-encoded JSON whose "conditions" array mixes
                            // single-field objects and three-element arrays.
                            JSONObject policy = new JSONObject(new String(Base64.decode(info.getPolicy(), Base64.DEFAULT)));
                            JSONArray conditions = policy.getJSONArray("conditions");

                            String xAmazonAlgorithm = null;
                            String xAmazonDate = null;
                            String xAmazonServersideEncryption = null;
                            String contentType = null;
                            String acl = null;
                            for(int i = 0 ; i< conditions.length() ;i++){
                                Object obj = conditions.get(i);
                                if(obj instanceof JSONObject){
                                    JSONObject jsonObject = (JSONObject)obj;
                                    // The else-if chain takes at most one of these fields from
                                    // each object, the first found in this order.
                                    if(!jsonObject.isNull("x-amz-algorithm")){
                                        xAmazonAlgorithm = jsonObject.getString("x-amz-algorithm");
                                    }else if(!jsonObject.isNull("x-amz-date")){
                                        xAmazonDate = jsonObject.getString("x-amz-date");
                                    }else if(!jsonObject.isNull("x-amz-server-side-encryption")){
                                        xAmazonServersideEncryption = jsonObject.getString("x-amz-server-side-encryption");
                                    }else if(!jsonObject.isNull("acl")){
                                        acl = jsonObject.getString("acl");
                                    }
                                }else if(obj instanceof JSONArray){
                                    JSONArray jsonArray = (JSONArray)obj;
                                    // Handles the three-element form such as ["starts-with",
                                    // "$Content-Type", "image/"], taking the third element as the
                                    // content type.
                                    if(jsonArray.length()==3){
                                        if(jsonArray.get(1) instanceof String){
                                            String fieldName = jsonArray.getString(1);
                                            if("$Content-Type".equals(fieldName)){
                                                contentType = jsonArray.getString(2);
                                            }
                                        }
                                    }
                                }

                            }

                            // getEndpoint() is called again here rather than using ENDPOINT, so
                            // the endpoint reflects the current settings. Any field not found in
                            // the conditions is passed as null.
                            String path = S3Upload.upload(getEndpoint(), bucketKey, info.getPolicy(), xAmazonAlgorithm, info.getCredential(), xAmazonDate, info.getSignature(), xAmazonServersideEncryption, contentType, acl, file);
                            // Both listener methods run on whichever thread delivers the API
                            // callback.
                            listener.uploadSuccess(path);
                        }catch(Exception e){
                            e.printStackTrace();
                            listener.uploadFailed(e);
                        }
                    }
                });
                ApiManager.instance().addRequest(task);
            }
        }).start();
    }

    public interface S3UploadListener{
        void uploadSuccess(String path);
        void uploadFailed(Exception e);
    }
}
