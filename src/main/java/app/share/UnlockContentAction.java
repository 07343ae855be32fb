/*
 * Unlock callback handed to the pro dialog: while the activity is alive, it clears the emoji-list
 * lock preference and shows a "Content unlocked!" toast. It does not save the pending choice, so
 * ChoiceConfirmAction saves only on the next OK press.
 */
package app.share;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import app.ads.AppPrefs;

import kotlin.Unit;

final class UnlockContentAction
        extends Lambda<Unit>
        implements Function0<Unit> {
    final FragmentActivity activity;
    final AppPrefs prefs;

    UnlockContentAction(FragmentActivity activity, AppPrefs prefs) {
        super(0);
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public Unit invoke() {
        unlock();
        return Unit.INSTANCE;
    }

    public final void unlock() {
        // For a finishing or destroyed activity, the lock stays set and no toast is shown.
        if (!(this.activity.isFinishing())
                && !(this.activity.isDestroyed())) {
            this.prefs.getEmojiListLocked()
                    .setValue(false);
            new MessageToast().show(this.activity, "Content unlocked!");
        }
    }
}
