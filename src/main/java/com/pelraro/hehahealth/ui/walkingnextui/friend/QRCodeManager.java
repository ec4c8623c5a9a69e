package com.pelraro.hehahealth.ui.walkingnextui.friend;

import android.content.Context;

/**
 * Builds the contents of the app's QR codes: the links that DeeplinkActivity opens
 * (QRFriendDeepLink, QRGroupDeepLink).
 */
public class QRCodeManager {

    private static final String QR_LINK = "https://links.example/qr/%1$s/%2$s/";

    private static QRCodeManager instance;

    /**
     * The ordinal travels as "REQUEST_QR_TYPE" to MyQRActivity.
     */
    public enum ScanType {
        FRIEND,
        GROUP
    }

    /**
     * A member id with FRIEND, a group server id with GROUP.
     */
    public static class ScannedInfo {
        public final String id;
        public final ScanType type;

        public ScannedInfo(String id, ScanType type) {
            this.id = id;
            this.type = type;
        }
    }

    private QRCodeManager() {
    }

    public static synchronized QRCodeManager getInstance(Context context) {
        if (instance == null) {
            instance = new QRCodeManager();
        }
        return instance;
    }

    /**
     * For example a friend "42" gives https://links.example/qr/user/42/.
     */
    public String generate(ScannedInfo info) {
        return String.format(QR_LINK, info.type == ScanType.GROUP ? "group" : "user", info.id);
    }
}
