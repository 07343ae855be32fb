package app.share;

import android.app.Dialog;

import functions.Callback;

import runtime.LambdaBase;

import kotlin.Unit;

/**
 * Callback that dismisses the dialog without saving anything.
 */
final class DismissAction
        extends LambdaBase
        implements Callback {
    final Dialog dialog;

    DismissAction(Dialog dialog) {
        super(0);
        this.dialog = dialog;
    }

    @Override
    public Object invoke() {
        close();
        return Unit.INSTANCE;
    }

    public final void close() {
        this.dialog.dismiss();
    }
}
