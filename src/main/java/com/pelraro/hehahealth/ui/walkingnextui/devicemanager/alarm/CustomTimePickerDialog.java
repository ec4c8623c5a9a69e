package com.pelraro.hehahealth.ui.walkingnextui.devicemanager.alarm;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

/**
 * A time picker that mirrors the current wheel time into a TimeData, so callers can read the
 * selection without onTimeSet.
 */
public class CustomTimePickerDialog extends TimePickerDialog implements TimeSetting {
    private TimeData mTimeData;


    public CustomTimePickerDialog(Context context, int theme,
                                  OnTimeSetListener callBack, int hourOfDay, int minute,
                                  boolean is24HourView, TimeData timeData) {
        super(context, theme, callBack, hourOfDay, minute, is24HourView);
        mTimeData = timeData;
        // Seeding with the initial time means confirming without touching the wheels yields the
        // time shown.
        if (mTimeData != null) {
            mTimeData.setHour(hourOfDay);
            mTimeData.setMinute(minute);
        }
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        super.onTimeChanged(view, hourOfDay, minute);
        if (mTimeData != null) {
            mTimeData.setHour(hourOfDay);
            mTimeData.setMinute(minute);
        }

    }

    @Override
    public TimeData getTimeData() {
        return mTimeData;
    }
}
