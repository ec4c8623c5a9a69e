/*
 * Template for supplying profile header data. Subclasses implement the abstract getters, and
 * getUserInfoData calls them to fill a UserInfoData for the post adapter's header row.
 */
package com.pelraro.hehahealth.ui.walkingnextui.userprofiledetail;

import java.util.ArrayList;

public abstract class ProfileDetailFinder {
    protected abstract String getUserProfilePic();

    protected abstract ArrayList<UserPostData> getUserPostData();

    protected abstract int getAwardNumber();

    protected abstract int getWalkingNumber();

    protected abstract int getChallengeFriendNumber();

    protected abstract int getFriendNumber();

    protected abstract String getWalkingTime();

    protected abstract String getBannerString();

    protected abstract ArrayList<Integer> getChallengeIcon();

    /**
     * Builds a new object on every call. The banner string goes into walkingTimeBanner and the
     * challenge icons into challengeFriendDrawable; the profile picture and post list are not
     * copied.
     */
    protected UserInfoData getUserInfoData() {
        UserInfoData mInfoData = new UserInfoData();
        mInfoData.setAwardNumber(getAwardNumber());
        mInfoData.setChallengeFriendNumber(getChallengeFriendNumber());
        mInfoData.setWalkingNumber(getWalkingNumber());
        mInfoData.setWalkingTime(getWalkingTime());
        mInfoData.setFriendNumber(getFriendNumber());
        mInfoData.setWalkingTimeBanner(getBannerString());
        mInfoData.setChallengeFriendDrawable(getChallengeIcon());
        return mInfoData;
    }
}
