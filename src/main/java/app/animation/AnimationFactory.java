/*
 * Builds the enter and exit animators a transition plays for one view inside its scene root.
 */
package app.animation;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

public interface AnimationFactory {
    Animator createEnterAnimator(ViewGroup sceneRoot, View animView);

    Animator createExitAnimator(ViewGroup sceneRoot, View animView);
}
