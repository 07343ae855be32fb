/*
 * Turns an ImageButtonView press into a callback: onStart starts the button's ripple unless one is
 * already active, and onEnd runs the callback, so the action happens on release.
 */
package app.share;

import com.zenvedor.textrepeater.customs.ImageButtonView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ImageButtonPressListener
        implements ImageButtonView.Listener {
    final ImageButtonView view;
    final Function0<Unit> callback;

    public ImageButtonPressListener(ImageButtonView view, Function0<Unit> callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (!(view.isRippleActive())) {
            view.startRipple();
        }
    }

    @Override
    public void onEnd() {
        callback.invoke();
    }
}
