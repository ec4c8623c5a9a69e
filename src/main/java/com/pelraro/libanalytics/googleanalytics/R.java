package com.pelraro.libanalytics.googleanalytics;

public final class R {
        public static final class attr {
                public static final int circleCrop = 0x7f0100ea;
                public static final int imageAspectRatio = 0x7f0100e9;
                public static final int imageAspectRatioAdjust = 0x7f0100e8;
        }
        public static final class id {
                public static final int adjust_height = 0x7f0e003d;
                public static final int adjust_width = 0x7f0e003e;
                public static final int none = 0x7f0e0017;
        }
        public static final class integer {
                public static final int google_play_services_version = 0x7f0b0028;
        }
        public static final class raw {
                public static final int gtm_analytics = 0x7f060001;
        }
        public static final class string {
                public static final int app_name = 0x7f07008e;
                public static final int auth_google_play_services_client_facebook_display_name = 0x7f070479;
                public static final int auth_google_play_services_client_google_display_name = 0x7f07047a;
                public static final int common_google_play_services_unknown_issue = 0x7f070024;
        }
        public static final class styleable {
                public static final int[] LoadingImageView = { 0x7f0100e8, 0x7f0100e9, 0x7f0100ea };
                public static final int LoadingImageView_circleCrop = 2;
                public static final int LoadingImageView_imageAspectRatio = 1;
                public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        }
}
