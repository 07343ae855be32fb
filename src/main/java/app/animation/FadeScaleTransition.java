/*
 * Combines a fade with a scale into one visibility transition that uses the same duration and
 * easing theme attributes in both directions.
 */
package app.animation;

import com.google.android.material.R;

public final class FadeScaleTransition extends BaseVisibilityTransition {
    private static final int DURATION_THEME_ATTR = R.attr.motionDurationLong1;
    private static final int EASING_THEME_ATTR = R.attr.motionEasingEmphasizedInterpolator;

    /**
     * The growing scale enters from 0.92 to 1 times the view's scale; with exit off, a
     * disappearing view only fades.
     */
    private static final AnimationFactory createScaleTransition() {
        ScaleTransition scaleTransition = new ScaleTransition();
        scaleTransition.setExitEnabled(false);
        scaleTransition.setShrinkScale(0.92f);
        return scaleTransition;
    }

    public FadeScaleTransition() {
        super(createFadeTransition(), createScaleTransition());
    }

    private static final FadeTransition createFadeTransition() {
        return new FadeTransition();
    }

    @Override
    int getDurationThemeAttr(boolean enter) {
        return DURATION_THEME_ATTR;
    }

    @Override
    int getEasingThemeAttr(boolean enter) {
        return EASING_THEME_ATTR;
    }
}
