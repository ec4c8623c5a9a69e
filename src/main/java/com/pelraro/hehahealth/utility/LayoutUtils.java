package com.pelraro.hehahealth.utility;

import android.content.Context;
import android.util.TypedValue;

/**
 * Layout measures.
 */
public class LayoutUtils {

    private LayoutUtils() {
    }

    /**
     * Pixels for the given dp on this screen.
     */
    public static int getPixel(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
