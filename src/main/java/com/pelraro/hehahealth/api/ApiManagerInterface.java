/*
 * Declares how API tasks are queued and cancelled and how their requests are stored and removed;
 * ApiManager implements it.
 */
package com.pelraro.hehahealth.api;

import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.task.HehaApiTask;

public interface ApiManagerInterface {
    void addRequest(HehaApiTask apiRequest);
    void cancelRequest(long requestId);
    void saveRequest(HehaRequest request);
    void deleteRequest(HehaRequest request);
    void persistAPIException(HehaRequest request, Exception e);
}
