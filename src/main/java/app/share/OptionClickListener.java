package app.share;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Ref;

import app.ads.AppPrefs;

/**
 * Click listener for a messaging-app share option; all state is captured at construction and
 * passed to ShareDialog.sendShareIntent together with the clicked view.
 */
public final class OptionClickListener
    implements View.OnClickListener {

    public final Ref.ObjectRef appPackage;
    public final String text;
    public final FragmentActivity activity;
    public final ShareDialog.MessagingApp messagingApp;
    public final AppPrefs prefs;

    public OptionClickListener(Ref.ObjectRef appPackage,
                               String text, FragmentActivity activity,
                               ShareDialog.MessagingApp messagingApp,
                               AppPrefs prefs) {
        this.appPackage = appPackage;
        this.text = text;
        this.activity = activity;
        this.messagingApp = messagingApp;
        this.prefs = prefs;
    }

    @Override
    public final void onClick(View view) {
        new ShareDialog().sendShareIntent((String) appPackage.element, text, activity, messagingApp, prefs, view);
    }

}
