/*
 * Callbacks registered on a DBActionQueueItem to follow its run, plus the error kinds reported on
 * failure.
 */
package com.pelraro.db;

public interface DBProcessListener {

    enum Error {
        USER_CANCELLED, DB_ERROR, UNDELETABLE;

        /**
         * Each enum constant is one shared instance, so this holds whichever exception was set
         * last for it.
         */
        private Exception _exception;

        public Exception getException() {
            return _exception;
        }
        public void setException(Exception exception) {
            _exception = exception;
        }
    }

    final class UndeletableException extends Exception {}

    void onProcessSuccess(DBActionQueueItem item, Object result);
    void onProcessFailed(DBActionQueueItem item, Error error);

    void onProcessStarted(DBActionQueueItem item);
    void onProcessFinished(DBActionQueueItem item);
}
