package com.pelraro.hehahealth.ui.walkingnextui.dashboard.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress gauge of the dashboard indicators. The arc opens at the bottom and runs
 * clockwise from the min label on the left to the max label on the right.
 *
 * In the default mode the track is drawn in the secondary color and the progress in the primary
 * color. In two-value mode (sleep, HRV) the track is a neutral grey, the progress is drawn in the
 * primary color and the secondary progress (e.g. high quality sleep) on top of it in the secondary
 * color.
 */
public class SeekArc extends View {

    /**
     * Angles in degrees, clockwise from 3 o'clock: the arc starts at 135 (bottom left) and sweeps
     * 270, leaving the bottom quarter open.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;
    private static final float DEFAULT_ARC_WIDTH_DP = 10;
    private static final int TRACK_COLOR_TWO_VALUE = Color.rgb(0xE6, 0xE6, 0xE6);

    private int mMax = 100;
    private int mProgress = 0;
    private int mSecondaryProgress = 0;
    private boolean isTwoValue = false;

    private int mPrimaryColor = Color.DKGRAY;
    private int mSecondaryColor = Color.LTGRAY;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSecondaryProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();

    private SeekArcInterface mUpdateInterface;

    public SeekArc(Context context) {
        super(context);
        init();
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float arcWidth = DEFAULT_ARC_WIDTH_DP * getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{mTrackPaint, mProgressPaint, mSecondaryProgressPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(arcWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        updatePaintColors();
    }

    //--- Values

    /**
     * A max of 0 or less is taken as 1, so the sweep never divides by zero. The progress values
     * are clamped again to the new range.
     */
    public void setMax(int max) {
        mMax = Math.max(1, max);
        mProgress = clamp(mProgress);
        mSecondaryProgress = clamp(mSecondaryProgress);
        invalidate();
    }

    /**
     * The value is clamped to 0..max, so a count above the max fills the arc and reports max to
     * the update interface (StepSeekArcIndicator then shows the real count itself).
     */
    public void setProgress(int progress) {
        mProgress = clamp(progress);
        invalidate();
        if (mUpdateInterface != null) {
            mUpdateInterface.onUpdate(mProgress);
        }
    }

    /**
     * Second value drawn over the progress in two-value mode, on the same scale as the progress.
     */
    public void setmSecondaryProgress(int secondaryProgress) {
        mSecondaryProgress = clamp(secondaryProgress);
        invalidate();
    }

    public void setIsTwoValue(boolean isTwoValue) {
        this.isTwoValue = isTwoValue;
        updatePaintColors();
        invalidate();
    }

    public void setUpdateInterface(SeekArcInterface updateInterface) {
        mUpdateInterface = updateInterface;
    }

    //--- Colors

    public void setPrimaryColor(int color) {
        mPrimaryColor = color;
        updatePaintColors();
        invalidate();
    }

    public void setSecondaryColor(int color) {
        mSecondaryColor = color;
        updatePaintColors();
        invalidate();
    }

    private void updatePaintColors() {
        mTrackPaint.setColor(isTwoValue ? TRACK_COLOR_TWO_VALUE : mSecondaryColor);
        mProgressPaint.setColor(mPrimaryColor);
        mSecondaryProgressPaint.setColor(mSecondaryColor);
    }

    //--- Drawing

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The arc is a circle centred in the padded area, inset by half the stroke so the stroke
        // stays inside the view.
        float inset = mTrackPaint.getStrokeWidth() / 2;
        float width = w - getPaddingLeft() - getPaddingRight();
        float height = h - getPaddingTop() - getPaddingBottom();
        float diameter = Math.max(0, Math.min(width, height) - 2 * inset);
        float left = getPaddingLeft() + (width - diameter) / 2;
        float top = getPaddingTop() + (height - diameter) / 2;
        mArcRect.set(left, top, left + diameter, top + diameter);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(mArcRect, START_ANGLE, SWEEP_ANGLE, false, mTrackPaint);
        if (mProgress > 0) {
            canvas.drawArc(mArcRect, START_ANGLE, sweepOf(mProgress), false, mProgressPaint);
        }
        if (isTwoValue && mSecondaryProgress > 0) {
            canvas.drawArc(mArcRect, START_ANGLE, sweepOf(mSecondaryProgress), false, mSecondaryProgressPaint);
        }
    }

    private float sweepOf(int value) {
        return SWEEP_ANGLE * value / mMax;
    }

    private int clamp(int value) {
        return Math.max(0, Math.min(value, mMax));
    }
}
