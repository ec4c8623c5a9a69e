package com.pelraro.hehahealth.ui.walkingnextui.model;

/**
 * One row of the help page's contact list: an icon and a label, both resource ids. Rows built
 * without an icon keep 0, which clears the cell's image.
 */
public class SettingContactItem {

    private int imageResourceId;
    private int contactNameResourceId;

    public SettingContactItem(int imageResourceId, int contactNameResourceId) {
        this.imageResourceId = imageResourceId;
        this.contactNameResourceId = contactNameResourceId;
    }

    public SettingContactItem(int contactNameResourceId) {
        this(0, contactNameResourceId);
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public int getContactNameResourceId() {
        return contactNameResourceId;
    }
}
