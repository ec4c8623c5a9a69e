/*
 * A clickable profile row with a title and a subtitle, inflated from the shared subitem layout on
 * the first onFinishInflate. The setters write straight to the child views, so that call must have
 * happened before they are used.
 */
package com.pelraro.hehahealth.ui.walkingnextview.profileitemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;

public class ProfileDefaultItemView extends LinearLayout implements View.OnClickListener {
    TextView details_title;
    TextView userprofile_title;
    LinearLayout userprofile_details;

    private boolean alreadyInflated_ = false;

    public ProfileDefaultItemView(Context context) {
        super(context);
    }

    public ProfileDefaultItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {

        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.listview_cell_profile_subitem, this);

            details_title = (TextView) findViewById(R.id.details_title);
            userprofile_title = (TextView) findViewById(R.id.userprofile_title);
            userprofile_details = (LinearLayout)findViewById(R.id.userprofile_details);
            // The details container is hidden once, at inflation, and nothing in this class shows
            // it again, so any later change to its visibility has to come from outside.
            userprofile_details.setVisibility(View.GONE);
            setClickable(true);

        }
        super.onFinishInflate();

    }


    @Override
    public void onClick(View v) {

    }

    public void setTitle(CharSequence text) {
        userprofile_title.setText(text);
    }

    public void setSubTitle(CharSequence text) {
        details_title.setText(text);
    }
}
