// Stand-in for MPAndroidChart 2.2 com.github.mikephil.charting.components.YAxis (with the two
// switches of the fork this app used: setCustomRound and setIsTimeFormat). Labels divide the range
// from the axis minimum to the maximum into equal steps.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {
    private int mLabelCount = 6;
    private boolean mCustomRound = false;
    private boolean mTimeFormat = false;
    private float mAxisMaxValue = Float.NaN;
    private YAxisValueFormatter mFormatter;

    /** Clamped to 2..25 labels; the force flag makes no difference here, labels are always evenly spaced. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, Math.min(25, count));
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    /** Default labels show values rounded to whole numbers. */
    public void setCustomRound(boolean enabled) {
        mCustomRound = enabled;
    }

    /** Default labels show values as minutes in "h:mm". */
    public void setIsTimeFormat(boolean enabled) {
        mTimeFormat = enabled;
    }

    public void setAxisMaxValue(float max) {
        mAxisMaxValue = max;
    }

    /** The fixed maximum, or NaN when the data decides. */
    public float getAxisMaxValue() {
        return mAxisMaxValue;
    }

    public void setValueFormatter(YAxisValueFormatter f) {
        mFormatter = f;
    }

    public String getFormattedLabel(float value) {
        if (mFormatter != null) {
            return mFormatter.getFormattedValue(value, this);
        }
        if (mTimeFormat) {
            int mins = Math.round(value);
            return String.format("%d:%02d", mins / 60, mins % 60);
        }
        if (mCustomRound || value == (int) value) {
            return String.valueOf(Math.round(value));
        }
        return String.format("%.1f", value);
    }
}
