/*
 * Declares the result callbacks for SDK calls: an onSuccess overload per result type, a
 * no-argument success, and onFail with an APIException. Implementers must define all nine methods.
 */
package com.pelraro.sdk.core;

import com.pelraro.sdk.data.FileData;
import com.pelraro.sdk.data.UserData;
import com.pelraro.sdk.data.gson.ConfigurationLoginData;
import com.pelraro.sdk.data.gson.GetCodeData;
import com.pelraro.sdk.social.data.HeHaData;
import com.pelraro.sdk.social.data.SessionList;

public interface APICallbackInterface {
    void onSuccess(GetCodeData data);
    void onSuccess(ConfigurationLoginData data);
    void onSuccess();
    void onSuccess(Boolean data);
    void onSuccess(UserData data);
    void onSuccess(HeHaData data);
    void onSuccess(SessionList data);
    void onSuccess(FileData data);
    void onFail(APIException e);
}
