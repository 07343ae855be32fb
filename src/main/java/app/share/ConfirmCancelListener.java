/*
 * Listener for the No button of the confirm dialog: pressing starts its ripple when neither button
 * is rippling, and releasing dismisses the dialog without running the Yes action.
 */
package app.share;

import android.app.Dialog;

import com.zenvedor.textrepeater.customs.SimpleTextButton;

import app.binding.ResetAnswerBinding;

public final class ConfirmCancelListener
        implements SimpleTextButton.ButtonClickListener {

    final ResetAnswerBinding binding;
    final Dialog dialog;

    ConfirmCancelListener(ResetAnswerBinding binding, Dialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public void onClickStarted() {
        // The ripple is skipped while either button is already animating, so two ripples never run
        // at once.
        if (!(binding.dialogResetYes.isRippling()) && !(binding.dialogResetNo.isRippling()))
            binding.dialogResetNo.startRipple();
    }

    @Override
    public void onClickEnded() {
        dialog.dismiss();
    }

}
