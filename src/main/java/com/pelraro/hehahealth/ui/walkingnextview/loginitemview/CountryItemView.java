/*
 * A list row that shows a country name with its dialing code and hides the row's arrow. Both
 * constructors call onFinishInflate themselves, so the child views exist whether the row is built
 * in code or from XML. The alreadyInflated_ flag keeps the layout from being added twice when the
 * framework later calls onFinishInflate again.
 */
package com.pelraro.hehahealth.ui.walkingnextview.loginitemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.sdk.data.CountryData;

public class CountryItemView extends LinearLayout {
    private boolean alreadyInflated_ = false;

    TextView details_title;
    ImageView userprofile_arrow;
    TextView userprofile_title;

    public CountryItemView(Context context) {
        super(context);
        onFinishInflate();
    }

    public CountryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onFinishInflate();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.listview_cell_profile_subitem, this);
            details_title = (TextView) findViewById(R.id.details_title);
            userprofile_arrow = (ImageView) findViewById(R.id.userprofile_arrow);
            userprofile_title = (TextView) findViewById(R.id.userprofile_title);
            init();
        }
        super.onFinishInflate();
    }

    protected void init() {
        userprofile_arrow.setVisibility(GONE);
    }

    public void setText(CountryData data) {
        userprofile_title.setText(data.getCountry());
        // The code is shown after a plus sign, so a code of 44 reads "+44".
        details_title.setText("+" + data.getCode());
    }
}
