/*
 * A read-only row with a title from a string resource and a free-text subtitle, with the arrow
 * hidden. Views are found in onFinishInflate, which the constructors don't call, so setTitle and
 * setSubTitle work only after XML inflation has finished.
 */
package com.pelraro.hehahealth.ui.walkingnextview.loginitemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;

public class LoginItemView extends LinearLayout {
    private boolean alreadyInflated_ = false;

	TextView details_title;
	ImageView userprofile_arrow;
	TextView userprofile_title;

	public LoginItemView(Context context) {
		super(context);
	}

	public LoginItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
			inflate(getContext(), R.layout.listview_cell_profile_subitem, this);
            userprofile_arrow = (ImageView) findViewById(R.id.userprofile_arrow);
            userprofile_title = (TextView) findViewById(R.id.userprofile_title);
            details_title = (TextView) findViewById(R.id.details_title);
            // init runs after the lookups because it reads userprofile_arrow, so a subclass
            // overriding it can rely on all three fields being set.
            init();
        }
        super.onFinishInflate();
	}

	public void setTitle(int title) {
        userprofile_title.setText(title);
	}

	public void setSubTitle(CharSequence subTitle) {
        details_title.setText(subTitle);
	}

	protected void init() {
		userprofile_arrow.setVisibility(GONE);
	}
}
