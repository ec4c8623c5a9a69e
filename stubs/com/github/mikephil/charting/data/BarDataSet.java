// Stand-in for MPAndroidChart 2.2 com.github.mikephil.charting.data.BarDataSet (with the fork's
// setTarget: entries below the target value take the lower color).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet implements IBarDataSet {
    private final List<BarEntry> mYVals;
    private final String mLabel;
    private int mColor = Color.rgb(140, 234, 255);
    private boolean mDrawValues = true;
    private boolean mHasTarget = false;
    private int mTarget;
    private int mLowerColor;

    public BarDataSet(List<BarEntry> yVals, String label) {
        mYVals = yVals;
        mLabel = label;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public void setTarget(int target, int lowerColor) {
        mHasTarget = true;
        mTarget = target;
        mLowerColor = lowerColor;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public int getEntryCount() {
        return mYVals.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return mYVals.get(index);
    }

    @Override
    public BarEntry getEntryForXIndex(int xIndex) {
        for (BarEntry e : mYVals) {
            if (e.getXIndex() == xIndex) {
                return e;
            }
        }
        return null;
    }

    @Override
    public int getColor(int index) {
        if (mHasTarget && mYVals.get(index).getVal() < mTarget) {
            return mLowerColor;
        }
        return mColor;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    @Override
    public float getYMin() {
        // An empty set gives Float.MAX_VALUE here and -Float.MAX_VALUE from getYMax, where
        // MPAndroidChart's data sets report 0 for both.
        float min = Float.MAX_VALUE;
        for (BarEntry e : mYVals) {
            min = Math.min(min, e.getVal());
        }
        return min;
    }

    @Override
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (BarEntry e : mYVals) {
            max = Math.max(max, e.getVal());
        }
        return max;
    }
}
