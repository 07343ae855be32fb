/*
 * Builds fade animators that map a 0-to-1 animation fraction to alpha over part of the run and set
 * a chosen final alpha when the run ends.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class FadeTransition implements AnimationFactory {

    // Animation fraction at which the fade starts on enter and ends on exit
    private float progressThreshold = 0.35F;

    /**
     * Alpha holds at startAlpha until startFraction, moves linearly to endAlpha by endFraction,
     * then holds; for an enter from 0 to 1 over 0.35 to 1, a fraction of 0.675 gives alpha 0.5.
     */
    private static Animator createAlphaAnimator(final View view, final float startAlpha, final float endAlpha,
            final float startFraction, final float endFraction, final float finalAlpha) {
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0f, 1f);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animator) {
                float floatValue = (Float) animator.getAnimatedValue();
                view.setAlpha(TransitionUtils.interpolate(startAlpha, endAlpha, startFraction, endFraction, floatValue));
            }
        });
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animator) {
                view.setAlpha(finalAlpha);
            }
        });
        return alphaAnimator;
    }

    @Override
    public final Animator createEnterAnimator(ViewGroup viewGroup, View view) {
        // A view at alpha 0 is treated as fully opaque, so the enter fade has a non-zero target
        // and the view ends visible.
        float alpha = view.getAlpha();
        float fullAlpha = 1f;
        if (alpha == 0f) {
            alpha = fullAlpha;
        } else {
            alpha = view.getAlpha();
        }
        return FadeTransition.createAlphaAnimator(view, 0f, alpha, progressThreshold, fullAlpha, alpha);
    }

    @Override
    public final Animator createExitAnimator(ViewGroup viewGroup, View view) {
        float alpha = view.getAlpha();
        float fullAlpha = 1f;
        if (alpha == 0f) {
            alpha = fullAlpha;
        } else {
            alpha = view.getAlpha();
        }
        // Exit fades out within the first 35% of the run, and the end listener restores the
        // starting alpha so the view is not left at alpha 0.
        return FadeTransition.createAlphaAnimator(view, alpha, 0f, 0f, progressThreshold, alpha);
    }
}
