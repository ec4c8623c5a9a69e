/*
 * Routes each Action to the store handlers registered for its type, normally one queued action at
 * a time in arrival order. Handlers are registered by mount, which asks each handler through
 * processAction whether it handles each action type. dispatch appends actions to a shared queue
 * and, if no delivery chain is running, starts one either at once or after every mounted handler
 * reports ready. Each delivery runs the head action's handlers in an AsyncTask; when that task
 * ends, the head is removed and the next action is started. The queue, the running flag and the
 * handler lists are shared across threads and guarded by _lock.
 */
package com.pelraro.flux;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.pelraro.flux.Store.ActionPayload;
import com.pelraro.flux.StoreHandler.StoreHandler;
import com.pelraro.libcore.AppService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class Dispatcher extends AppService {

    /**
     * Created lazily by the synchronized instance(), so whichever caller comes first creates the
     * single dispatcher.
     */
    private static Dispatcher _instance = null;

    /**
     * One list per ActionType, filled with empty lists in the constructor so a lookup for any real
     * type never returns null; a handler appears in each list whose type it reported as handled.
     */
    private HashMap<Action.ActionType, ArrayList<StoreHandler>> _mountedStoreHandlers;

    /**
     * Guards _actionQueue, _dispatching and the handler lists; the queue head stays in place until
     * its task finishes.
     */
    private final Object _lock = new Object();
    private ArrayList<Action> _actionQueue;
    /**
     * True while a delivery chain, either a readiness poll or a running task, owns the queue; it
     * keeps dispatch from starting a second chain.
     */
    private boolean _dispatching = false;

    private Dispatcher() {
        _mountedStoreHandlers = new HashMap<>();
        _actionQueue = new ArrayList<>();

        for (int i = 0; i < Action.ActionType.values().length; i++) {
            _mountedStoreHandlers.put(Action.ActionType.values()[i], new ArrayList<StoreHandler>());
        }
    }

    public static synchronized Dispatcher instance() {
        if (_instance == null) {
            _instance = new Dispatcher();
        }

        return _instance;
    }

    /**
     * Actions are dropped, not queued, while the service is not started, and a null action is
     * ignored. Otherwise the action joins the end of the queue; if a chain is already running,
     * finishTask will reach it, else a new chain starts at once or through the one-second
     * readiness poll.
     */
    public void dispatch(Action action) {

        if (!isServiceStarted()) {
            _dispatching = false;
            return;
        }

        synchronized (_lock) {
            if (action != null) {
                _actionQueue.add(action);

                if (!_dispatching) {
                    _dispatching = true;

                    if (isAllStoreReady()) {
                        processActionQueue();
                    } else {
                        startTimerToProcessQueue();
                    }
                }
            }
        }
    }

    /**
     * Returns false as soon as any handler in any list is not ready, so a handler mounted for
     * several types may be asked once per type; with no handlers mounted it returns true.
     */
    public boolean isAllStoreReady() {
        synchronized (_lock) {
            for (Action.ActionType actionType : _mountedStoreHandlers.keySet()) {
                ArrayList<StoreHandler> storeHandlers = _mountedStoreHandlers.get(actionType);
                for (StoreHandler storeHandler : storeHandlers) {
                    if (!storeHandler.isReady()) {
                        return false;
                    }
                }
            }

            return true;
        }
    }

    // Polls every second until all mounted stores are ready
    private void startTimerToProcessQueue() {

        // A fresh Timer is made for each attempt and cancelled inside its own task, so each
        // attempt's timer thread ends after it runs. Example: if the stores become ready 2.5
        // seconds after the first check, the third poll, about 3 seconds in, processes the queue.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();

                if (isAllStoreReady()) {
                    synchronized (_lock) {
                        // Taken under the lock like the other callers, since processActionQueue
                        // reads the queue and the flag.
                        processActionQueue();
                    }

                } else {

                    startTimerToProcessQueue();
                }
            }
        }, 1000);

    }

    // A handler is registered for every action type it reports as handled
    public void mount(StoreHandler storeHandler) {
        for (int i = 0; i < Action.ActionType.values().length; i++) {

            // The probe really calls processAction with a payload-less action and force off, and
            // only its boolean return decides registration. The probe runs outside the lock, and
            // the contains check keeps a handler from being listed twice for one type.
            if (storeHandler.processAction(new Action(Action.ActionType.values()[i]), false)) {
                synchronized (_lock) {
                    if (!_mountedStoreHandlers.get(Action.ActionType.values()[i]).contains(storeHandler)) {

                        _mountedStoreHandlers.get(Action.ActionType.values()[i]).add(storeHandler);
                    }
                }
            }
        }
    }

    /**
     * Uses the same probe as mount, so a handler is removed only from the types it reports as
     * handled at the time of this call.
     */
    public void unmount(StoreHandler storeHandler) {
        for (int i = 0; i < Action.ActionType.values().length; i++) {

            if (storeHandler.processAction(new Action(Action.ActionType.values()[i]), false)) {
                synchronized (_lock) {
                    if (_mountedStoreHandlers.get(Action.ActionType.values()[i]).contains(storeHandler)) {

                        _mountedStoreHandlers.get(Action.ActionType.values()[i]).remove(storeHandler);
                    }
                }
            }
        }
    }

    /**
     * Drops every pending action, including a head whose task may still be running; that task's
     * finishTask then finds a different head or none and leaves it.
     */
    public void clearQueue() {

        synchronized (_lock) {
            _actionQueue.clear();
        }
    }

    /**
     * Delivers RESET_STORE directly, outside the queue and the lock, with force on; a handler
     * mounted for several types receives it once per type, in the map's unspecified iteration
     * order.
     */
    public void resetAllStore() {

        Action action = new Action(Action.ActionType.RESET_STORE);
        action.addPayload(ActionPayload.ResetStore, true);

        for (Action.ActionType actionType : _mountedStoreHandlers.keySet()) {
            ArrayList<StoreHandler> storeHandlers = _mountedStoreHandlers.get(actionType);
            for (StoreHandler storeHandler : storeHandlers) {
                storeHandler.processAction(action, true);
            }
        }
    }

    @Override
    protected void processReset() {
        // Clearing first means actions queued before the reset are not delivered afterwards, apart
        // from one whose task is already running.
        this.clearQueue();

        this.resetAllStore();
    }

    /**
     * Callers hold _lock. Clearing the flag when the service is stopped or the queue is empty ends
     * the chain so that the next dispatch can start a new one; otherwise only the head is started,
     * and it stays queued until finishTask removes it.
     */
    private void processActionQueue() {

        if (!isServiceStarted()) {
            _dispatching = false;
            return;
        }

        if (_actionQueue.isEmpty()) {
            _dispatching = false;
            return;
        }

        Action head = _actionQueue.get(0);
        // The head is stored in the task for finishTask's identity check and also passed as the
        // execute argument that doInBackground reads.
        new DispatchEventTask(head).execute(head);
    }

    private class DispatchEventTask extends AsyncTask<Action, Void, Void> {

        private final Action _action;

        DispatchEventTask(Action action) {
            _action = action;
        }

        @Override
        protected Void doInBackground(Action... params) {

            if (_actionQueue.size() > 0) {
                Log.d(Dispatcher.class.getSimpleName(), "Pending: " + _actionQueue.size() + ". " + ((Action) _actionQueue.get(0)).actionType().name());
            }

            if (_mountedStoreHandlers != null) {
                ArrayList<StoreHandler> storeHandlers;
                synchronized (_lock) {
                    // Copying the list under the lock lets mount and unmount change the real list
                    // while handlers run without disturbing this loop.
                    storeHandlers = new ArrayList<>(_mountedStoreHandlers.get(params[0].actionType()));
                }
                for (int i = 0; i < storeHandlers.size(); i++) {
                    // Force defaults to false and is taken from the ForceUpdate payload when
                    // present; it is read again for each handler.
                    boolean forceUpdate = false;
                    if (params[0].getPayload(ActionPayload.ForceUpdate) != null)
                        forceUpdate = params[0].getPayload(ActionPayload.ForceUpdate).booleanValue();
                    // A handler's exception is logged and the loop goes on, so one failing store
                    // does not keep the rest from the action.
                    try {
                        storeHandlers.get(i).processAction(params[0], forceUpdate);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on completion whether or not any handler threw, since doInBackground catches
            // handler exceptions.
            finishTask();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            finishTask();
        }

        @TargetApi(11)
        @Override
        protected void onCancelled(Void aVoid) {
            // The base implementation of this variant calls the no-argument onCancelled, so
            // finishTask can run more than once for one task.
            super.onCancelled(aVoid);
            finishTask();
        }

        // Drops the processed action and continues with the next one, if any
        private void finishTask() {
            synchronized (_lock) {
                // The identity check means a repeated call for the same task, or a call after
                // clearQueue, does not remove some other action.
                if (_actionQueue.size() > 0 && _actionQueue.get(0) == _action) {
                    _actionQueue.remove(0);
                }

                if (_actionQueue.size() > 0) {
                    processActionQueue();

                } else {
                    // Clearing the flag when nothing is left lets the next dispatch start a new
                    // chain.
                    _dispatching = false;
                }
            }
        }
    }
}
