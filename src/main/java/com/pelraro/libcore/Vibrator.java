package com.pelraro.libcore;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.os.Build;

/**
 * A process-wide singleton around the system vibrator service. setApplicationContext must run
 * before any vibrate, hasVibrator or cancel call, because they all use the service fetched there.
 */
public class Vibrator {
    private static Vibrator _instance = null;

    private Context _context = null;

    private android.os.Vibrator _vibrator = null;

    private Vibrator() {
    }

    public static synchronized Vibrator instance() {
        if (_instance == null) {
            _instance = new Vibrator();
        }

        return _instance;
    }

    /**
     * Only the first context is kept, and the vibrator service is looked up once from it.
     */
    public void setApplicationContext(Context context) {
        if (_context == null) {
            _context = context;
            _vibrator = (android.os.Vibrator) _context.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    public void vibrate(long milliSecond) {
        _vibrator.vibrate(milliSecond);
    }

    /**
     * Audio attributes are used only from Lollipop on. Older devices vibrate without them.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void vibrate(long milliSecond, AudioAttributes audioAttributes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            _vibrator.vibrate(milliSecond, audioAttributes);
        } else {
            _vibrator.vibrate(milliSecond);
        }
    }

    /**
     * Continue vibration pattern until cancel request is executed.
     *
     * @param pattern An array of longs of times for which to turn the vibrator on or off.
     *                The first value indicates the number of milliseconds to wait before
     *                turning the vibrator on. The next value indicates the number of
     *                milliseconds for which to keep the vibrator on before turning it
     *                off. Subsequent values alternate between milliseconds to wait before
     *                turning the vibrator on or off.
     */
    public void vibrate(long[] pattern) {
        // Repeat index 1 loops from the second entry. The initial delay at index 0 plays only
        // once.
        _vibrator.vibrate(pattern, 1);
    }

    /**
     * Vibrate the vibrator with specific pattern.
     *
     * @param pattern An array of longs of times for which to turn the vibrator on or off.
     *                The first value indicates the number of milliseconds to wait before
     *                turning the vibrator on. The next value indicates the number of
     *                milliseconds for which to keep the vibrator on before turning it
     *                off. Subsequent values alternate between milliseconds to wait before
     *                turning the vibrator on or off.
     * @param repeat  The index into pattern at which to repeat, or -1 if you don't want to repeat.
     */
    public void vibrate(long[] pattern, int repeat) {
        _vibrator.vibrate(pattern, repeat);
    }

    /**
     * Audio attributes are used only from Lollipop on. Older devices play the same pattern without
     * them.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void vibrate(long[] pattern, int repeat, AudioAttributes audioAttributes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            _vibrator.vibrate(pattern, repeat, audioAttributes);
        } else {
            _vibrator.vibrate(pattern, repeat);
        }
    }

    /**
     * Whether the device has a built-in vibrator.
     *
     * @return True if the device has a built-in vibrator. Otherwise, False.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean hasVibrator() {
        // Before Honeycomb the check is not available, so a vibrator is assumed to be present.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) ? _vibrator.hasVibrator() : true;
    }

    /**
     * Stops any vibration, including a repeating pattern.
     */
    public void cancel() {
        _vibrator.cancel();
    }
}
