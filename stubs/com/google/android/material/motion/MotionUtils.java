// Stand-in for Material's com.google.android.material.motion.MotionUtils (Material 1.6+; the Material 1.2.1 served here has none): theme lookups of motion durations and easings.
package com.google.android.material.motion;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;

public final class MotionUtils {
    /**
     * The integer the theme gives attrResId, or defaultDuration when the theme has none.
     */
    public static int resolveThemeDuration(Context context, int attrResId, int defaultDuration) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attrResId, value, true)
                && value.type >= TypedValue.TYPE_FIRST_INT && value.type <= TypedValue.TYPE_LAST_INT) {
            return value.data;
        }
        return defaultDuration;
    }

    /**
     * The interpolator resource the theme gives attrResId, or defaultInterpolator when the theme
     * has none.
     */
    public static TimeInterpolator resolveThemeInterpolator(Context context, int attrResId, TimeInterpolator defaultInterpolator) {
        TypedValue value = new TypedValue();
        // Only an interpolator resource counts here; easing strings, which Material parses, give
        // the default.
        if (context.getTheme().resolveAttribute(attrResId, value, true) && value.resourceId != 0) {
            return AnimationUtils.loadInterpolator(context, value.resourceId);
        }
        return defaultInterpolator;
    }

    private MotionUtils() {
    }
}
