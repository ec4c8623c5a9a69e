package com.pelraro.hehahealth.ui.walkingnextui.welcome;

/**
 * One page of the welcome pager: a picture, a title and a description.
 */
public class WelcomeInfo {
    private int imageId;
    private String title;
    private String description;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
