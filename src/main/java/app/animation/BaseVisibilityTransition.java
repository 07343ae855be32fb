/*
 * Turns a set of animator factories into one androidx visibility transition. When a view appears
 * or disappears, the primary, secondary and extra factories are each asked for an enter or exit
 * animator. Null animators are dropped, and the rest play together in a single AnimatorSet.
 * Subclasses name the theme attributes for duration and easing, which are resolved against the
 * scene root's context and set on the transition itself.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import androidx.transition.TransitionValues;
import androidx.transition.Visibility;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.animation.AnimatorSetCompat;

abstract class BaseVisibilityTransition extends Visibility {
    /**
     * Extra factories are asked after the primary and secondary ones, in list order.
     */
    private final List<AnimationFactory> extraTransitions;
    private final AnimationFactory primaryTransition;
    private AnimationFactory secondaryTransition;

    protected BaseVisibilityTransition(AnimationFactory primary, AnimationFactory secondary) {
        this.extraTransitions = new ArrayList(0);
        primaryTransition = primary;
        secondaryTransition = secondary;
    }

    /**
     * A null factory or a null animator adds nothing, so a factory can opt out of one direction by
     * returning null, as an exit-disabled ScaleTransition does.
     */
    private static final void addAnimator(List list, AnimationFactory animationFactory, ViewGroup viewGroup, View view, boolean enter) {
        if (animationFactory == null) {
            return;
        }
        Animator animator = null;
        if (enter) {
            animator = animationFactory.createEnterAnimator(viewGroup, view);
        } else {
            animator = animationFactory.createExitAnimator(viewGroup, view);
        }
        if (animator != null) {
            list.add(animator);
        }
    }

    private final Animator createAnimatorSet(ViewGroup vg, View animView, boolean enter) {
        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList arrayList = new ArrayList();
        addAnimator(arrayList, primaryTransition, vg, animView, enter);
        addAnimator(arrayList, secondaryTransition, vg, animView, enter);
        for (AnimationFactory extra : extraTransitions) {
            addAnimator(arrayList, extra, vg, animView, enter);
        }
        // Timing is applied each time a set is built, before the animators are played together.
        applyTiming(vg.getContext(), enter);
        AnimatorSetCompat.playTogether(animatorSet, arrayList);
        return animatorSet;
    }

    /**
     * Both helpers leave a value that is already set, so whichever direction builds first fixes
     * the duration and interpolator for later builds too; FadeScaleTransition returns the same
     * attributes either way.
     */
    private final void applyTiming(Context context, boolean enter) {
        TransitionUtils.applyDuration(this, context, getDurationThemeAttr(enter));
        TransitionUtils.applyInterpolator(this, context, getEasingThemeAttr(enter), getInterpolator(enter));
    }

    abstract int getDurationThemeAttr(boolean enter);

    abstract int getEasingThemeAttr(boolean enter);

    /**
     * Passed as the fallback interpolator for the easing lookup; subclasses may override it per
     * direction.
     */
    TimeInterpolator getInterpolator(boolean enter) {
        return AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR;
    }

    /**
     * onAppear builds the enter set and onDisappear the exit set; the transition values are not used.
     */
    @Override
    public Animator onAppear(ViewGroup viewGroup, View view, TransitionValues startValues, TransitionValues endValues) {
        return createAnimatorSet(viewGroup, view, true);
    }

    @Override
    public Animator onDisappear(ViewGroup viewGroup, View view, TransitionValues startValues, TransitionValues endValues) {
        return createAnimatorSet(viewGroup, view, false);
    }
}
