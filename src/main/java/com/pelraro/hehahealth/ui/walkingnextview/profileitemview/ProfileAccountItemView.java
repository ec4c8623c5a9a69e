/*
 * Builds a clickable profile account row with a name and a user icon. The constructor inflates the
 * account layout straight away and hides the details line, so the setters can fill the name and
 * icon right after construction. The image is set through the UserProfileUtils instance fetched
 * for this context.
 */
package com.pelraro.hehahealth.ui.walkingnextview.profileitemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.utility.UserProfileUtils;

public class ProfileAccountItemView extends LinearLayout {
    TextView details_title;
    TextView userprofile_title;
    ImageView userprofile_usericon;

    private boolean alreadyInflated_ = false;

    UserProfileUtils userProfileUtils;

    public ProfileAccountItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        userProfileUtils = UserProfileUtils.getInstance(context);
        // Called here so the child views exist as soon as the constructor returns; the
        // alreadyInflated_ flag makes any later framework call skip a second inflation.
        onFinishInflate();
    }

    @Override
    public void onFinishInflate() {

        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.listview_cell_profile_mainitem_account, this);

            details_title = (TextView) findViewById(R.id.details_title);
            userprofile_title = (TextView) findViewById(R.id.userprofile_title);
            userprofile_usericon = (ImageView) findViewById(R.id.userprofile_usericon);
            init();
        }

        super.onFinishInflate();

    }

    protected void init() {

        details_title.setVisibility(View.GONE);
        setClickable(true);

    }

    /**
     * Hands the icon view to UserProfileUtils, which sets the current profile image on it; call it
     * again whenever that image changes.
     */
    public void updateProfileImage() {
        userProfileUtils.setProfileImage(getContext(), userprofile_usericon);
    }

    public void setUserName(int textResource) {
        userprofile_title.setText(textResource);
    }

    public void setUserName(CharSequence text) {
        userprofile_title.setText(text);
    }

}
