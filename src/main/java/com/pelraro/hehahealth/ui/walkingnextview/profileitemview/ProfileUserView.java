/*
 * Profile header showing the user's picture and a camera icon. Loading the picture is handed to
 * UserProfileUtils, either with no path or with a given file path.
 */
package com.pelraro.hehahealth.ui.walkingnextview.profileitemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.utility.UserProfileUtils;

public class ProfileUserView extends LinearLayout {

    ImageView userprofile_pro_image;
    ImageView camera;
    UserProfileUtils userProfileUtils;
    private boolean alreadyInflated_ = false;

    public ProfileUserView(Context context) {
        super(context);
        // Each constructor calls onFinishInflate itself so the child views exist right after
        // construction. The alreadyInflated_ flag then makes the later framework call skip
        // inflating again.
        userProfileUtils = UserProfileUtils.getInstance(context);
        onFinishInflate();
    }

    public ProfileUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        userProfileUtils = UserProfileUtils.getInstance(context);
        onFinishInflate();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.listview_header_profilesetting, this);

            userprofile_pro_image = (ImageView) findViewById(R.id.userprofile_pro_image);
            camera = (ImageView) findViewById(R.id.camera);
        }
        super.onFinishInflate();
    }


    /**
     * Relies on userProfileUtils, which both constructors set, so this can be called right after
     * constructing the view.
     */
    public void updateProfileImage() {
        userProfileUtils.setProfileImage(getContext(), userprofile_pro_image);
    }

    public void setProfileImage(String path) {
        userProfileUtils.setProfileImage(getContext(), userprofile_pro_image, path);
    }
}
