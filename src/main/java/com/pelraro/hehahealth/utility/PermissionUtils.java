/*
 * Request-code constants, the app's required permission list, and static check and request
 * helpers. check counts a null context, a null permission, or an exception during the check as
 * granted. request asks only when the permission is missing and no rationale is due.
 * areAllPermissionsGranted returns true for a null or empty list.
 */
package com.pelraro.hehahealth.utility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Helpers for checking and requesting runtime permissions.
 */
public class PermissionUtils {


    /**
     * These codes tell apart results in onRequestPermissionsResult, so each must differ from other
     * codes one activity uses.
     */
    public static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 0;
    public static final int PERMISSIONS_REQUEST_READ_CONTACTS = 1;
    public static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 2;
    public static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 3;
    public static final int PERMISSIONS_REQUEST_CAMERA = 4;

    public static final String[] NECESSSARY_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
    };

    public static boolean check(Context context, String permission) {
        // Treated as granted unless the check says otherwise
        boolean granted = true;
        if (context != null && permission != null) {
            try {
                // checkCallingOrSelfPermission also passes when the calling process holds the
                // permission.
                int res = context.checkCallingOrSelfPermission(permission);
                if (res != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return granted;
    }

    public static void request(Activity context, String permission, int code) {
        int res = 0;
        try {
            res = ContextCompat.checkSelfPermission(context, permission);
            // When a rationale is due, no request is made and nothing tells the caller, so the
            // caller has to show the rationale itself.
            if (res != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale
                    (context, permission)) {
                ActivityCompat.requestPermissions(context, new String[]{permission}, code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean areAllPermissionsGranted(Context context, String permissions[]) {
        if (permissions != null) {
            for (String permission : permissions) {
                // Returns false at the first permission not granted.
                if (ContextCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
