/*
 * A clickable device row that reuses the account row layout to show a device name, an image and a
 * status line. Both constructors inflate at once through onFinishInflate, so the setters can be
 * used right after construction. The flag stops a second inflation when the framework calls
 * onFinishInflate again.
 */
package com.pelraro.hehahealth.ui.walkingnextview.profileitemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.squareup.picasso.Picasso;

public class ProfileDeviceItemView extends LinearLayout {
    TextView details_title;
    TextView userprofile_title;
    ImageView userprofile_usericon;

    private boolean alreadyInflated_ = false;

    public ProfileDeviceItemView(Context context) {
        super(context);
        onFinishInflate();
    }

    public ProfileDeviceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onFinishInflate();
    }

    @Override
    public void onFinishInflate() {

        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.listview_cell_profile_mainitem_account, this);

            userprofile_title = (TextView) findViewById(R.id.userprofile_title);
            userprofile_usericon = (ImageView) findViewById(R.id.userprofile_usericon);
            details_title = (TextView) findViewById(R.id.details_title);
            this.setClickable(true);

        }
        super.onFinishInflate();
    }

    public void setDeviceName(int textResource) {
        // The null check skips the update when the layout has no title view.
        if (userprofile_title != null) {
            userprofile_title.setText(textResource);
        }
    }

    public void setImage(int id) {
        // Picasso loads the drawable resource by id and puts it into the icon view.
        Picasso.with(getContext()).load(id).into(userprofile_usericon);
    }

    public void setDeviceStatus(String status) {
        details_title.setText(status);
    }

}
