/*
 * Feeds ProfileDetailFinder sample values instead of loaded data. Counts are drawn with
 * Math.random, texts and images are constants, and the post list is built from resources through
 * the bound context.
 */
package com.pelraro.hehahealth.ui.walkingnextui.userprofiledetail;

import android.content.Context;

import com.pelraro.hehahealth.R;

import java.util.ArrayList;

public class InMemoryUserDetailFinder extends ProfileDetailFinder {

    Context context;

    public InMemoryUserDetailFinder(Context context) {
        this.context = context;
    }

    public static InMemoryUserDetailFinder getInstance(Context context) {
        return new InMemoryUserDetailFinder(context);
    }

    /**
     * Replaces the context that getUserPostData uses to look up strings.
     */
    public void rebind(Context context) {
        this.context = context;
    }

    @Override
    protected int getAwardNumber() {
        // Math.random() is in [0, 1), so the value lies in [1, 31) and truncates to 1..30. The
        // same form gives 1..10, 1..1000 and 1..100 below.
        return (int) (Math.random() * 30 + 1);
    }

    @Override
    protected String getUserProfilePic() {
        // No picture URL is given, so callers get null.
        return null;
    }

    @Override
    protected int getChallengeFriendNumber() {
        return (int) (Math.random() * 10 + 1);
    }

    @Override
    protected int getWalkingNumber() {
        return (int) (Math.random() * 1000 + 1);
    }

    @Override
    protected String getWalkingTime() {
        return "04:30";
    }

    @Override
    protected int getFriendNumber() {
        return (int) (Math.random() * 100 + 1);
    }

    @Override
    protected String getBannerString() {
        return "88";
    }

    @Override
    protected ArrayList<Integer> getChallengeIcon() {
        // Four fixed drawable resources stand for the challenge icons, in this order.
        ArrayList<Integer> temp_drawable = new ArrayList<>();
        temp_drawable.add(R.drawable.crown);
        temp_drawable.add(R.drawable.welcome_viewpager_pic1);
        temp_drawable.add(R.drawable.group_default);
        temp_drawable.add(R.drawable.friends);

        return temp_drawable;
    }

    @Override
    protected ArrayList<UserPostData> getUserPostData() {
        ArrayList<UserPostData> data = new ArrayList<>();
        // Builds four alike sample posts whose hours-ago values are 0, 1, 2 and 3. The user name
        // is read through context, so a context must be bound.
        for (int i = 0; i < 4; ++i) {
            UserPostData temp = new UserPostData();
            temp.setPostPhotoID(R.drawable.welcome_viewpager_pic1);
            temp.setName(context.getString(R.string.temp_username));
            temp.setHrsBefore(i);

            data.add(temp);
        }

        return data;
    }
}
