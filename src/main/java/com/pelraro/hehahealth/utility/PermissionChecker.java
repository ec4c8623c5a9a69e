/*
 * Runs the runtime-permission flow for one screen. The listener supplies the activity, the
 * permission list and the request code, and receives the outcome. accessWithPermissionCheck
 * reports success at once when all permissions are granted. Otherwise it hands back the
 * permissions that need a rationale, or requests the missing ones. The host must forward the
 * system answer to onRequestPermissionsResult. requestPermissions is public, so the host can
 * continue the request after showing a rationale.
 */
package com.pelraro.hehahealth.utility;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {

    public interface PermissionCheckingListener {
        void showRequestPermissionRationale(List<String> permissions);
        /**
         * Returning false skips the rationale check and goes straight to the request.
         */
        boolean permissionRationaleHandled();
        void onPermissionChecked(boolean isGranted);
        int getPermissionRequestCode();
        Activity getActivityContext();

        String[] getPermissions();
    }

    private PermissionCheckingListener permissionListener;

    public PermissionChecker(@NonNull PermissionCheckingListener listener) {
        permissionListener = listener;
    }

    public void accessWithPermissionCheck() {
        // With no activity nothing is checked or reported.
        if (permissionListener.getActivityContext() == null) {
            return;
        }

        // let's check if all permissions are granted
        boolean isGranted = PermissionUtils.areAllPermissionsGranted(
                permissionListener.getActivityContext(),
                permissionListener.getPermissions());

        if (isGranted) {
            permissionListener.onPermissionChecked(true);
            return;
        }

        boolean showRequestPermissionRationale = false;

        List<String> permissionToShowRationaleList = new ArrayList<>();

        // Collects each permission for which Android says a rationale should be shown. If any
        // qualify, the request is left to the listener.
        if (permissionListener.permissionRationaleHandled()) {
            for (String permission: permissionListener.getPermissions()) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        permissionListener.getActivityContext(), permission)) {
                    showRequestPermissionRationale = true;
                    permissionToShowRationaleList.add(permission);
                }
            }
        }

        if (showRequestPermissionRationale) {
            permissionListener.showRequestPermissionRationale(permissionToShowRationaleList);
        } else {
            requestPermissions();
        }
    }

    /**
     * Returns only the permissions not yet granted. If the listener's list is null or there is no
     * activity, the listener's array is returned as it is, possibly null.
     */
    public String[] getPermissionsNotGranted() {
        String[] permissions = permissionListener.getPermissions();
        List<String> notGrantedPermissionList = new ArrayList<>();

        if (permissions != null && permissionListener.getActivityContext() != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(
                        permissionListener.getActivityContext(), permission) !=
                        PackageManager.PERMISSION_GRANTED ) {
                    notGrantedPermissionList.add(permission);
                }
            }
            if (notGrantedPermissionList != null) {
                permissions = new String[notGrantedPermissionList.size()];
                notGrantedPermissionList.toArray(permissions);
            }
        }
        return permissions;
    }

    public void requestPermissions() {
        String permissionToRequest[] = getPermissionsNotGranted();

        // Only missing permissions are requested: of three with one granted, two are asked for.
        ActivityCompat.requestPermissions(
                permissionListener.getActivityContext(),
                permissionToRequest,
                permissionListener.getPermissionRequestCode());
    }

    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        // Answers carrying another request code are ignored, so several checkers can share one
        // activity callback.
        if (permissionListener.getPermissionRequestCode() == requestCode) {
            // An empty result array counts as denied. Otherwise a single denial makes the outcome
            // false.
            if (grantResults.length > 0) {
                boolean isGranted = true;
                for (int res: grantResults) {
                    if (res != PackageManager.PERMISSION_GRANTED) {
                        isGranted = false;
                        break;
                    }
                }
                permissionListener.onPermissionChecked(isGranted);
            }
            else  {
                permissionListener.onPermissionChecked(false);
            }
        }
    }
}
