/*
 * Mutable holder for the statistics in the profile list's header:
 * ProfileDetailFinder.getUserInfoData fills it and HeaderHolder.updateData reads it. Numbers start
 * at 0 and references at null until set. Lists are kept by reference, so later changes to a list
 * that was passed in show through.
 */
package com.pelraro.hehahealth.ui.walkingnextui.userprofiledetail;

import java.util.ArrayList;

public class UserInfoData {
    private int awardNumber;
    private int walkingNumber;
    private ArrayList<String> challengeFriendURL;
    /**
     * Drawable resource ids; HeaderHolder.setChallengeImage iterates this list, so it must be set
     * before the header is bound.
     */
    private ArrayList<Integer> challengeFriendDrawable;
    /**
     * Formatted into the today-record detail text.
     */
    private int challengeFriendNumber;
    private String walkingTimeBanner;
    /**
     * Shown as-is in the walking-time value cell.
     */
    private String walkingTime;
    private int friendNumber;

    public int getAwardNumber() {
        return awardNumber;
    }

    public void setAwardNumber(int awardNumber) {
        this.awardNumber = awardNumber;
    }

    public int getWalkingNumber() {
        return walkingNumber;
    }

    public void setWalkingNumber(int walkingNumber) {
        this.walkingNumber = walkingNumber;
    }

    public ArrayList<String> getChallengeFriendURL() {
        return challengeFriendURL;
    }

    public void setChallengeFriendURL(ArrayList<String> challengeFriendURL) {
        this.challengeFriendURL = challengeFriendURL;
    }

    public ArrayList<Integer> getChallengeFriendDrawable() {
        return challengeFriendDrawable;
    }

    public void setChallengeFriendDrawable(ArrayList<Integer> challengeFriendDrawable) {
        this.challengeFriendDrawable = challengeFriendDrawable;
    }

    public int getChallengeFriendNumber() {
        return challengeFriendNumber;
    }

    public void setChallengeFriendNumber(int challengeFriendNumber) {
        this.challengeFriendNumber = challengeFriendNumber;
    }

    public String getWalkingTimeBanner() {
        return walkingTimeBanner;
    }

    public void setWalkingTimeBanner(String walkingTimeBanner) {
        this.walkingTimeBanner = walkingTimeBanner;
    }

    public String getWalkingTime() {
        return walkingTime;
    }

    public void setWalkingTime(String walkingTime) {
        this.walkingTime = walkingTime;
    }

    public int getFriendNumber() {
        return friendNumber;
    }

    public void setFriendNumber(int friendNumber) {
        this.friendNumber = friendNumber;
    }
}
