/*
 * Exposes the TimeData a time picker writes its selection into.
 */
package com.pelraro.hehahealth.ui.walkingnextui.devicemanager.alarm;

public interface TimeSetting {
    TimeData getTimeData();
}
