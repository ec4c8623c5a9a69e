/*
 * Uses the text size the view has at construction as a ceiling and recomputes the size whenever
 * the text or the width changes. resizeText measures the whole text with a copy of the view's
 * paint, starting at the ceiling and stepping down one pixel at a time. It stops when the text
 * fits the width inside the compound padding or the size reaches 8sp, then applies that size in
 * pixels.
 */
package com.pelraro.hehahealth.ui.walkingnextview.profileitemview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A single-line TextView that lowers its text size, down to a minimum, until the text fits its
 * width. The size set in the layout is the largest used.
 */
public class AutoResizeTextView extends AppCompatTextView {
    private static final float MIN_TEXT_SIZE_SP = 8;

    private float maxTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read after super, so it holds the size from the layout and style. Calling setTextSize
        // later changes the current size but not this ceiling.
        maxTextSize = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // During construction the width is still 0, and maxTextSize is 0 until the constructor
        // finishes, so resizeText returns early. The first real sizing comes from onSizeChanged.
        resizeText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            resizeText(w);
        }
    }

    private void resizeText(int width) {
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (available <= 0 || maxTextSize <= 0) {
            return;
        }

        float minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP, getResources().getDisplayMetrics());
        // Measuring on a copy leaves the view's own paint unchanged until the final size is
        // applied.
        TextPaint paint = new TextPaint(getPaint());
        String text = getText().toString();
        float size = maxTextSize;
        paint.setTextSize(size);
        // Example: with a ceiling of 48px at density 2, the 8sp floor is 16px. Text that measures
        // 300px at 48px with 200px available shrinks 1px per loop until it fits or reaches 16px.
        while (size > minTextSize && paint.measureText(text) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        // Text that still does not fit at the floor is set at the floor size.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
