/*
 * Singleton store with two thread-safe FIFO queues: API requests waiting to be sent and API errors
 * waiting to be handled. Requests arrive one at a time through addRequest, or in bulk through
 * loadRequests, which immediately tries to resend them. retryAPIRequests turns each queued request
 * into a task for ApiManager but leaves it in the queue. A request therefore stays queued until
 * deleteApiRequest removes it by its app DB id. Errors are taken one at a time, oldest first,
 * through getExceptionMessageAndHandle.
 */
package com.pelraro.hehahealth.flux.store;

import android.content.Context;

import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.HeHaApp;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.error.APIError;
import com.pelraro.hehahealth.api.request.BaseHehaRequest;
import com.pelraro.hehahealth.api.task.APITaskFactory;
import com.pelraro.hehahealth.api.task.HehaApiTask;

import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class APIStore extends Store {

    private Queue<BaseHehaRequest> apiRequests;
    private Queue<APIError> apiErrors;

    private static APIStore _instance = null;

    public static synchronized APIStore instance() {
        if (APIStore._instance == null) {
            APIStore._instance = new APIStore();
        }
        return APIStore._instance;
    }

    private APIStore() {
        init();
    }

    private void init() {
        reset();
    }

    @Override
    public String getStoreName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void reset() {
        // Swaps in new empty queues instead of clearing the old ones, so every queued item is
        // dropped. ConcurrentLinkedQueue iterators do not throw when the queue changes during
        // iteration.
        apiRequests = new ConcurrentLinkedQueue<BaseHehaRequest>();
        apiErrors = new ConcurrentLinkedQueue<APIError>();
    }

    public void addRequest(BaseHehaRequest request) {
        apiRequests.add(request);
    }

    public void addExceptionMessage(APIError exceptionMessage) {
        apiErrors.add(exceptionMessage);
    }

    public boolean hasExceptionMessage() {
        return !apiErrors.isEmpty();
    }

    public APIError getExceptionMessageAndHandle() {
        return hasExceptionMessage() ? apiErrors.poll() : null;
    }

    /**
     * A null list is ignored and starts no retry.
     */
    public void loadRequests(ArrayList<BaseHehaRequest> requests) {
        if (requests != null) {
            apiRequests.addAll(requests);
            onRequestLoaded();
        }
    }

    private void onRequestLoaded() {
        retryAPIRequests();
    }

    public void retryAPIRequests() {
        // Nothing is sent while the queue is empty or NetworkStore reports no connection. The
        // queue is kept as it is for a later retry.
        if (!apiRequests.isEmpty() && NetworkStore.instance().isConnected()) {
            Context appContext = HeHaApp.getSharedInstance().getApplicationContext();
            for (BaseHehaRequest request : apiRequests) {
                HehaApiTask apiTask = null;
                try {
                    apiTask = APITaskFactory.getInstance(appContext, request);
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                }
                if (apiTask != null)
                    ApiManager.instance().addRequest(apiTask, false);
            }
        }
    }

    public void deleteApiRequest(final String appId) {
        BaseHehaRequest toBeDeleted = null;

        // Only the first request whose app DB id matches is removed.
        for (BaseHehaRequest request : apiRequests) {
            if (request.getAppDbId().equals(appId)) {
                toBeDeleted = request;
                break;
            }
        }
        if (toBeDeleted != null) {
            apiRequests.remove(toBeDeleted);
        }
    }

    public boolean containsRequest() {
        return !(apiRequests.isEmpty());
    }
}
