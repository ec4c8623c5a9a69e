/*
 * Plain holder for one post row; ProfileDetailPostAdapter binds its name, hour count and photo
 * resource id.
 */
package com.pelraro.hehahealth.ui.walkingnextui.userprofiledetail;

public class UserPostData {

    private String name;
    private String post_photoURL;
    /**
     * Drawable resource id passed to Picasso's load(int), not a URL.
     */
    private int post_photoID;
    private String post_message;
    /**
     * Whole hours, formatted into the temp_hours_before string.
     */
    private int hrsBefore;

    public int getPostPhotoID() {
        return post_photoID;
    }

    public void setPostPhotoID(int post_photoID) {
        this.post_photoID = post_photoID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHrsBefore() {
        return hrsBefore;
    }

    public void setHrsBefore(int hrsBefore) {
        this.hrsBefore = hrsBefore;
    }

    public String getPostMessage() {
        return post_message;
    }

    public void setPostMessage(String post_message) {
        this.post_message = post_message;
    }

    public String getPostPhotoURL() {
        return post_photoURL;
    }

    public void setPostPhotoURL(String post_photoURL) {
        this.post_photoURL = post_photoURL;
    }
}
