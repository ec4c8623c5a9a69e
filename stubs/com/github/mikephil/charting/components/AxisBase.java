// Stand-in for MPAndroidChart 2.2 com.github.mikephil.charting.components.AxisBase: grid and axis
// line settings and the limit lines of an axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only colors, the grid switch and limit lines; MPAndroidChart's AxisBase also sets line
 * widths, dashes and label drawing.
 */
public abstract class AxisBase extends ComponentBase {
    protected int mGridColor = Color.GRAY;
    protected boolean mDrawGridLines = true;
    protected int mAxisLineColor = Color.GRAY;
    protected final List<LimitLine> mLimitLines = new ArrayList<LimitLine>();

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void addLimitLine(LimitLine l) {
        mLimitLines.add(l);
    }

    public void removeAllLimitLines() {
        mLimitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }
}
