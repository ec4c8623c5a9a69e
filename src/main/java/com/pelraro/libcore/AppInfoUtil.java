/*
 * Reads the app's package name, version name and version code through the context set once with
 * setApplicationContext, and compares them with version strings supplied by the caller. Without a
 * context, the getters fall back to an empty name and a version code of -1. In that case
 * isNewerVersion answers false, while isNewerBuild compares against -1.
 */
package com.pelraro.libcore;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfoUtil {
    private static AppInfoUtil _instance = null;

    private Context _context = null;

    // singleton class
    private AppInfoUtil() {
    }

    public static synchronized AppInfoUtil instance() {
        if (_instance == null) {
            _instance = new AppInfoUtil();
        }

        return _instance;
    }

    public void setApplicationContext(Context context) {
        // Only the first context is kept.
        if (_context == null) {
            _context = context;
        }
    }

    public String getAppPackageName() {
        String packageName = "";

        if (_context != null) {
            packageName = _context.getPackageName();
        }

        return packageName;
    }

    public String getAppVersionName() {
        String versionName = "";

        try {
            if (_context != null) {
                // Queries the app's own package with no extra flags. A NameNotFoundException
                // leaves the empty fallback in place.
                PackageInfo pinfo = _context.getPackageManager().getPackageInfo(getAppPackageName(), 0);
                versionName = pinfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionName;
    }

    public int getAppVersionCode() {
        int versionCode = -1;

        try {
            if (_context != null) {
                PackageInfo pinfo = _context.getPackageManager().getPackageInfo(getAppPackageName(), 0);
                versionCode = pinfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionCode;
    }

    public boolean isNewerVersion(String versionStr) {
        boolean isAbove = false;

        // A part that is not a plain integer, such as "1.2-beta", or a null argument throws inside
        // this try, and the method then answers false.
        try {
            String currentVersionStr = getAppVersionName();
            // split takes a regex, so the dot is escaped; "1.10.2" gives "1", "10" and "2".
            String[] currentVersionPartAry = currentVersionStr.split("\\.");
            String[] targetVersionPartAry = versionStr.split("\\.");

            // A part missing on either side counts as 0. So "1.2" against "1.2.0" compares 0
            // with 0 and returns false, and "1.9" against "1.10" compares 9 with 10 and
            // returns true.
            for (int i = 0; i < Math.max(currentVersionPartAry.length, targetVersionPartAry.length); i++) {
                int currentVersionNum = 0;
                int targetVersionNum = 0;

                if (i < currentVersionPartAry.length) {
                    currentVersionNum = Integer.parseInt(currentVersionPartAry[i]);
                }

                if (i < targetVersionPartAry.length) {
                    targetVersionNum = Integer.parseInt(targetVersionPartAry[i]);
                }

                // The first part where the target is larger decides true. For example, current
                // 2.3.1 against target 2.4 compares 2 with 2, then 3 with 4, and returns true.
                // Equal versions run through every part and stay false.
                if (currentVersionNum < targetVersionNum) {
                    isAbove = true;
                    break;
                }

                // current version is already higher at this part
                if (currentVersionNum > targetVersionNum) {
                    break;
                }
            }
        } catch (Exception ex) {
        }

        return isAbove;
    }

    public boolean isNewerBuild(String buildStr) {
        boolean isAbove = false;

        try {
            // True only when the build number is strictly greater than the installed version code:
            // "42" against 41 is true, "41" is false, and a non-numeric string is false.
            if (Integer.parseInt(buildStr) > getAppVersionCode()) {
                isAbove = true;
            }
        } catch (Exception ex) {
        }

        return isAbove;
    }

    public boolean isDebuggable() {
        // Uses _context directly, so setApplicationContext must have run first.
        return (0 != (_context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }
}
