/*
 * Runs API tasks one at a time on background threads and keeps each request stored until it is
 * resolved. addRequest stores the request through an ADD_API_REQUEST action, gives the task a
 * random id in two maps, queues it and schedules runRequest. runRequest drains the queue under a
 * lock and runs each task in turn. On success it dispatches REMOVE_API_REQUEST and the task's
 * result action. On failure the stored copy is removed unless the cause was UnknownHostException.
 * Cancelling an id only suppresses handling of that task's result. When the network reconnects,
 * retrying stored requests is handed to APIStore.
 */
package com.pelraro.hehahealth.api;

import com.crashlytics.android.Crashlytics;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.api.request.BaseHehaRequest;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.api.task.LoginHistoryApiTask;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.flux.store.APIStore;
import com.pelraro.hehahealth.flux.store.NetworkStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.utility.BackgroundExecutor;
import com.pelraro.libcore.AppService;
import com.pelraro.libcore.Logger;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

public class ApiManager extends AppService implements ApiManagerInterface, Store.StateChangeListener{
    public static final boolean RETRY_FAILED_API = false;

    private static ApiManager _instance;
    /**
     * Created lazily on first call; the constructor subscribes the manager to NetworkStore so
     * onStateChanged runs on network changes.
     */
    public static ApiManager instance() {
        if (_instance == null) {
            _instance = new ApiManager();
        }
        return _instance;
    }

    private ReentrantLock runRequestLock = new ReentrantLock();
    private Object queueLock = new Object();
    /**
     * The two maps link each queued task and its random id in both directions. An entry exists
     * from addRequest until runRequest finishes that task, and clearQueue walks these ids.
     */
    Map<Long, HehaApiTask> requestIdToRequestMap = new ConcurrentHashMap<>();
    Map<HehaApiTask, Long> requestToRequestIdMap = new ConcurrentHashMap<>();
    /**
     * Holds ids marked by cancelRequest; runRequest checks and removes them only after the
     * matching task has run.
     */
    List<Long> requestToCancelList = new ArrayList<>();
    Queue<HehaApiTask> requestQueue = new ConcurrentLinkedQueue<>();
    Random random = new Random(System.currentTimeMillis());

    private ApiManager() {
        NetworkStore.instance().subscribe(this);
    }

    private Queue<HehaApiTask> getRequestQueue() {
        synchronized (queueLock) {
            return requestQueue;
        }
    }

    public void addRequest(HehaApiTask hehaApiTask) {
        // LoginHistoryApiTask is matched by exact class, so a subclass falls through to the login
        // check. Any other task is dropped silently unless the user is logged in and not a guest.
        // Both accepted paths store the request.
        if (hehaApiTask.getClass().equals(LoginHistoryApiTask.class)) {
            // Special case, add request regardless of the login state
            addRequest(hehaApiTask, true);
        } else if (WalkingManager.getInstance().isLoggedIn && !WalkingManager.getInstance().isGuest()){
            addRequest(hehaApiTask, true);
        }
    }

    public void addRequest(final HehaApiTask hehaApiTask, final boolean persistRequest) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // Nothing is stored or queued while the AppService is stopped.
                    if (!isServiceStarted()) {
                        return;
                    }

                    // The ADD_API_REQUEST dispatch happens before queueing. runRequest later
                    // dispatches REMOVE_API_REQUEST for the request on success, or on a failure
                    // other than UnknownHostException.
                    if (persistRequest) {
                        ApiManager.this.saveRequest(hehaApiTask.getRequest());
                    }

                    // Generate an assigned requestId for later use//
                    Long requestId = generateRequestId();
                    // The id is mapped both ways before queueing, so runRequest can look it up as
                    // soon as the task is polled.
                    ApiManager.this.requestToRequestIdMap.put(hehaApiTask, requestId);
                    ApiManager.this.requestIdToRequestMap.put(requestId, hehaApiTask);

                    ApiManager.this.getRequestQueue().add(hehaApiTask);

                    // Each add schedules its own drain pass; a pass that starts after another has
                    // emptied the queue does nothing.
                    ApiManager.this.runRequest();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    protected void runRequest() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // The lock keeps drain passes from overlapping, so tasks run one after another
                    // in queue order even when several passes are scheduled.
                    runRequestLock.lock();
                    try {
                        while (getRequestQueue().peek() != null) {
                            HehaApiTask apiTask = getRequestQueue().poll();

                            // ****Start running apitask here****//
                            HehaResponse response = apiTask.runApiTask();

                            long requestId = requestToRequestIdMap.get(apiTask);

                            // Cancellation is checked after the task has run, so a cancelled task
                            // still makes its call. Only its result handling is skipped, and its
                            // stored request is left in place.
                            if (!needCancelRequest(requestId)) {
                                // A non-null response counts as success: the stored copy is
                                // removed and the action built from the response is dispatched.
                                if (response != null) {
                                    Logger.log(response.toString());
                                    deleteRequest(apiTask.getRequest());
                                    updateFlux(apiTask.getAction(response));
                                } else {
                                    // A null response with no exception leaves the stored request
                                    // untouched.
                                    if (apiTask.getException() != null) {
                                        persistAPIException(apiTask.getRequest(), apiTask.getException());
                                    }
                                }
                            } else {
                                // Reset requestToCancelList//
                                requestToCancelList.remove(requestId);
                            }

                            // Both map entries are dropped whether the task succeeded, failed or
                            // was cancelled.
                            requestToRequestIdMap.remove(apiTask);
                            requestIdToRequestMap.remove(requestId);

                        }
                    } catch (Exception e) {
                        // An exception ends this pass; tasks still in the queue wait for the next
                        // runRequest.
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    } finally {
                        runRequestLock.unlock();
                    }
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Marks every tracked id as cancelled. The tasks stay queued and still run, but their results
     * are dropped and their stored requests kept.
     */
    public void clearQueue() {
        for (Long requestId : requestIdToRequestMap.keySet())
            cancelRequest(requestId);
    }

    public void cancelRequest(final long requestId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // The mark is added on a background thread, so it may land after runRequest
                    // has already finished that id.
                    ApiManager.this.requestToCancelList.add(requestId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    private void updateFlux(Action action) {
        Dispatcher.instance().dispatch(action);
    }

    public void saveRequest(HehaRequest request) {
        // Only BaseHehaRequest instances are stored; other HehaRequest types are ignored here and
        // in deleteRequest.
        if (request instanceof BaseHehaRequest) {
            Action action = new Action(Action.ActionType.ADD_API_REQUEST);
            action.addPayload(Payload.APIRequest, (BaseHehaRequest) request);
            Dispatcher.instance().dispatch(action);
        }
    }

    public void deleteRequest(HehaRequest request) {
        if (request instanceof BaseHehaRequest) {
            // The stored entry is keyed by the request's app database id, not by the random queue
            // id.
            String requestDBId = ((BaseHehaRequest)request).getAppDbId();

            Action deleteEntryAction = new Action(Action.ActionType.REMOVE_API_REQUEST);
            deleteEntryAction.addPayload(Payload.APIRequestId, requestDBId);
            Dispatcher.instance().dispatch(deleteEntryAction);
        }
    }

    /**
     * Stores nothing itself: the request is deleted unless the failure is an UnknownHostException,
     * which keeps it for a later retry.
     */
    public void persistAPIException(HehaRequest request, Exception exception) {
        // Requests failing for lack of network are kept
        if (!(exception instanceof UnknownHostException)) {
            deleteRequest(request);
        }
    }

    /************* helper function ****************/
    private Long generateRequestId() {
        // Ids come from a time-seeded Random, so they are not sequential.
        return random.nextLong();
    }

    private boolean needCancelRequest(long requestId) {
        return requestToCancelList.contains(requestId);
    }

    /**
     * NetworkStore calls this on state changes. When connected with stored requests present,
     * retrying is left to APIStore rather than this queue.
     */
    public void onStateChanged() {
        if (NetworkStore.instance().isConnected()) {
            if (APIStore.instance().containsRequest()) {
                // let APIStore handling the rest
                APIStore.instance().retryAPIRequests();
            }
        }
    }
    /********* AppService Lifecycle *************/
    @Override
    protected void processReset() {
        // A reset cancels outstanding tasks instead of emptying the queue.
        clearQueue();
    }
}
