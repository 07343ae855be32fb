/*
 * Shows a modal dialog in which the user picks personalized or non-personalized ads, or follows
 * links to ads help, the privacy policy and a consent reset. showConsentDialog builds and shows
 * the dialog, then attaches clickable spans to two texts and listeners to the buttons. The
 * listeners share the binding, one AppPrefs object, the activity and the dialog. The buttons use
 * the binding's ripple state as a guard, so a press starts its ripple only while no other button
 * is rippling, and the choice is saved when the click ends. A choice stores 1 or 2 in the
 * personalize preference and sets the matching ConsentStatus; a reset stores 0 and UNKNOWN.
 */
package app.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.zenvedor.textrepeater.R;
import com.zenvedor.textrepeater.customs.SimpleTextButton;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import app.ads.AppPrefs;
import app.ads.UrlOpener;
import app.binding.PrivacyPolicyBinding;

import android.widget.Toast;

/**
 * Personalized ads consent dialog; stores the user's choice and updates the consent status.
 */
public final class ConsentDialog {

    /**
     * Returns without doing anything when the activity is finishing or destroyed, because showing
     * a dialog on such an activity would fail.
     */
    public final void showConsentDialog(Activity a) {
        if (a.isFinishing()) return;
        if (a.isDestroyed()) return;

        // This one prefs object is shared by the consent-reset link and both choice listeners.
        AppPrefs prefs = AppPrefs.Companion.getOrCreate(a.getApplicationContext());

        PrivacyPolicyBinding b = PrivacyPolicyBinding.inflate(a.getLayoutInflater());

        // A transparent window background lets the inflated layout draw its own frame. Outside
        // touches do not close the dialog, so it closes only through a button, the toolbar or
        // Back.
        Dialog dialog = new Dialog(a, android.R.style.Theme_Dialog);
        // The no-title feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(b.getRoot());
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // Span offsets are character positions in the layout's text, with the end exclusive, and
        // they must match that text. setSpan throws IndexOutOfBoundsException when an end passes
        // the length, so 19..31 needs at least 31 characters.
        SpannableString headText = new SpannableString(b.privacyTextHead.getText());
        addLink(headText, 19, 31, new OpenAdsHelpAction(a));

        SpannableString bottomText = new SpannableString(b.privacyTextBottom.getText());
        // The bottom text carries two links, privacy at 46..73 and the consent reset at 8..13.
        // Their order does not matter because the ranges do not overlap.
        addLink(bottomText, 46, 73, new OpenPrivacyAction(a));
        addLink(bottomText, 8, 13, new ShowConsentFormAction(a, prefs));

        TextView headView = b.privacyTextHead;
        headView.setText(headText);
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the links
        // are drawn but never fire.
        headView.setMovementMethod(LinkMovementMethod.getInstance());

        TextView bottomView = b.privacyTextBottom;
        bottomView.setText(bottomText);
        bottomView.setMovementMethod(LinkMovementMethod.getInstance());

        // Each choice listener receives the dialog so it can dismiss it after saving the choice.
        b.yesPrivacy.setListener(new PersonalizedChoiceListener(b, prefs, a, dialog));
        b.noPrivacy.setListener(new NonPersonalizedChoiceListener(b, prefs, a, dialog));

        // Dismiss only while neither choice button is animating
        b.policyToolbar.setListener(() -> dismissIfNoChoice(b, dialog));

        // Back cancels the dialog, and the listener then dismisses that same dialog.
        dialog.setOnCancelListener(di -> dismissOnCancel(dialog, di));
    }

    /**
     * Wraps the action in a ClickableLink and marks start..end as exclusive at both edges.
     */
    private final void addLink(SpannableString s, int start, int end, Function0<Unit> action) {
        ClickableSpan link = new ClickableLink(action);
        s.setSpan(link, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Span that runs its callback on a tap. The color is set after super's default link styling,
     * so the theme's link color is replaced by a fixed one.
     */
    public static final class ClickableLink extends ClickableSpan {
        final Function0<Unit> callback;
        ClickableLink(Function0<Unit> callback) { this.callback = callback; }
        @Override public void onClick(View widget) { callback.invoke(); }
        @Override public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#878ABA"));
        }
    }

    /**
     * Zero-arity Kotlin function objects (super(0)), so they can be passed wherever Function0 is
     * expected; invoke calls the named method and returns Unit.
     */
    static final class OpenAdsHelpAction extends Lambda<Unit> implements Function0<Unit> {
        final Activity activity;
        OpenAdsHelpAction(Activity a) { super(0); this.activity = a; }
        public final void openAdsHelp() { UrlOpener.openUrl(activity, "https://support.google.com/admob/answer/6128543?hl=en"); }
        @Override public Unit invoke() { openAdsHelp(); return Unit.INSTANCE; }
    }

    static final class OpenPrivacyAction extends Lambda<Unit> implements Function0<Unit> {
        final Activity activity;
        OpenPrivacyAction(Activity a) { super(0); this.activity = a; }
        /**
         * Opens the URL held in the PrivacyPolicy string resource.
         */
        public final void openPrivacy() { UrlOpener.openUrl(activity, activity.getString(R.string.PrivacyPolicy)); }
        @Override public Unit invoke() { openPrivacy(); return Unit.INSTANCE; }
    }

    /**
     * Asks for confirmation before a reset by handing a ResetConsentAction to
     * ConfirmDialog.showConfirm; nothing is shown while the activity is finishing.
     */
    static final class ShowConsentFormAction extends Lambda<Unit> implements Function0<Unit> {
        final Activity activity;
        final AppPrefs appPrefs;
        ShowConsentFormAction(Activity activity, AppPrefs appPrefs) { super(0); this.activity = activity; this.appPrefs = appPrefs; }
        public final void showConsentForm() {
            if (!activity.isFinishing()) {
                new ConfirmDialog().showConfirm(activity, new ResetConsentAction(activity, appPrefs));
            }
        }
        @Override public Unit invoke() { showConsentForm(); return Unit.INSTANCE; }
        static final class ResetConsentAction extends Lambda<Unit> implements Function0<Unit> {
            final Activity activity;
            final AppPrefs appPrefs;
            ResetConsentAction(Activity a, AppPrefs p) { super(0); this.activity = a; this.appPrefs = p; }
            /**
             * Puts consent back to UNKNOWN and the personalize preference to 0, next to the 1 and
             * 2 that the choice listeners write.
             */
            public final void resetConsent() {
                ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.UNKNOWN);
                appPrefs.getPersonalize().setValue(0);
            }
            @Override public Unit invoke() { resetConsent(); return Unit.INSTANCE; }
        }
    }

    public static final class PersonalizedChoiceListener implements SimpleTextButton.ButtonClickListener {
        final PrivacyPolicyBinding binding;
        final AppPrefs appPrefs;
        final Activity activity;
        final Dialog dialog;
        PersonalizedChoiceListener(PrivacyPolicyBinding b, AppPrefs p, Activity a, Dialog d) {
            this.binding = b; this.appPrefs = p; this.activity = a; this.dialog = d;
        }
        /**
         * Starts this button's ripple only when neither choice button nor the toolbar is rippling,
         * so two presses cannot overlap.
         */
        @Override public void onClickStarted() {
            if (!binding.yesPrivacy.isRippling() && !binding.noPrivacy.isRippling() && !binding.policyToolbar.isRippling()) {
                binding.yesPrivacy.startRipple();
            }
        }
        /**
         * Saves 1 and PERSONALIZED, shows a short thank-you toast on the application context, then
         * dismisses.
         */
        @Override public void onClickEnded() {
            appPrefs.getPersonalize().setValue(1);
            ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.PERSONALIZED);
            Toast.makeText(activity.getApplicationContext(), "Thank you for your choice", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }

    public static final class NonPersonalizedChoiceListener implements SimpleTextButton.ButtonClickListener {
        final PrivacyPolicyBinding binding;
        final AppPrefs appPrefs;
        final Activity activity;
        final Dialog dialog;
        NonPersonalizedChoiceListener(PrivacyPolicyBinding b, AppPrefs p, Activity a, Dialog d) {
            this.binding = b; this.appPrefs = p; this.activity = a; this.dialog = d;
        }
        @Override public void onClickStarted() {
            if (!binding.yesPrivacy.isRippling() && !binding.noPrivacy.isRippling() && !binding.policyToolbar.isRippling()) {
                binding.noPrivacy.startRipple();
            }
        }
        /**
         * Same as the personalized path, but it stores 2 and NON_PERSONALIZED and shows no toast.
         */
        @Override public void onClickEnded() {
            appPrefs.getPersonalize().setValue(2);
            ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
            dialog.dismiss();
        }
    }

    /**
     * Unlike the choice buttons' guard, this check does not look at the toolbar's own ripple.
     */
    private static final void dismissIfNoChoice(PrivacyPolicyBinding b, Dialog dialog) {
        if (!b.yesPrivacy.isRippling() && !b.noPrivacy.isRippling()) dialog.dismiss();
    }
    private static final void dismissOnCancel(Dialog dialog, DialogInterface di) {
        dialog.dismiss();
    }
}
