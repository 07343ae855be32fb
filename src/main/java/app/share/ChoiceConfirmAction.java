/*
 * Action run when the emoji dialog's OK button is released. While the emoji list is locked, it
 * opens the pro dialog and leaves the choice unsaved with the dialog still open. Otherwise it
 * writes the shared currentChoice to the emoji-display or background preference, runs the caller's
 * onChoose and dismisses the dialog.
 */
package app.share;

import android.app.Dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import app.programs.TextGenerator;
import app.ads.AppPrefs;

import kotlin.Unit;

final class ChoiceConfirmAction
        extends Lambda<Unit>
        implements Function0<Unit> {
    final AppPrefs prefs;
    final FragmentActivity activity;
    final Fragment fragment;
    /**
     * 2 selects the emoji-display preference; any other value selects the background preference.
     */
    final int kind;
    /**
     * Shared with the picker listener and SelectItemAction, which overwrite element; it is read
     * only at confirm time, so the last selection wins.
     */
    final Ref.ObjectRef currentChoice;
    final Function0<Unit> onChoose;
    final Dialog dialog;

    ChoiceConfirmAction(AppPrefs prefs,
                        final FragmentActivity a,
                        final Fragment frag,
                        int frontOrBack,
                        Ref.ObjectRef currentChoice,
                        final Function0<Unit> onChoose,
                        Dialog dialog) {
        super(0);
        this.prefs = prefs;
        this.activity = a;
        this.fragment = frag;
        this.kind = frontOrBack;
        this.currentChoice = currentChoice;
        this.onChoose = onChoose;
        this.dialog = dialog;
    }

    @Override
    public Unit invoke() {
        confirmChoice();
        return Unit.INSTANCE;
    }

    public final void confirmChoice() {
        // When locked, shows the pro dialog with UnlockContentAction as its unlock action and
        // returns early, so neither onChoose nor dismiss runs; after unlocking, the user must
        // press OK again to save.
        if (this.prefs.getEmojiListLocked().getValue()) {
            RewardDialog rd = new RewardDialog();
            // The dialog tag is TextGenerator's simple class name; checkNotNull throws if that
            // name is null.
            final String tag = Reflection.getOrCreateKotlinClass(TextGenerator.class)
                    .getSimpleName();
            Intrinsics.checkNotNull(tag);
            rd.showProDialog(
                    this.activity,
                    this.fragment,
                    tag,
                    new UnlockContentAction(this.activity, this.prefs)
            );
            return;
        }
        if (this.kind == 2) {
            this.prefs.getEmojiDisplay()
                    .setValue((String) this.currentChoice.element);
        }
        else {
            this.prefs.getEmojiBackground()
                    .setValue((String) this.currentChoice.element);
        }
        // onChoose runs after the preference is written, so it can read the new value, and before
        // the dialog closes.
        this.onChoose.invoke();
        this.dialog.dismiss();
    }
}
