/*
 * Counts steps from accelerometer events. Each event's vector magnitude goes into time-limited
 * windows. The standard deviation over the last 0.8 s decides walking (at least 0.6) and feeds
 * peakValue. A 0.31 s mean of magnitudes is averaged again over 0.59 s for peak detection. While
 * walking, updateStepState turns each rise and fall around that mean into a pending step. After
 * 800 ms without walking, resetRunnable moves the pending steps into baseSteps if there are at
 * least round(peakValue)+5, and drops them otherwise.
 */
package com.zenmeria.stepcounter;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import java.util.ArrayList;

final class StepDetector implements SensorEventListener {
    private Context context;

    private boolean isActive = false;
    private boolean walking = false;
    /**
     * Steps in the current burst that are not yet committed to baseSteps.
     */
    private int pendingSteps = 0;
    private int baseSteps = 0;
    /**
     * Largest 0.8 s standard deviation since the last commit or reset; a higher value raises how
     * many pending steps are needed before they count.
     */
    private float peakValue = 0;

    private boolean searchingPeak = true;
    private SensorSample lastStep = new SensorSample(0,0);
    private SensorSample currentPeak = null;
    /**
     * True while resetRunnable is posted, so a still period posts it only once.
     */
    private boolean stepPending = false;

    private SensorManager sensorManager;

    private Handler handler = null;
    private ArrayList<SensorSample> magnitudeWindow;
    private ArrayList<SensorSample> shortAverageWindow;
    private ArrayList<SensorSample> longAverageWindow;

    public final void startListening() {
        if (!this.isActive) {
            this.isActive = true;
            Sensor accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            this.sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    public final void stopListening() {
        this.isActive = false;
        this.sensorManager.unregisterListener(this);
    }

    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public final void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float length = (float) Math.sqrt(x * x + y * y + z * z);
        // Windows are timed by wall-clock arrival in milliseconds, not by the event's own
        // timestamp.
        long timestamp = System.currentTimeMillis();
        SensorSample sample = new SensorSample(length, timestamp);

        magnitudeWindow.add(sample);
        trimWindow(magnitudeWindow, 0.8f);

        float mean = averageWindow(magnitudeWindow, 0.8f);
        // With one sample in the window the variance is 0 divided by 0, giving NaN, which fails
        // both comparisons below, so that event neither raises peakValue nor counts as walking.
        float sd = sampleStandardDeviation(magnitudeWindow, mean,
                0.8f);
        if (sd > this.peakValue) {
            this.peakValue = sd;
        }

        shortAverageWindow.add(sample);
        trimWindow(shortAverageWindow, 0.31f);
        // Mean of the magnitudes from the last 0.31 s, taken from the 0.8 s window.
        float shortAverage = averageWindow(magnitudeWindow, 0.31f);
        SensorSample shortAverageSample = new SensorSample(shortAverage, timestamp);
        longAverageWindow.add(shortAverageSample);
        trimWindow(longAverageWindow, 0.59f);

        if (this.walking != (sd >= 0.6f)) {
            this.walking = (sd >= 0.6f);

            Intent i = new Intent(StepDetector.ACTION_IS_WALKING_UPDATE);
            context.sendBroadcast(i);
        }

        // Walking again cancels a posted commit, so a pause shorter than 800 ms keeps the pending
        // steps in the same burst.
        if (this.walking) {
            this.stepPending = false;
            handler.removeCallbacks(resetRunnable);
            updateStepState();
        } else if (this.pendingSteps > 0 && !this.stepPending) {
            this.stepPending = true;
            handler.postDelayed(resetRunnable, 800L);
        }
    }

    /**
     * new Handler() binds to the constructing thread's Looper, so the detector must be built on a
     * thread that has one, and resetRunnable runs there.
     */
    public StepDetector(Context context) {
        this.context = context;
        this.handler = new Handler();

        this.magnitudeWindow = new ArrayList<SensorSample>();
        this.shortAverageWindow = new ArrayList<SensorSample>();
        this.longAverageWindow = new ArrayList<SensorSample>();

        this.sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Drops the oldest samples while the span from oldest to newest exceeds duration seconds: with
     * samples at 0, 500 and 900 ms and 0.8 s, the first is removed and the remaining 400 ms span
     * stops the loop.
     */
    private static void trimWindow(ArrayList<SensorSample> window, float duration) {
        boolean isWindowInDuration = false;
        while (!isWindowInDuration && window.size() > 0) {
            long elapsed = window.get(window.size() - 1).timestamp - window.get(0).timestamp;
            if (elapsed > duration * 1000) {
                window.remove(0);
            } else {
                isWindowInDuration = true;
            }
        }
    }

    /**
     * Averages only samples strictly younger than duration seconds relative to the newest, which
     * is always included, so count is at least 1 for a positive duration.
     */
    private static float averageWindow(ArrayList<SensorSample> window, float duration) {
        if (window.size() > 0) {
            SensorSample latestSample = window.get(window.size() - 1);
            float total = 0;
            int count = 0;
            for (int i = 0; i < window.size(); i++) {
                if (i >= window.size()) {
                    return 9.80665f;
                }

                SensorSample sample = window.get(i);
                float elapsed = latestSample.timestamp - sample.timestamp;
                if (elapsed < duration * 1000) {
                    total += sample.value;
                    count++;
                }
            }
            float mean = total / count;
            return mean;
        } else {
            // standard gravity
            return 9.80665f;
        }
    }

    private static float sampleStandardDeviation(ArrayList<SensorSample> window, float mean, float duration) {
        float sd;
        if (window.size() > 0) {
            SensorSample latestSample = window.get(window.size() - 1);
            float m = 0;
            int count = 0;
            for (int i = 0; i < window.size(); i++) {
                if (i < window.size()) {
                    SensorSample sample = window.get(i);
                    float elapsed = latestSample.timestamp - sample.timestamp;
                    if (elapsed < duration * 1000) {
                        m += Math.pow(sample.value - mean, 2);
                        count++;
                    }
                } else {
                    sd = 0;
                    break;
                }
            }
            sd = (float) (Math.sqrt(m / (count - 1)));
        } else {
            sd = 0;
        }
        return sd;
    }

    /**
     * Runs a two-state peak search against the mean of the last 0.59 s. A sample at or above the
     * mean starts a peak, later ones keep the highest, and the first drop below ends it. The peak
     * counts only if it is at least a third of a second after the previous step: after a step at
     * 1000 ms, a peak at 1300 ms is ignored but one at 1400 ms counts. The window is never empty
     * here because onSensorChanged adds to it first.
     */
    private void updateStepState() {
        float mean = averageWindow(longAverageWindow, 0.59f);
        float threshold = mean + 0.0f;
        SensorSample latestSample = longAverageWindow.get(longAverageWindow.size() - 1);

        if (this.searchingPeak) {
            if (latestSample.value >= threshold) {
                this.currentPeak = latestSample;
                this.searchingPeak = false;
            }
        } else {
            if (latestSample.value >= threshold) {
                if (latestSample.value >= this.currentPeak.value) {
                    this.currentPeak = latestSample;
                }
            } else {
                long elapsed = this.currentPeak.timestamp - this.lastStep.timestamp;
                if (elapsed >= 333.3333333333333) {
                    this.pendingSteps++;
                    this.lastStep = this.currentPeak;
                    Intent i = new Intent(StepDetector.ACTION_STEP_COUNT_UPDATE);
                    this.context.sendBroadcast(i);
                }
                this.searchingPeak = true;
            }
        }
    }

    public final boolean isActive() {
        return this.isActive;
    }

    public final boolean isWalking() {
        return this.walking;
    }

    public final int getStepCount() {
        // Pending steps show only once they reach round(peakValue)+5: with peakValue 2.4 that is 7
        // steps, so a short burst stays hidden until it qualifies.
        int result = this.baseSteps;
        if (this.pendingSteps >= Math.round(this.peakValue) + 5) {
            result += this.pendingSteps;
        }
        return result;
    }

    /**
     * Broadcasts both actions after clearing, so listeners refresh to a zero count and a
     * not-walking state.
     */
    public final void reset() {
        this.walking = false;
        this.pendingSteps = 0;
        this.baseSteps = 0;
        this.peakValue = 0;
        this.searchingPeak = true;
        this.stepPending = false;
        this.lastStep = new SensorSample(0,0);

        this.magnitudeWindow.clear();
        this.shortAverageWindow.clear();
        this.longAverageWindow.clear();

        Intent i = new Intent(StepDetector.ACTION_STEP_COUNT_UPDATE);
        context.sendBroadcast(i);

        Intent i2 = new Intent(StepDetector.ACTION_IS_WALKING_UPDATE);
        context.sendBroadcast(i2);
    }

    public static final String ACTION_STEP_COUNT_UPDATE = "stepsensor.stepCountUpdate";
    public static final String ACTION_IS_WALKING_UPDATE = "stepsensor.isWalkingUpdate";

    private Runnable resetRunnable = new Runnable() {
        public final void run() {
            // Uses the same threshold as getStepCount, so committing never changes the shown
            // count; clearing peakValue lets the next burst start from a fresh threshold.
            if (pendingSteps >= Math.round(peakValue) + 5) {
                baseSteps += pendingSteps;
            }
            pendingSteps = 0;
            peakValue = 0;

            Intent i = new Intent(StepDetector.ACTION_STEP_COUNT_UPDATE);
            context.sendBroadcast(i);

            stepPending = false;
        }
    };
}
