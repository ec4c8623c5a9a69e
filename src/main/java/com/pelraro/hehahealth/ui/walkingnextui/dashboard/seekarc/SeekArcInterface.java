/*
 * Callback a seek arc uses to report its current value in minutes.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.seekarc;

public interface SeekArcInterface {
    public void onUpdate(int minuteValue);
}
