/*
 * A TimePickerDialog that copies each picked hour and minute into a shared TimeData, so the
 * caller's button listener can read the latest selection. The constructor seeds TimeData with the
 * initial time, so confirming without scrolling keeps the original value.
 */
package com.pelraro.hehahealth.ui.walkingnextui.devicemanager.alarm;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TimePicker;

public class CustomTimePickerDialog extends TimePickerDialog implements TimeSetting {
    private TimeData mTimeData;
    /**
     * Newer platforms send the positive button to onClick below instead of the listener set with
     * setButton, so that listener is kept and called from there.
     */
    private OnClickListener mPositiveListener;


    public CustomTimePickerDialog(Context context, int theme,
                                  OnTimeSetListener callBack, int hourOfDay, int minute,
                                  boolean is24HourView, TimeData timeData) {
        super(context, theme, callBack, hourOfDay, minute, is24HourView);
        mTimeData = timeData;
        if (mTimeData != null) {
            mTimeData.setHour(hourOfDay);
            mTimeData.setMinute(minute);
        }
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Each change is copied after the base handling. A null TimeData is tolerated.
        super.onTimeChanged(view, hourOfDay, minute);
        if (mTimeData != null) {
            mTimeData.setHour(hourOfDay);
            mTimeData.setMinute(minute);
        }

    }

    @Override
    public void setButton(int whichButton, CharSequence text, OnClickListener listener) {
        super.setButton(whichButton, text, listener);
        if (whichButton == BUTTON_POSITIVE) {
            // Only the positive listener is remembered, and a later call replaces it.
            mPositiveListener = listener;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        // Skipping the case where the dialog is its own listener avoids calling this method
        // recursively.
        if (which == BUTTON_POSITIVE && mPositiveListener != null && mPositiveListener != this) {
            mPositiveListener.onClick(dialog, which);
        }
    }

    @Override
    public TimeData getTimeData() {
        return mTimeData;
    }
}
