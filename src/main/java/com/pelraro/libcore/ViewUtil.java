/*
 * Wraps findViewById for views and activities and casts the result to the caller's view type. Each
 * varargs form walks a chain of ids, and each lookup searches inside the view found by the
 * previous one.
 */
package com.pelraro.libcore;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.view.View;

public class ViewUtil {

    public static <T extends View> T findViewById(View parentView, @IdRes final int viewId) {
        return (T) (parentView.findViewById(viewId));
    }

    /**
     * The walk starts from parentView. A null at any step stops it and returns null. An empty id
     * list returns parentView itself.
     */
    public static <T extends View> T findViewById(View parentView, @IdRes final int... viewId) {
        View returnView = parentView;

        for (int i = 0; i < viewId.length; i++) {
            returnView = returnView.findViewById(viewId[i]);

            if (returnView == null) {
                break;
            }
        }

        return (T) (returnView);
    }

    public static <T extends View> T findViewById(Activity activity, @IdRes final int viewId) {
        return (T) (activity.findViewById(viewId));
    }

    public static <T extends View> T findViewById(Activity activity, @IdRes final int... viewId) {
        View returnView = null;

        // An empty id list returns null here, unlike the view-based overload, which returns its
        // parent.
        if (viewId.length > 0) {
            returnView = activity.findViewById(viewId[0]);

            for (int i = 1; i < viewId.length && returnView != null; i++) {
                returnView = returnView.findViewById(viewId[i]);

                if (returnView == null) {
                    break;
                }
            }
        }

        return (T) (returnView);
    }
}
