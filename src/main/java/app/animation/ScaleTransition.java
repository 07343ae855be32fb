/*
 * Builds scale animators that move a view's scaleX and scaleY between two factors of the scale it
 * had when the animator was made, then put that scale back at the end. A growing instance enters
 * from small to normal and exits by growing past normal; a non-growing one enters from large to
 * normal and exits by shrinking. Exit can be switched off.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewGroup;

public final class ScaleTransition implements AnimationFactory {
    private float baseScale;
    private float growScale;
    private float shrinkScale;
    private float normalScale;
    private boolean exitEnabled;
    private boolean growing;

    /**
     * Factors multiply the current scale, so a view already at scale 2 entering from 0.8 to 1
     * animates from 1.6 to 2.
     */
    private static final Animator createScaleAnimator(final View view, float fromScale, float toScale) {
        final float scaleX = view.getScaleX();
        final float scaleY = view.getScaleY();
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, new float[]{fromScale * scaleX, toScale * scaleX});
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[]{fromScale * scaleY, toScale * scaleY});
        // Restoring the captured scale on end keeps repeated transitions from compounding, since
        // each new animator reads the scale again.
        Animator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleXHolder, scaleYHolder);
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animator) {
                view.setScaleX(scaleX);
                view.setScaleY(scaleY);
            }
        });
        return scaleAnimator;
    }

    @Override
    public final Animator createEnterAnimator(ViewGroup viewGroup, View view) {
        float toScale;
        float fromScale;
        // Growing enters from shrinkScale to normalScale (0.8 to 1 by default); otherwise from
        // growScale to baseScale (1.1 to 1).
        if (growing) {
            fromScale = shrinkScale;
            toScale = normalScale;
        } else {
            fromScale = growScale;
            toScale = baseScale;
        }
        return ScaleTransition.createScaleAnimator(view, fromScale, toScale);
    }

    @Override
    public final Animator createExitAnimator(ViewGroup viewGroup, View view) {
        // Returning null makes the set builder leave this factory out of the exit set.
        if (!exitEnabled) {
            return null;
        }
        // Exit runs 1 to 0.8 by default, or 1 to 1.1 when growing.
        float fromScale = normalScale;
        float toScale = shrinkScale;
        if (growing) {
            fromScale = baseScale;
            toScale = growScale;
        }
        return ScaleTransition.createScaleAnimator(view, fromScale, toScale);
    }

    /**
     * Only the shrink factor and the exit flag can change after construction; the other factors
     * keep these values.
     */
    public ScaleTransition(boolean growing) {
        shrinkScale = 0.8f;
        baseScale = 1f;
        normalScale = 1f;
        growScale = 1.1f;
        this.growing = growing;
        exitEnabled = true;
    }

    /**
     * The no-argument form grows.
     */
    public ScaleTransition() {
        this(true);
    }

    public final void setShrinkScale(float scale) {
        shrinkScale = scale;
    }

    public final void setExitEnabled(boolean enabled) {
        exitEnabled = enabled;
    }
}
