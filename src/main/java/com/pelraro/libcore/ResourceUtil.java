/*
 * Looks up resource IDs by name at runtime through Resources.getIdentifier, which returns 0 when
 * nothing matches.
 */
package com.pelraro.libcore;

import android.content.Context;

public class ResourceUtil {
    public static int getResourceId(Context context, String resourceName, String resourceType, String packageName) throws Exception {
        return context.getResources().getIdentifier(resourceName, resourceType, packageName);
    }

    public static int getStringResourceId(Context context, String resourceName) throws Exception {
        // The package name comes from AppInfoUtil, so its context must be set before these helpers
        // can find the app's resources.
        return getResourceId(context, resourceName, "string", AppInfoUtil.instance().getAppPackageName());
    }

    public static int getDrawableResourceId(Context context, String resourceName) throws Exception {
        return getResourceId(context, resourceName, "drawable", AppInfoUtil.instance().getAppPackageName());
    }
}
