/*
 * Gives every method of APICallbackInterface an empty body. Callers can then subclass it and
 * override only the callbacks they need. No member uses the type parameter T.
 */
package com.pelraro.sdk.core;

import com.pelraro.sdk.data.FileData;
import com.pelraro.sdk.data.UserData;
import com.pelraro.sdk.data.gson.ConfigurationLoginData;
import com.pelraro.sdk.data.gson.GetCodeData;
import com.pelraro.sdk.social.data.HeHaData;
import com.pelraro.sdk.social.data.SessionList;

public class APICallback<T> implements APICallbackInterface {

    @Override
    public void onSuccess(GetCodeData data) {

    }

    @Override
    public void onSuccess(ConfigurationLoginData data) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onSuccess(Boolean data) {

    }

    @Override
    public void onSuccess(UserData data) {

    }

    @Override
    public void onSuccess(HeHaData data) {

    }

    @Override
    public void onSuccess(SessionList data) {

    }

    @Override
    public void onSuccess(FileData data) {

    }

    /**
     * A failure is silently dropped unless a subclass overrides this.
     */
    @Override
    public void onFail(APIException e) {

    }
}
