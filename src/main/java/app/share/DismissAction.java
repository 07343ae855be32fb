/*
 * Zero-argument callback that closes the dialog it holds; the emoji dialog binds it to its exit
 * button.
 */
package app.share;

import android.app.Dialog;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

final class DismissAction
        extends Lambda<Unit>
        implements Function0<Unit> {
    final Dialog dialog;

    DismissAction(Dialog dialog) {
        super(0);
        this.dialog = dialog;
    }

    @Override
    public Unit invoke() {
        close();
        return Unit.INSTANCE;
    }

    public final void close() {
        this.dialog.dismiss();
    }
}
