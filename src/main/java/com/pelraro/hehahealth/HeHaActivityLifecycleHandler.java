package com.pelraro.hehahealth;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the app's activities: which one is in front, and whether the app as a whole has gone to
 * the background (no activity started). Registered by HeHaApp.
 */
public class HeHaActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    /**
     * For activities that take part in the background/foreground switch.
     */
    public interface AppLifecycleListener {
        /**
         * False while the activity leaves only for a moment (e.g. to the camera), so the app does
         * not count as gone to the background.
         */
        boolean shouldCallApplicationDidEnterBackground();

        void runWhenAppDidEnterForeground();
    }

    private static boolean _inBackground = true;

    private int _startedCount = 0;
    private Activity _currentActivity;

    public static boolean isApplicationInBackground() {
        return _inBackground;
    }

    public Activity getCurrentActivity() {
        return _currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        _currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        _startedCount++;
        _currentActivity = activity;

        if (_inBackground) {
            _inBackground = false;
            if (activity instanceof AppLifecycleListener) {
                ((AppLifecycleListener) activity).runWhenAppDidEnterForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        _currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        _startedCount--;

        if (_startedCount <= 0) {
            _startedCount = 0;
            boolean skip = activity instanceof AppLifecycleListener
                    && !((AppLifecycleListener) activity).shouldCallApplicationDidEnterBackground();
            if (!skip) {
                _inBackground = true;
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (_currentActivity == activity) {
            _currentActivity = null;
        }
    }
}
