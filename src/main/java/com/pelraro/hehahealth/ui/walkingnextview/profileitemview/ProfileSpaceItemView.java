/*
 * A blank spacer row whose inner space view gets its height from code once the first
 * onFinishInflate has inflated the layout.
 */
package com.pelraro.hehahealth.ui.walkingnextview.profileitemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelraro.hehahealth.R;

public class ProfileSpaceItemView extends LinearLayout {
    LinearLayout space;

    private boolean alreadyInflated_ = false;

    public ProfileSpaceItemView(Context context) {
        super(context);
    }

    public ProfileSpaceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {

        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.listview_cell_profile_subitem_space, this);

            space = (LinearLayout) findViewById(R.id.space);
        }

        super.onFinishInflate();
    }

    public void setHeight(int height) {
        // The layout params height is in pixels, so callers convert dp first; for example, 16dp at
        // density 2.0 is 32 pixels. Setting the params back makes the view lay out again with the
        // new height.
        ViewGroup.LayoutParams params = space.getLayoutParams();
        params.height = height;
        space.setLayoutParams(params);
    }
}
