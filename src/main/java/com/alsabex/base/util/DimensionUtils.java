/*
 * Converts dp to pixels using display metrics from DisplayMetricsProvider; for example, 16 dp at
 * density 2.0 gives 32 px.
 */
package com.alsabex.base.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DimensionUtils {

    public static float dpToPx(Context context, float dp) {
        DisplayMetrics metrics = DisplayMetricsProvider.get(context);
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }
}
