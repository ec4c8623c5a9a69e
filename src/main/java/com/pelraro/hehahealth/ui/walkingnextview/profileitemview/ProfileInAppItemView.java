/*
 * A row whose details line shows either the turn-on or the turn-off label;
 * ProfileDeviceSetItemView sets it from its pedometer status. The layout is inflated on the first
 * onFinishInflate, so setStatus works only after that call.
 */
package com.pelraro.hehahealth.ui.walkingnextview.profileitemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;

public class ProfileInAppItemView extends RelativeLayout {
    TextView detailsTitle;

    private boolean alreadyInflated_ = false;

    public ProfileInAppItemView(Context context) {
        super(context);
    }

    public ProfileInAppItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {

        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.listview_cell_profile_subitem_inapp, this);

            detailsTitle = (TextView) findViewById(R.id.details_title);
        }

        super.onFinishInflate();

    }

    public void setStatus(Status status) {
        // Any value other than ON, null included, selects the turn-off label.
        if (status == Status.ON) {
            detailsTitle.setText(R.string.account_account_main_turn_on_table_cell_content_label);
        } else {
            detailsTitle.setText(R.string.account_account_main_turn_off_table_cell_content_label);
        }
    }

    public enum Status {
        ON, OFF
    }
}
