// Stand-in for MPAndroidChart 2.2 com.github.mikephil.charting.charts.BarChart: a plain View that
// keeps its data, axes, limit lines, legend and marker and draws bars on a Canvas scaled to the left
// axis range. It shows a window of x indexes that a horizontal drag scrolls (no zoom); a tap selects
// the entry under the finger, refreshes the MarkerView and tells the OnChartValueSelectedListener.
// The right axis and the legend are kept but not drawn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class BarChart extends View {
    /** Part of an x slot the bars fill. */
    private static final float BAR_FILL = 0.85f;

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();
    private final float mDensity;
    private final int mTouchSlop;

    private BarData mData;
    private MarkerView mMarkerView;
    private OnChartValueSelectedListener mSelectionListener;
    private Highlight mHighlight;
    private String mDescription = "Description";
    private boolean mHighlightPerTap = true;
    private float mExtraBottomOffset = 0f;
    private float mVisibleXRange = 0f;
    private int mLowestVisible = 0;
    private float mYMin;
    private float mYMax;

    private float mDownX;
    private int mDownLowest;
    private boolean mDragged;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    //--- settings

    /** No zoom in this stand-in; accepted and ignored. */
    public void setPinchZoom(boolean enabled) {
    }

    /** No zoom in this stand-in; accepted and ignored. */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    /** Drawn in the bottom right corner unless empty. */
    public void setDescription(String desc) {
        mDescription = desc;
    }

    /** Extra space below the chart in dp. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setMarkerView(MarkerView v) {
        mMarkerView = v;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    //--- data and visible window

    public void setData(BarData data) {
        mData = data;
        mHighlight = null;
        mLowestVisible = clampLowest(mLowestVisible);
        invalidate();
    }

    public void clear() {
        mData = null;
        mHighlight = null;
        invalidate();
    }

    public int getXValCount() {
        return mData == null ? 0 : mData.getXValCount();
    }

    /** Shows maxXRange x indexes at a time (there is no zoom, so minXRange adds nothing). */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        mVisibleXRange = maxXRange;
        mLowestVisible = clampLowest(mLowestVisible);
        invalidate();
    }

    /** Scrolls so that the x index is the leftmost visible one, as far as the data allows. */
    public void moveViewToX(float xIndex) {
        mLowestVisible = clampLowest((int) xIndex);
        invalidate();
    }

    public int getLowestVisibleXIndex() {
        return mLowestVisible;
    }

    public int getHighestVisibleXIndex() {
        return Math.min(mLowestVisible + getVisibleCount(), getXValCount()) - 1;
    }

    private int getVisibleCount() {
        int count = getXValCount();
        if (mVisibleXRange >= 1 && mVisibleXRange < count) {
            return (int) mVisibleXRange;
        }
        return Math.max(count, 1);
    }

    private int clampLowest(int lowest) {
        return Math.max(0, Math.min(lowest, getXValCount() - getVisibleCount()));
    }

    //--- drawing

    private float dp(float value) {
        return value * mDensity;
    }

    /** Sets the y range: from 0 (or a lower value) to the axis maximum, or the data maximum if none is set. */
    private void computeYRange() {
        mYMin = Math.min(0f, mData.getYMin());
        // No headroom is added above the maximum, unlike MPAndroidChart, whose left axis leaves 10
        // percent space on top by default.
        float max = Float.isNaN(mAxisLeft.getAxisMaxValue()) ? mData.getYMax() : mAxisLeft.getAxisMaxValue();
        mYMax = max > mYMin ? max : mYMin + 1f;
    }

    private float xPos(int xIndex) {
        return mContent.left + (xIndex - mLowestVisible + 0.5f) * mContent.width() / getVisibleCount();
    }

    private float yPos(float value) {
        return mContent.bottom - (value - mYMin) / (mYMax - mYMin) * mContent.height();
    }

    /** Sets mContent to the area left for the bars once the axis labels have their space. */
    private void computeContent(float[] labelValues) {
        float left = dp(10);
        if (mAxisLeft.isEnabled()) {
            mPaint.setTextSize(dp(mAxisLeft.getTextSize()));
            float widest = 0;
            for (float v : labelValues) {
                widest = Math.max(widest, mPaint.measureText(mAxisLeft.getFormattedLabel(v)));
            }
            left += widest;
        }
        mPaint.setTextSize(dp(mXAxis.getTextSize()));
        int lines = 0;
        if (mXAxis.isEnabled()) {
            for (String label : mData.getXVals()) {
                lines = Math.max(lines, label.split("\n", -1).length);
            }
        }
        float xLabels = lines * mPaint.getFontSpacing() + dp(5);
        boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        mContent.set(getPaddingLeft() + left,
                getPaddingTop() + dp(10) + (top ? xLabels : 0),
                getWidth() - getPaddingRight() - dp(10),
                getHeight() - getPaddingBottom() - dp(mExtraBottomOffset) - (top ? dp(5) : xLabels));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setPathEffect(null);
        mPaint.setStyle(Paint.Style.FILL);
        if (mData == null || mData.getXValCount() == 0) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(dp(12));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        computeYRange();
        int labelCount = mAxisLeft.getLabelCount();
        float[] labelValues = new float[labelCount];
        // These labels split the range evenly from mYMin to mYMax. MPAndroidChart instead rounds
        // the label interval to a readable step and places labels on its multiples.
        for (int i = 0; i < labelCount; i++) {
            labelValues[i] = mYMin + i * (mYMax - mYMin) / (labelCount - 1);
        }
        computeContent(labelValues);
        if (mContent.width() <= 0 || mContent.height() <= 0) {
            return;
        }
        if (mAxisLeft.isEnabled()) {
            drawYAxis(canvas, labelValues);
        }
        if (mXAxis.isEnabled()) {
            drawXLabels(canvas);
        }
        canvas.save();
        canvas.clipRect(mContent);
        drawBars(canvas);
        canvas.restore();
        drawLimitLines(canvas);
        if (mDescription != null && mDescription.length() > 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(dp(9));
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - getPaddingRight() - dp(10), getHeight() - getPaddingBottom() - dp(10), mPaint);
        }
        drawMarker(canvas);
    }

    private void drawYAxis(Canvas canvas, float[] labelValues) {
        mPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        mPaint.setTextAlign(Paint.Align.RIGHT);
        mPaint.setStrokeWidth(dp(1));
        for (float v : labelValues) {
            float y = yPos(v);
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                mPaint.setColor(mAxisLeft.getGridColor());
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            mPaint.setColor(mAxisLeft.getTextColor());
            canvas.drawText(mAxisLeft.getFormattedLabel(v), mContent.left - dp(5), y + mPaint.getTextSize() / 3, mPaint);
        }
        mPaint.setColor(mAxisLeft.getAxisLineColor());
        canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
    }

    private void drawXLabels(Canvas canvas) {
        mPaint.setTextSize(dp(mXAxis.getTextSize()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(mXAxis.getTextColor());
        boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        int step = mXAxis.getLabelsToSkip() + 1;
        for (int i = mLowestVisible; i <= getHighestVisibleXIndex(); i++) {
            if (i % step != 0) {
                continue;
            }
            String[] lines = mData.getXVals().get(i).split("\n", -1);
            float y = top ? mContent.top - dp(5) - (lines.length - 1) * mPaint.getFontSpacing()
                    : mContent.bottom + dp(5) - mPaint.ascent();
            for (String line : lines) {
                canvas.drawText(line, xPos(i), y, mPaint);
                y += mPaint.getFontSpacing();
            }
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(mXAxis.getGridColor());
                canvas.drawLine(xPos(i), mContent.top, xPos(i), mContent.bottom, mPaint);
                mPaint.setColor(mXAxis.getTextColor());
            }
        }
    }

    private void drawBars(Canvas canvas) {
        int setCount = mData.getDataSetCount();
        float slot = mContent.width() / getVisibleCount();
        float barWidth = slot * BAR_FILL / Math.max(setCount, 1);
        float zeroY = yPos(0f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < setCount; s++) {
            IBarDataSet set = mData.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (e.getXIndex() < mLowestVisible || e.getXIndex() > getHighestVisibleXIndex()) {
                    continue;
                }
                float left = xPos(e.getXIndex()) - slot * BAR_FILL / 2 + s * barWidth;
                float y = yPos(e.getVal());
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(left, Math.min(y, zeroY), left + barWidth, Math.max(y, zeroY), mPaint);
                if (set.isDrawValuesEnabled()) {
                    mPaint.setTextSize(dp(9));
                    mPaint.setColor(Color.BLACK);
                    // Value labels here use the left axis formatter in black at 9 dp.
                    // MPAndroidChart takes the formatter, text colour and size from the data set.
                    canvas.drawText(mAxisLeft.getFormattedLabel(e.getVal()), left + barWidth / 2, Math.min(y, zeroY) - dp(3), mPaint);
                }
            }
        }
    }

    private void drawLimitLines(Canvas canvas) {
        for (LimitLine l : mAxisLeft.getLimitLines()) {
            float y = yPos(l.getLimit());
            if (y < mContent.top || y > mContent.bottom) {
                continue;
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(l.getLineColor());
            mPaint.setStrokeWidth(dp(l.getLineWidth()));
            mPaint.setPathEffect(l.getDashPathEffect());
            // A path, not drawLine, so the dash effect also applies on hardware canvases
            Path path = new Path();
            path.moveTo(mContent.left, y);
            path.lineTo(mContent.right, y);
            canvas.drawPath(path, mPaint);
            mPaint.setPathEffect(null);
            mPaint.setStyle(Paint.Style.FILL);
            if (l.getLabel() == null || l.getLabel().length() == 0) {
                continue;
            }
            mPaint.setColor(l.getTextColor());
            mPaint.setTextSize(dp(l.getTextSize()));
            boolean left = l.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_TOP
                    || l.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_BOTTOM;
            boolean above = l.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_TOP
                    || l.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_TOP;
            mPaint.setTextAlign(left ? Paint.Align.LEFT : Paint.Align.RIGHT);
            float x = left ? mContent.left + dp(4) : mContent.right - dp(4);
            canvas.drawText(l.getLabel(), x, above ? y - dp(4) : y + dp(4) + mPaint.getTextSize(), mPaint);
        }
    }

    private void drawMarker(Canvas canvas) {
        if (mMarkerView == null || mHighlight == null) {
            return;
        }
        int xIndex = mHighlight.getXIndex();
        if (xIndex < mLowestVisible || xIndex > getHighestVisibleXIndex()
                || mHighlight.getDataSetIndex() >= mData.getDataSetCount()) {
            return;
        }
        BarEntry e = mData.getDataSets().get(mHighlight.getDataSetIndex()).getEntryForXIndex(xIndex);
        if (e == null) {
            return;
        }
        // Only the marker shows the selection, unlike MPAndroidChart, which also redraws the
        // selected bar in its highlight colour.
        mMarkerView.refreshContent(e, mHighlight);
        mMarkerView.draw(canvas, xPos(xIndex), yPos(e.getVal()));
    }

    //--- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || mData.getXValCount() == 0 || mContent.width() <= 0) {
            return super.onTouchEvent(event);
        }
        boolean scrollable = getXValCount() > getVisibleCount();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownLowest = mLowestVisible;
                mDragged = false;
                if (scrollable && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mDownX;
                if (Math.abs(dx) > mTouchSlop) {
                    mDragged = true;
                }
                if (mDragged && scrollable) {
                    // Scrolls in whole x slots and stops when the finger lifts. MPAndroidChart
                    // scrolls smoothly and keeps gliding after a fling.
                    int lowest = clampLowest(mDownLowest - Math.round(dx / (mContent.width() / getVisibleCount())));
                    if (lowest != mLowestVisible) {
                        mLowestVisible = lowest;
                        invalidate();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragged && mHighlightPerTap) {
                    selectAt(event.getX(), event.getY());
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Selects the bar under (x, y); a tap beside the bars or on the selected bar clears the selection. */
    private void selectAt(float x, float y) {
        Highlight h = null;
        BarEntry entry = null;
        if (mContent.contains(x, y)) {
            float slot = mContent.width() / getVisibleCount();
            int xIndex = mLowestVisible + (int) ((x - mContent.left) / slot);
            int setCount = mData.getDataSetCount();
            float inSlot = (x - mContent.left) % slot - slot * (1 - BAR_FILL) / 2;
            int setIndex = Math.max(0, Math.min(setCount - 1, (int) (inSlot / (slot * BAR_FILL / Math.max(setCount, 1)))));
            if (xIndex <= getHighestVisibleXIndex() && setCount > 0) {
                entry = mData.getDataSets().get(setIndex).getEntryForXIndex(xIndex);
                if (entry != null) {
                    h = new Highlight(xIndex, setIndex);
                }
            }
        }
        if (h == null || h.equalTo(mHighlight)) {
            mHighlight = null;
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
        } else {
            mHighlight = h;
            if (mSelectionListener != null) {
                mSelectionListener.onValueSelected(entry, h.getDataSetIndex(), h);
            }
        }
        invalidate();
    }
}
