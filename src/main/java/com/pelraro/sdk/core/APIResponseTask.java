/*
 * Delivers a result to an APICallback on the main thread by running an AsyncTask with the result
 * as its only parameter. Each onSuccess or onFail overload starts the task with one value,
 * doInBackground passes it through, and onPostExecute picks the matching APICallback method by the
 * value's exact class. An AsyncTask runs only once, so each instance carries a single outcome.
 */
package com.pelraro.sdk.core;

import android.os.AsyncTask;

import com.pelraro.sdk.data.FileData;
import com.pelraro.sdk.data.UserData;
import com.pelraro.sdk.data.gson.ConfigurationLoginData;
import com.pelraro.sdk.data.gson.GetCodeData;
import com.pelraro.sdk.social.data.HeHaData;
import com.pelraro.sdk.social.data.SessionList;

public class APIResponseTask<T> extends AsyncTask<Object, Object, Object> {

    protected APICallback callback;

    public APIResponseTask(APICallback callback) {
        this.callback = callback;
    }
    public APIResponseTask() {
    }

    @Override
    protected Object doInBackground(Object... params) {

        // A call with no argument, as from the no-data onSuccess, yields null, which onPostExecute
        // maps to the callback's no-argument onSuccess.
        if (params.length > 0) {
            return params[0];
        }
        else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {

        // Matching uses the exact runtime class, so an instance of a subclass of these types falls
        // to the final else and the callback hears nothing.
        if (result == null){
            // No data response and no error
            callback.onSuccess();
        }
        else if (result.getClass().equals(ConfigurationLoginData.class)) {
            callback.onSuccess((ConfigurationLoginData) result);
        }
        else if (result.getClass().equals(Boolean.class)) {
            callback.onSuccess((Boolean) result);
        }
        else if (result.getClass().equals(HeHaData.class)) {
            callback.onSuccess((HeHaData) result);
        }
        else if (result.getClass().equals(GetCodeData.class)) {
            callback.onSuccess((GetCodeData) result);
        }
        else if (result.getClass().equals(UserData.class)) {
            callback.onSuccess((UserData) result);
        }
        else if (result.getClass().equals(FileData.class)) {
            callback.onSuccess((FileData) result);
        }
        else if (result.getClass().equals(SessionList.class)) {
            callback.onSuccess((SessionList) result);
        }
        else if (result.getClass().equals(APIException.class)) {
            callback.onFail((APIException) result);
        }
        else {
            System.out.println("SDK-APIResponseTask: Else");
        }
    }

    /**
     * execute may be called only once per task; a second onSuccess or onFail on the same instance
     * throws IllegalStateException.
     */
    public void onSuccess(){
        super.execute();
    }

    public void onSuccess(ConfigurationLoginData data) {
        super.execute(data);
    }

    public void onSuccess(HeHaData data) {
        super.execute(data);
    }

    public void onSuccess(GetCodeData data) {
        super.execute(data);
    }

    public void onSuccess(Boolean data) {
        super.execute(data);
    }

    public void onSuccess(UserData data) {
        super.execute(data);
    }

    public void onSuccess(FileData data) {
        super.execute(data);
    }

    public void onSuccess(SessionList data) {
        super.execute(data);
    }

    public void onFail(APIException e) {
        super.execute(e);
    }

}
