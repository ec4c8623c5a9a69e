/*
 * Provides a search field whose hint is a search icon followed by a label. Gaining focus clears
 * the text and hint and aligns to the start; losing focus restores the hint and re-aligns by
 * content, as every setText call also does.
 */
package com.pelraro.hehahealth.ui.walkingnextview.chat;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelraro.hehahealth.R;

/**
 * Custom EditText with image - Use in Search Field in Contacts Fragment
 */
public class ChatSearchEditText extends EditText {

    /**
     * Built once in the constructor and reused each time focus is lost.
     */
    private final SpannableString placeholder;

    public ChatSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable d = ContextCompat.getDrawable(context, R.drawable.icon_chat_search);
        // An ImageSpan draws the drawable within its bounds, so they are set to its intrinsic size
        // before use.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // The leading spaces give the span characters to sit on; the span covers only the first (0
        // to 1), leaving two as a gap before the label.
        placeholder = new SpannableString("   " + getContext().getString(R.string.chat_search_search_field));
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
        placeholder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setHint(placeholder);
    }

    @Override protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            // Focusing always wipes the previous query; this setText already runs the alignment
            // check, and the lines below then set start alignment.
            setText("");
            setHint(null);
            // setTextAlignment exists from API 17 (JELLY_BEAN_MR1); older versions fall back to
            // gravity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            } else {
                setGravity(Gravity.START);
            }
        } else {
            setHint(placeholder);
            setTextAlignmentByText();
        }
    }

    /**
     * setText("") from onFocusChanged passes through this two-argument override, so every text
     * change re-checks alignment.
     */
    @Override public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        setTextAlignmentByText();
    }

    /**
     * Changes alignment only when the field is empty, centring the hint; non-empty text keeps
     * whatever alignment it already had.
     */
    private void setTextAlignmentByText() {
        if (getText().toString().isEmpty()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                setGravity(length() == 0 ? Gravity.CENTER : Gravity.START);
            } else if (length() == 0) {
                setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            } else {
                setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            }
        }
    }
}
