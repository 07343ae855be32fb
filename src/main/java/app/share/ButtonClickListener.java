package app.share;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Ref;

import app.ads.AppPrefs;

/**
 * Click listener for a social-app share button; captured text, activity, app, prefs and package
 * are forwarded with the clicked view to ShareDialog2.copyForApp.
 */
public final class ButtonClickListener
    implements View.OnClickListener {
    public final String text;
    public final FragmentActivity activity;
    public final ShareDialog2.SocialApp socialApp;
    public final AppPrefs prefs;
    public final Ref.ObjectRef appPackage;

    public ButtonClickListener(String text, FragmentActivity activity,
                               ShareDialog2.SocialApp socialApp, AppPrefs prefs,
                               Ref.ObjectRef appPackage) {
        this.text = text;
        this.activity = activity;
        this.socialApp = socialApp;
        this.prefs = prefs;
        this.appPackage = appPackage;
    }

    @Override
    public final void onClick(View view) {
        ShareDialog2.Companion.copyForApp(text, activity, socialApp, prefs, (String) appPackage.element, view);
    }
}
