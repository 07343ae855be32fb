/*
 * Shows an info dialog whose text links to the terms, the privacy policy and, for some users,
 * ConsentDialog, along with share and rate buttons. showRateDialog builds the link text in code,
 * so the span offsets are counted against a fixed string. It then wires the toolbar, share and
 * rate listeners. The rate button appears only while ServerData's rate-clicked flag is false;
 * otherwise it is hidden and the closing line suggests sharing instead. The share and rate buttons
 * read each other's ripple state so that only one press animates at a time. onRated is called from
 * HideRateButtonAction, which is passed to DialogRateUS.
 */
package app.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zenvedor.textrepeater.R;
import com.zenvedor.textrepeater.customs.SimpleTextButton;
import com.zenvedor.textrepeater.server.DialogRateUS;
import com.zenvedor.textrepeater.server.ServerData;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import app.ads.AppPrefs;
import app.ads.UrlOpener;
import app.binding.InfoGeneralBinding;

import android.widget.Toast;

/**
 * Info dialog with links to the terms and privacy policy, a share button and a rate button.
 */
public final class RateUsDialog {

    public final void showRateDialog(Activity a, Function0<Unit> onRated) {
        // Returns before any binding or dialog is created when the activity is finishing or
        // destroyed.
        if (a.isFinishing() || a.isDestroyed()) return;

        // These prefs are used only for the two EEA checks below.
        AppPrefs prefs = AppPrefs.Companion.getOrCreate(a.getApplicationContext());

        InfoGeneralBinding b = InfoGeneralBinding.inflate(a.getLayoutInflater());

        Dialog dialog = new Dialog(a, android.R.style.Theme_Dialog);
        // The no-title feature has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(b.getRoot());
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();

        // BUILD CONSENT TEXT
        String consentText = "By using this app you agree to our " +
                "Terms and Conditions and Privacy Policy.";
        // The extra sentence is appended only when the user is not known to be outside the EEA, and
        // that same condition at the later check decides whether its link span is added; keep the
        // two checks identical.
        if (prefs.getEeaCitizen().getValue() != prefs.getOutsideEea()) {
            // The sentence is appended at the end, which leaves offsets 35..74 unchanged, so the
            // first two links are valid in both variants.
            consentText += " Check also your Personalized Ads settings.";
        }

        SpannableString text = new SpannableString(consentText);
        // Indices for the default string: "By using this app you agree to our Terms and Conditions and Privacy Policy."
        // "Terms and Conditions" → 35..55 (0-based)
        // "Privacy Policy"       → 60..74
        addLink(text, 35, 55, new OpenTermsAction(a));
        addLink(text, 60, 74, new OpenPrivacyAction(a));

        // The appended sentence starts at 75, just after the period at 74. Its opening " Check
        // also your " takes 75..92, so "Personalized Ads" spans 92..108 in the 118-character text.
        // That span would be out of range in the 75-character default text, so this guard must
        // match the one above.
        if (prefs.getEeaCitizen().getValue() != prefs.getOutsideEea()) {
            // "Personalized Ads" link
            addLink(text, 92, 108, new ShowConsentAction(a));
        }

        TextView textView = b.infoGeneralText;
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // The toolbar closes the dialog at once, with no ripple guard.
        b.infoGeneralToolbar.setListener(() -> dismissDialog(dialog));

        b.shareInfoGeneral.setListener(new ShareButtonListener(b, a));

        // The flag is read only once, here; HideRateButtonAction later produces the same hidden
        // state from inside the open dialog.
        if (!ServerData.INSTANCE.getRateUsClicked().getValue()) {
            b.rateInfoGeneral.setListener(new RateButtonListener(b, a, onRated));
        } else {
            b.rateInfoGeneral.setVisibility(View.GONE);
            b.enjoyText.setText("If you enjoy this app please consider sharing it with your friends.");
        }

        dialog.setOnCancelListener(di -> dismissOnCancel(dialog, di));
    }

    private final void addLink(SpannableString s, int start, int end, Function0<Unit> action) {
        ClickableSpan link = new ClickableLink(action);
        // Exclusive at both ends, so typing at either edge of a link does not extend it.
        s.setSpan(link, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    static final class OpenTermsAction extends Lambda<Unit> implements Function0<Unit> {
        final Activity activity;
        OpenTermsAction(Activity a) { super(0); this.activity = a; }
        public final void openTerms() { UrlOpener.openUrl(activity, activity.getString(R.string.Terms)); }
        @Override public Unit invoke() { openTerms(); return Unit.INSTANCE; }
    }

    static final class OpenPrivacyAction extends Lambda<Unit> implements Function0<Unit> {
        final Activity activity;
        OpenPrivacyAction(Activity a) { super(0); this.activity = a; }
        public final void openPrivacy() { UrlOpener.openUrl(activity, activity.getString(R.string.PrivacyPolicy)); }
        @Override public Unit invoke() { openPrivacy(); return Unit.INSTANCE; }
    }

    static final class ShowConsentAction extends Lambda<Unit> implements Function0<Unit> {
        final Activity activity;
        ShowConsentAction(Activity a) { super(0); this.activity = a; }
        public final void showConsent() { new ConsentDialog().showConsentDialog(activity); }
        @Override public Unit invoke() { showConsent(); return Unit.INSTANCE; }
    }

    /**
     * Behaves like ConsentDialog.ClickableLink: it runs the callback on a tap and sets the fixed
     * link color after the default styling.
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

    public static final class ShareButtonListener implements SimpleTextButton.ButtonClickListener {
        final InfoGeneralBinding binding;
        final Activity activity;
        ShareButtonListener(InfoGeneralBinding binding, Activity activity) {
            this.binding = binding; this.activity = activity;
        }
        /**
         * Before the rate flag is set, share waits until the rate button stops rippling. Once the
         * rate button is hidden there is nothing to wait for, so the ripple always starts.
         */
        @Override public void onClickStarted() {
            if (!ServerData.INSTANCE.getRateUsClicked().getValue()) {
                if (!binding.rateInfoGeneral.isRippling()) binding.shareInfoGeneral.startRipple();
            } else {
                binding.shareInfoGeneral.startRipple();
            }
        }
        @Override
        public void onClickEnded() {
            // Shares a Play Store link built from the package name through a chooser; for example,
            // package com.example.app gives ...details?id=com.example.app.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="
                    + activity.getApplicationContext().getPackageName());
            // Any exception from starting the chooser is recorded to Crashlytics and reported with
            // a long toast, and the dialog stays open.
            try {
                activity.startActivity(Intent.createChooser(intent, "Share this app with your friends..."));
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Toast.makeText(activity, "We found no apps on your phone to handle sharing functionality!", Toast.LENGTH_LONG).show();
            }
        }
    }

    public static final class RateButtonListener implements SimpleTextButton.ButtonClickListener {
        final InfoGeneralBinding binding;
        final Activity activity;
        final Function0<Unit> onRated;
        RateButtonListener(InfoGeneralBinding binding, Activity activity, Function0<Unit> onRated) {
            this.binding = binding; this.activity = activity; this.onRated = onRated;
        }
        @Override
        public void onClickStarted() {
            // Ripples only while the share button is idle, mirroring the share button's guard.
            if (!binding.shareInfoGeneral.isRippling()) binding.rateInfoGeneral.startRipple();
        }
        @Override
        public void onClickEnded() {
            // Gives DialogRateUS the activity, a "Back" label, the hide action and a no-op as its
            // two callbacks.
            DialogRateUS rateDialog = new DialogRateUS();
            rateDialog.createDialog(activity, "Back", new HideRateButtonAction(binding, onRated), NoOpAction.INSTANCE);
        }
        static final class HideRateButtonAction extends Lambda<Unit> implements Function0<Unit> {
            final InfoGeneralBinding binding; final Function0<Unit> callback;
            HideRateButtonAction(InfoGeneralBinding b, Function0<Unit> c) { super(0); binding=b; callback=c; }
            /**
             * Hides the rate button and sets the sharing text, the same state showRateDialog
             * builds when the rate flag is already set, and then notifies the caller through
             * onRated.
             */
            public final void hideRateButton() {
                binding.rateInfoGeneral.setVisibility(View.GONE);
                binding.enjoyText.setText("If you enjoy this app please consider sharing it with your friends.");
                callback.invoke();
            }
            @Override public Unit invoke() { hideRateButton(); return Unit.INSTANCE; }
        }
        static final class NoOpAction extends Lambda<Unit> implements Function0<Unit> {
            /**
             * One shared instance is enough because the action holds no state and does nothing.
             */
            public static final NoOpAction INSTANCE = new NoOpAction();
            NoOpAction() { super(0); }
            public final void noOp() { }
            @Override public Unit invoke() { noOp(); return Unit.INSTANCE; }
        }
    }

    /**
     * Both helpers dismiss the given dialog; the toolbar listener uses the first and the cancel
     * listener uses the second.
     */
    private static final void dismissDialog(Dialog dialog) { dialog.dismiss(); }
    private static final void dismissOnCancel(Dialog dialog, DialogInterface di) { dialog.dismiss(); }
}
