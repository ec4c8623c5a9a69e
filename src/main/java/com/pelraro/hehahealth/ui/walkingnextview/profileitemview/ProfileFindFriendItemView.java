/*
 * A friend row with a name and a profile picture. It inflates in its constructor and has no
 * inflation flag, so its views are ready right away. The picture comes either from a drawable
 * resource id, loaded by Picasso with a CircleTransform, or from a URL handed to UserProfileUtils.
 */
package com.pelraro.hehahealth.ui.walkingnextview.profileitemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.walkingnextui.userprofiledetail.FriendData;
import com.pelraro.hehahealth.ui.walkingnextview.CircleTransform;
import com.pelraro.hehahealth.utility.UserProfileUtils;
import com.pelraro.libcore.ViewUtil;
import com.squareup.picasso.Picasso;

public class ProfileFindFriendItemView extends LinearLayout {
    TextView userprofile_title;
    ImageView propic_image;

    UserProfileUtils userProfileUtils;

    public ProfileFindFriendItemView(Context context) {
        super(context);
        init();
    }

    public ProfileFindFriendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Fetched before inflation so that the URL overload of setProfileImage can use it.
        userProfileUtils = UserProfileUtils.getInstance(getContext());

        inflate(getContext(), R.layout.listview_cell_profile_subitem_front_text, this);
        userprofile_title = (TextView)ViewUtil.findViewById(this, R.id.userprofile_title);
        propic_image = (ImageView)ViewUtil.findViewById(this, R.id.propic_image);
    }

    public void setName(String name) {
        userprofile_title.setText(name);
    }

    public void setProfileImage(int id){
        Picasso.with(getContext()).load(id).transform(new CircleTransform()).into(propic_image);
    }

    public void setProfileImage( String url ) {
        userProfileUtils.setProfileImage(getContext(), propic_image, url);
    }

    /**
     * Uses the image resource id from the data, not a URL, so the picture goes through the Picasso
     * overload.
     */
    public void setFriendInfo(FriendData data){
        setProfileImage(data.getImageId());
        setName(data.getUserName());
    }
}
