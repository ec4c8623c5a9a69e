package com.pelraro.hehahealth.ui.walkingnextui.userprofiledetail;

import com.pelraro.hehahealth.flux.classes.Friend;
import com.pelraro.hehahealth.utility.UserProfileUtils;

/**
 * One row of the find-friend list: the member id, the name searched by FriendListAdapter and the
 * image resource shown by ProfileFindFriendItemView (the profile placeholder).
 */
public class FriendData {

    private String id;
    private String userName;
    private int imageId;

    public FriendData(Friend friend) {
        this.id = friend.getId();
        // The adapter's filter calls contains on the name, so it is never null.
        this.userName = friend.getName() != null ? friend.getName() : "";
        this.imageId = UserProfileUtils.PROFILE_PLACEHOLDER_RES_ID;
    }

    public String getID() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public int getImageId() {
        return imageId;
    }
}
