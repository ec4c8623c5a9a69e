package com.pelraro.hehahealth.ui.walkingnextview.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Tab of the chat home: its icon left of its label. ChatIndexTabLayout switches the typeface
 * between bold (selected) and normal.
 */
public class ChatIndexTabView extends TextView {

    public ChatIndexTabView(Context context, Drawable icon, String text) {
        super(context);
        setText(text);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        setCompoundDrawablePadding((int) (8 * context.getResources().getDisplayMetrics().density));
    }
}
