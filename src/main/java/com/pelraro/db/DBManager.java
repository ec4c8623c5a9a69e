/*
 * Puts database requests into one queue and runs them one at a time as AsyncTasks, each dispatched
 * to the subclass method for its action. queue adds an item and starts work when idle, and a
 * finished or cancelled task removes its item and starts the next. In batch mode a mergeable new
 * item is not run at once: the subclass combines the queue and a daemon timer resumes work later.
 * _queueProcessing, guarded by _lock, keeps a second task from starting while one is active, and
 * init must run for the timer to exist.
 */
package com.pelraro.db;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.CallSuper;

import com.pelraro.libcore.AppService;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public abstract class DBManager extends AppService {

    public enum Action {SELECT, CREATE, UPDATE, Delete, CLEAR}

    public enum DBType {REALM}

    /**
     * Guards the queue and _queueProcessing across the calling thread, the timer thread and the
     * main thread where AsyncTask callbacks run.
     */
    private final Object _lock = new Object();

    protected ArrayList<DBActionQueueItem> _dbActionQueue = new ArrayList<DBActionQueueItem>();
    private boolean _queueProcessing = false;
    protected boolean _batchMode = true;

    /**
     * Both the first delay and the period of the batch timer, in milliseconds.
     */
    private long _batchJobInterval = 10000L; // 10s
    private Timer _batchJobTimer = null;

    @CallSuper
    public void init(DBConfig config) {
        // The timer starts only here, so turning batch mode on after init does not start it.
        if (isBatchMode()) {
            scheduleBatchJob();
        }
    }

    private void scheduleBatchJob() {

        // Created once, so a repeated init reuses the timer; as a daemon it does not keep the
        // process alive.
        if (_batchJobTimer == null) {
            _batchJobTimer = new Timer("DB Action Queue Processor", true);
            _batchJobTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    synchronized (_lock) {
                        // Picks up items left behind by a merge and runs the head with batch mode
                        // ignored, so they are not merged again; finishTask then chains through
                        // the rest.
                        if (_dbActionQueue.size() > 0 && !_queueProcessing) {
                            _queueProcessing = true;
                            processDBActionQueue(true);
                        }
                    }
                }
            }, _batchJobInterval, _batchJobInterval);
        }
    }

    public synchronized void queue(DBActionQueueItem queueItem) {

        // Before the service starts, the item is dropped rather than stored.
        if (!isServiceStarted()) {
            _queueProcessing = false;
            return;
        }

        synchronized (_lock) {
            _dbActionQueue.add(queueItem);

            // If a task is already active, the new item waits, and finishTask reaches it in order.
            if (!_queueProcessing) {
                _queueProcessing = true;
                processDBActionQueue();
            }
        }
    }

    private class ProcessDBActionTask extends AsyncTask<Void, Void, Void> {

        private DBActionQueueItem _actionItem;

        public ProcessDBActionTask(DBActionQueueItem actionItem) {
            _actionItem = actionItem;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on the worker thread, so start callbacks come off the main thread, while finish
            // and cancel callbacks come on it.
            for (DBProcessListener listener : _actionItem.getListeners()) {
                listener.onProcessStarted(_actionItem);
            }
            switch (_actionItem.getAction()) {
                case SELECT:
                    processSelect(_actionItem);
                    break;
                case CREATE:
                    processCreate(_actionItem);
                    break;
                case UPDATE:
                    processUpdate(_actionItem);
                    break;
                case Delete:
                    processDelete(_actionItem);
                    break;
                case CLEAR:
                    processClear(_actionItem);
                    break;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            for (DBProcessListener listener : _actionItem.getListeners()) {
                listener.onProcessFinished(_actionItem);
            }
            finishTask();
        }

        /**
         * Cancellation reports USER_CANCELLED to each listener, then advances the queue as a
         * normal finish does.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            for (DBProcessListener listener : _actionItem.getListeners()) {
                listener.onProcessFailed(_actionItem, DBProcessListener.Error.USER_CANCELLED);
            }
            finishTask();
        }

        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        protected void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
            for (DBProcessListener listener : _actionItem.getListeners()) {
                listener.onProcessFailed(_actionItem, DBProcessListener.Error.USER_CANCELLED);
            }
            finishTask();
        }

        /**
         * The item is removed only after its task ends (a reset may have cleared the queue
         * meanwhile). The next item starts with batch mode ignored, so a pending run is not
         * merged again.
         */
        private void finishTask() {
            synchronized (_lock) {
                _dbActionQueue.remove(_actionItem);

                if (_dbActionQueue.size() > 0) {
                    processDBActionQueue(true);
                } else {
                    _queueProcessing = false;
                }
            }
        }
    }

    private void processDBActionQueue() {
        processDBActionQueue(false);
    }

    private void processDBActionQueue(boolean ignoreBatchMode) {

        // The flag is cleared so a later queue call can restart work; items already queued stay.
        if (!isServiceStarted()) {
            _queueProcessing = false;
            return;
        }

        // Only the last item, the one just added, is checked; if it can merge, the subclass folds
        // the queue and the timer runs it later.
        if (!ignoreBatchMode && isBatchMode()
                && _dbActionQueue.size() > 0
                && mergeable(_dbActionQueue.get(_dbActionQueue.size() - 1).getAction())) {
            combineDBActionQueue();
            _queueProcessing = false;
            return;
        }

        // The head stays queued until finishTask removes it, so items run first in, first out.
        DBActionQueueItem actionItem = _dbActionQueue.get(0);

        ProcessDBActionTask task = new ProcessDBActionTask(actionItem);
        task.execute();
    }

    protected abstract boolean mergeable(Action action);

    /**
     * Called with _lock held and at least one item queued.
     */
    protected abstract void combineDBActionQueue();

    protected boolean supportBatchMode() {
        return true;
    }

    public boolean isBatchMode() {
        // A subclass returning false from supportBatchMode turns batching off whatever _batchMode
        // holds.
        return supportBatchMode() ? _batchMode : false;
    }

    public void setBatchMode(boolean enable) {
        //If the batch mode doesn't support, the enable is ignored
        _batchMode = enable;
    }

    /**
     * _queueProcessing is left as is, so a running task still finishes and then finds the queue
     * empty.
     */
    public void clearQueue() {
        synchronized (_lock) {
            _dbActionQueue.clear();
        }
    }

    /**
     * Runs the clear on the calling thread, skipping the queue and the start and finish calls a
     * task makes.
     */
    public void clearDB(DBActionQueueItem actionQueueItem) {
        processClear(actionQueueItem);
    }

    /* protected abstract methods for children to override */
    protected abstract void processSelect(DBActionQueueItem actionItem);

    protected abstract void processCreate(DBActionQueueItem actionItem);

    protected abstract void processUpdate(DBActionQueueItem actionItem);

    protected abstract void processDelete(DBActionQueueItem actionItem);

    protected abstract void processClear(DBActionQueueItem actionItem);
}
