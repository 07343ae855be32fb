/*
 * Listener for the Yes button of the confirm dialog: pressing starts its ripple when neither
 * button is rippling, and releasing runs the caller's onYesClick and then dismisses the dialog.
 */
package app.share;

import android.app.Dialog;

import com.zenvedor.textrepeater.customs.SimpleTextButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.binding.ResetAnswerBinding;

public final class ConfirmYesListener
        implements SimpleTextButton.ButtonClickListener {

    final ResetAnswerBinding binding;
    final Function0<Unit> onYesClick;
    final Dialog dialog;

    ConfirmYesListener(ResetAnswerBinding binding, Function0<Unit> onYesClick, Dialog dialog) {
        this.binding = binding;
        this.onYesClick = onYesClick;
        this.dialog = dialog;
    }

    @Override
    public void onClickEnded() {
        // The callback runs before dismiss, so the dialog is still showing while it executes; if
        // it throws, the dialog stays open.
        onYesClick.invoke();
        dialog.dismiss();
    }

    @Override
    public void onClickStarted() {
        if (!(binding.dialogResetYes.isRippling()) && !(binding.dialogResetNo.isRippling()))
            binding.dialogResetYes.startRipple();
    }

}
