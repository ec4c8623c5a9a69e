/*
 * An immutable pair of ints, imageID and title, that DrawerMenuAdapter binds into each NavItem
 * row.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.viewholder;

public class SeekArcMenu {
    public final int imageID;
    public final int title;

    public SeekArcMenu(int imageID, int title) {
        this.imageID = imageID;
        this.title = title;
    }
}
