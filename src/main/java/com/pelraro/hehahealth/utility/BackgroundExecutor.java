package com.pelraro.hehahealth.utility;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks off the main thread. Tasks with a non-empty serial run one after another; the others
 * run in parallel. A delay of 0 or an empty serial means "none"; the id (for cancelling) is not
 * used, since no caller cancels.
 */
public class BackgroundExecutor {

    private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(2 * Runtime.getRuntime().availableProcessors());
    private static final ScheduledExecutorService SERIAL_EXECUTOR = Executors.newSingleThreadScheduledExecutor();

    private BackgroundExecutor() {
    }

    public static void execute(Task task) {
        ScheduledExecutorService executor = task.serial == null ? EXECUTOR : SERIAL_EXECUTOR;
        executor.schedule(task, task.delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Work to run in the background: override execute().
     */
    public static abstract class Task implements Runnable {
        private long delay;
        private String serial;

        public Task(String id, long delay, String serial) {
            this.delay = Math.max(0, delay);
            this.serial = "".equals(serial) ? null : serial;
        }

        /**
         * A failure goes to the thread's uncaught-exception handler, as on a plain thread; the
         * executor would otherwise keep it silently.
         */
        @Override
        public void run() {
            try {
                execute();
            } catch (Throwable t) {
                Thread thread = Thread.currentThread();
                thread.getUncaughtExceptionHandler().uncaughtException(thread, t);
            }
        }

        public abstract void execute();
    }
}
