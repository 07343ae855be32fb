package app.share;

import android.app.Dialog;

import com.zenvedor.textrepeater.customs.SimpleTextButton;

import app.binding.ResetAnswerBinding;

/**
 * No-button listener: dismisses the dialog without running any callback.
 */
public final class ConfirmCancelListener
        implements SimpleTextButton.ButtonClickListener {

    final ResetAnswerBinding b;
    final Dialog dialog;

    ConfirmCancelListener(ResetAnswerBinding b, Dialog dialog) {
        this.b = b;
        this.dialog = dialog;
    }

    @Override
    public void onClickStarted() {
        // Starts the no-button ripple only when neither button is already rippling.
        if (!(b.dialogResetYes.isRippling()) && !(b.dialogResetNo.isRippling()))
            b.dialogResetNo.startRipple();
    }

    @Override
    public void onClickEnded() {
        dialog.dismiss();
    }

}
