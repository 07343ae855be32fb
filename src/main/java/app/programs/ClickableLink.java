/*
 * Lets a range of styled text run a callback when tapped, drawing that range in a fixed color on
 * top of the default link styling.
 */
package app.programs;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Tinted link span that runs its callback when clicked
public final class ClickableLink extends ClickableSpan {

    final Function0<Unit> callback;

    ClickableLink(Function0<Unit> callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View widget) {
        callback.invoke();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base call applies the default link color and underline first, and the next line
        // replaces only the color, so the underline stays.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#878ABA"));
    }
}
