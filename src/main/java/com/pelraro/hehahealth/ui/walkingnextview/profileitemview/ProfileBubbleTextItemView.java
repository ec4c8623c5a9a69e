/*
 * A clickable profile row with a title and a subtitle line, inflated from the bubble-text layout.
 * Its constructors do not inflate, so setTitle and setSubTitle work only once onFinishInflate has
 * run, as it does after XML inflation.
 */
package com.pelraro.hehahealth.ui.walkingnextview.profileitemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;

public class ProfileBubbleTextItemView extends LinearLayout {
    TextView details_title;
    TextView userprofile_title;

    private boolean alreadyInflated_ = false;

    public ProfileBubbleTextItemView(Context context) {
        super(context);
    }

    public ProfileBubbleTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a repeated onFinishInflate call from inflating the layout into this view
        // a second time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.listview_cell_profile_subitem_bubbletext, this);

            userprofile_title = (TextView) findViewById(R.id.userprofile_title);
            details_title = (TextView) findViewById(R.id.details_title);

            setClickable(true);
        }

        super.onFinishInflate();
    }

    public void setTitle(CharSequence text) {
        userprofile_title.setText(text);
    }

    public void setSubTitle(CharSequence text) {
        details_title.setText(text);
    }

}
