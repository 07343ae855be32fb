package app.share;

import android.app.Dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import functions.Callback;

import runtime.AppPackage;
import kotlin.jvm.internal.Reflection;
import runtime.LambdaBase;
import runtime.NullChecks;

import app.programs.TextGenerator;
import app.ads.AppPrefs;

import kotlin.Unit;

/**
 * OK action of the emoji picker: saves the current choice, or offers an unlock if the emoji list
 * is locked.
 */
final class ChoiceConfirmAction
        extends LambdaBase
        implements Callback {
    final AppPrefs prefs;
    final FragmentActivity activity;
    final Fragment fragment;
    final int kind;
    final AppPackage currentChoice;
    final Callback onChoose;
    final Dialog dialog;

    ChoiceConfirmAction(AppPrefs prefs,
                        final FragmentActivity a,
                        final Fragment frag,
                        int frontOrBack,
                        AppPackage currentChoice,
                        final Callback onChoose,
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
    public Object invoke() {
        confirmChoice();
        return Unit.INSTANCE;
    }

    public final void confirmChoice() {
        // While locked, nothing is saved and the dialog stays open; the reward dialog offers
        // unlocking, after which OK must be pressed again.
        if (this.prefs.getEmojiListLocked().getValue()) {
            RewardDialog rd = new RewardDialog();
            final String tag = Reflection.getOrCreateKotlinClass(TextGenerator.class)
                    .getSimpleName();
            NullChecks.checkNotNull(tag);
            rd.showProDialog(
                    this.activity,
                    this.fragment,
                    tag,
                    new UnlockContentAction(this.activity, this.prefs)
            );
            return;
        }
        // Same mode rule as the picker: 2 writes the display emoji, anything else the background
        // emoji.
        if (this.kind == 2) {
            this.prefs.getEmojiDisplay()
                    .setValue((String) this.currentChoice.value);
        }
        else {
            this.prefs.getEmojiBackground()
                    .setValue((String) this.currentChoice.value);
        }
        // The caller is notified after the preference is written, so it reads the new value.
        this.onChoose.invoke();
        this.dialog.dismiss();
    }
}
