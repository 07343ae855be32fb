/*
 * Helpers for transitions: linear interpolation over a sub-range of the animation fraction, and
 * applying theme-resolved duration and easing to a transition that has none set yet.
 */
package app.animation;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.RectF;

import androidx.transition.Transition;

import com.google.android.material.motion.MotionUtils;

abstract class TransitionUtils {
    private static final RectF tmpRect;

    static {
        tmpRect = new RectF();
    }

    /**
     * Outside the window the result is clamped to startValue or endValue; with allowOvershoot, a
     * fraction below 0 or above 1 is instead extrapolated over the whole range. Example: 0 to 1
     * over 0 to 0.35, fraction 0.175 gives 0.5.
     */
    static float interpolateRange(float startValue, float endValue, float startFraction, float endFraction, float fraction, boolean allowOvershoot) {
        if (allowOvershoot && (fraction < 0f || fraction > 1f)) {
            return TransitionUtils.lerp(startValue, endValue, fraction);
        }
        return fraction < startFraction ? startValue : fraction > endFraction ? endValue : TransitionUtils.lerp(startValue, endValue, (fraction - startFraction) / (endFraction - startFraction));
    }

    static boolean applyDuration(Transition transition, Context ctx, int resId) {
        // Returns false and changes nothing when resId is 0, a duration is already set (not -1),
        // or the lookup gives -1.
        if (resId == 0 || transition.getDuration() != -1) {
            return false;
        } else {
            int dur = MotionUtils.resolveThemeDuration(ctx, resId, -1);
            if (dur == -1) {
                return false;
            } else {
                transition.setDuration(dur);
                return true;
            }
        }
    }

    /**
     * The given interpolator is passed to MotionUtils as the fallback, and this returns true
     * whenever resId is non-zero and no interpolator was set, without checking the lookup.
     */
    static boolean applyInterpolator(Transition transition, Context ctx, int resId, TimeInterpolator timeInterpolator) {
        if (resId == 0 || transition.getInterpolator() != null) {
            return false;
        }
        transition.setInterpolator(MotionUtils.resolveThemeInterpolator(ctx, resId, timeInterpolator));
        return true;
    }

    /**
     * For example lerp(0.8, 1, 0.5) is 0.9; fractions outside 0..1 extrapolate.
     */
    static float lerp(float startValue, float endValue, float fraction) {
        return startValue + (endValue - startValue) * fraction;
    }

    static float interpolate(float startValue, float endValue, float startFraction, float endFraction, float fraction) {
        return interpolateRange(startValue, endValue, startFraction, endFraction, fraction, false);
    }
}
