/*
 * Custom LinearLayout that fills itself from a subtitle row layout once layout inflation finishes,
 * and lets callers set its single TextView from a string resource.
 */
package com.pelraro.hehahealth.ui.walkingnextview.profileitemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;

public class ProfileSubTitleItemView extends LinearLayout {

    /**
     * Guards against inflating the row layout a second time if onFinishInflate runs more than
     * once.
     */
    private boolean alreadyInflated_ = false;
    TextView userprofile_title;

    public ProfileSubTitleItemView(Context context) {
        super(context);
    }

    public ProfileSubTitleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.listview_cell_profile_subitem_subtitle, this);

            userprofile_title = (TextView) findViewById(R.id.userprofile_title);


        }
        super.onFinishInflate();
    }

    /**
     * Only valid after onFinishInflate has run, since userprofile_title is null before then.
     */
    public void setTitle(int res) {
        userprofile_title.setText(res);
    }
}
