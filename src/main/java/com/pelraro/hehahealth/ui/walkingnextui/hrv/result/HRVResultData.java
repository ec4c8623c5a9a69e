/*
 * Plain value holders for an HRV result screen, as built by HRVResult: Header pairs an icon
 * resource id with a description, and Item pairs an image resource id with a title and detail
 * text.
 */
package com.pelraro.hehahealth.ui.walkingnextui.hrv.result;

public class HRVResultData {

    public static class Header {
        public int   iconId;
        public String description;

        public Header(int iconId, String description) {
            this.iconId = iconId;
            this.description = description;
        }
    }

    public static class Item {
        public int imageId;
        public String title;
        public String details;

        public Item(int imageId, String title, String details) {
            this.imageId = imageId;
            this.title = title;
            this.details = details;
        }
    }

}
