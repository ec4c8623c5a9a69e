/*
 * Clickable settings row with a title and a detail text, inflated into itself once layout
 * inflation finishes. The detail text can be set from a resource or any CharSequence and read back
 * as a String.
 */
package com.pelraro.hehahealth.ui.walkingnextview.profileitemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;

public class ProfileTextItemView extends LinearLayout {

    TextView userprofile_title, details_title;
    private boolean alreadyInflated_ = false;

    public ProfileTextItemView(Context context) {
        super(context);
    }

    public ProfileTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.listview_cell_profile_subitem, this);

            userprofile_title = (TextView) findViewById(R.id.userprofile_title);
            details_title = (TextView) findViewById(R.id.details_title);

            // Makes the whole row react to taps and show its pressed state, not only its child
            // views.
            setClickable(true);
        }
        super.onFinishInflate();
    }

    public void setTitle(int res) {
        userprofile_title.setText(res);
    }

    public void setSubTitle(int res) {
        details_title.setText(res);
    }

    public void setSubTitle(CharSequence res) {
        details_title.setText(res);
    }

    /**
     * Converts whatever CharSequence is shown, including styled text, to a plain String.
     */
    public String getSubTitle() {
        return details_title.getText().toString();
    }
}
