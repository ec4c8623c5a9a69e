package com.pelraro.hehahealth.ui.walkingnextui.hrv.processing;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * A CountDownTimer that can be paused and resumed. Nothing runs until create(); with runAtStart
 * false, create() leaves it paused at the full time. Ticks and onFinish come on the main looper.
 */
public abstract class CountDownTimerWithPause {

    private static final int MSG = 1;

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private final boolean mRunAtStart;

    /**
     * When running: the elapsedRealtime at which the count ends. When paused: the time left.
     */
    private long mStopTimeInFuture;
    private long mPauseTimeRemaining;
    private boolean mPaused;
    private boolean mCancelled;

    public CountDownTimerWithPause(long millisOnTimer, long countDownInterval, boolean runAtStart) {
        mMillisInFuture = millisOnTimer;
        mCountdownInterval = countDownInterval;
        mRunAtStart = runAtStart;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /**
     * Starts the count, or leaves it paused when the timer was built with runAtStart false.
     */
    public final synchronized CountDownTimerWithPause create() {
        mCancelled = false;
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mPauseTimeRemaining = mMillisInFuture;
        mPaused = true;
        if (mRunAtStart) {
            resume();
        } else {
            mPaused = true;
        }
        return this;
    }

    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    public synchronized void pause() {
        if (!mPaused && !mCancelled) {
            mPauseTimeRemaining = timeLeft();
            mPaused = true;
            mHandler.removeMessages(MSG);
        }
    }

    public synchronized void resume() {
        if (mCancelled || !mPaused) {
            return;
        }
        mPaused = false;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mPauseTimeRemaining;
        mHandler.removeMessages(MSG);
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
    }

    public boolean isPaused() {
        return mPaused;
    }

    public boolean isRunning() {
        return !mPaused && !mCancelled;
    }

    /**
     * Milliseconds left, never below 0.
     */
    public long timeLeft() {
        long millisUntilFinished = mPaused ? mPauseTimeRemaining
                : mStopTimeInFuture - SystemClock.elapsedRealtime();
        return millisUntilFinished < 0 ? 0 : millisUntilFinished;
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimerWithPause.this) {
                if (mPaused || mCancelled) {
                    return;
                }
                long millisLeft = timeLeft();
                if (millisLeft <= 0) {
                    mCancelled = true;
                    onFinish();
                } else if (millisLeft < mCountdownInterval) {
                    // no tick, just wait until done
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    // the user's onTick may take time to execute
                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();
                    while (delay < 0) {
                        delay += mCountdownInterval;
                    }
                    if (!mCancelled) {
                        sendMessageDelayed(obtainMessage(MSG), delay);
                    }
                }
            }
        }
    };
}
