package app.animation;

import com.google.android.material.R;

/**
 * Enter fades in while scaling from 0.92 to full size; exit is the fade alone, because the scale
 * part returns no exit animator.
 */
public final class FadeScaleTransition extends BaseVisibilityTransition {
    private static final int ENTER_DURATION = R.attr.motionDurationLong1;
    private static final int EXIT_DURATION = R.attr.motionEasingEmphasizedInterpolator;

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
        FadeTransition fadeTransition = new FadeTransition();
        return fadeTransition;
    }

    @Override
    int getEnterDuration(boolean z) {
        return ENTER_DURATION;
    }

    @Override
    int getExitDuration(boolean z) {
        return EXIT_DURATION;
    }
}
