/*
 * Yes/no confirmation dialog built on the ResetAnswer layout. showConfirm inflates the binding,
 * shows a title-less dialog with a transparent window background, then attaches three listeners.
 * Yes runs onYesClick and dismisses, No only dismisses, and the toolbar dismisses only while
 * neither button is rippling.
 */
package app.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import app.binding.ResetAnswerBinding;

public final class ConfirmDialog {

    public final void showConfirm(Activity a, final Function0<Unit> onYesClick) {
        // Does nothing for an activity that is finishing or destroyed, so no window is attached to
        // an activity that is going away.
        if(!a.isFinishing() && !a.isDestroyed()) {
            ResetAnswerBinding b;
            {
                Intrinsics.checkNotNullParameter(a, "a");
                b = ResetAnswerBinding.inflate(a.getLayoutInflater());
                Intrinsics.checkNotNullExpressionValue(b, "inflate(a.layoutInflater)");
            }
            final Dialog dialog = new Dialog(a, android.R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(b.getRoot());
            // Touches outside the dialog do not close it.
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            // getWindow may return null; the transparent background leaves only the layout's own
            // drawing visible.
            if (!(window==null))
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

            // Both button listeners get the binding, so each can check the other button's ripple
            // state.
            b.dialogResetYes.setListener(
                    new ConfirmYesListener(
                        b, onYesClick, dialog));

            b.dialogResetNo.setListener(
                    new ConfirmCancelListener(
                        b, dialog));
            
            // Same ripple guard as the buttons, so a toolbar tap during a button's ripple is
            // ignored.
            b.dialogResetToolbar.setListener(() -> {
                if (!(b.dialogResetYes.isRippling()) && !(b.dialogResetNo.isRippling()))
                    dialog.dismiss();
            });

        }
    }
}
