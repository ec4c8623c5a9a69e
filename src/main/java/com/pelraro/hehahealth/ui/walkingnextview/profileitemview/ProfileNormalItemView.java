/*
 * A clickable profile row with only a title. It shares the subitem layout with the default row but
 * hides the details text on first inflation. setTitle takes a string resource id and works only
 * after onFinishInflate has run.
 */
package com.pelraro.hehahealth.ui.walkingnextview.profileitemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;

public class ProfileNormalItemView extends LinearLayout {
    TextView details_title;
    TextView userprofile_title;

    private boolean alreadyInflated_ = false;

    public ProfileNormalItemView(Context context) {
        super(context);
    }

    public ProfileNormalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {

        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.listview_cell_profile_subitem, this);

            details_title = (TextView) findViewById(R.id.details_title);
            userprofile_title = (TextView) findViewById(R.id.userprofile_title);

            // GONE rather than INVISIBLE, so the unused details line takes no room in the row.
            details_title.setVisibility(View.GONE);
            setClickable(true);

        }

        super.onFinishInflate();

    }

    public void setTitle(int textResource) {
        userprofile_title.setText(textResource);
    }


}
