package app.share;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import runtime.AppPackage;

import app.ads.AppPrefs;

/**
 * Click listener for a social-app share button; captured text, activity, app, prefs and package
 * are forwarded with the clicked view to CopyDialog.copyForApp.
 */
public final class CopyRowClickListener
    implements View.OnClickListener {
    public final String text;
    public final FragmentActivity activity;
    public final CopyDialog.SocialApp socialApp;
    public final AppPrefs prefs;
    public final AppPackage appPackage;

    public CopyRowClickListener(String text, FragmentActivity activity,
                               CopyDialog.SocialApp socialApp, AppPrefs prefs,
                               AppPackage appPackage) {
        this.text = text;
        this.activity = activity;
        this.socialApp = socialApp;
        this.prefs = prefs;
        this.appPackage = appPackage;
    }

    @Override
    public final void onClick(View view) {
        CopyDialog.Companion.copyForApp(text, activity, socialApp, prefs, (String) appPackage.value, view);
    }
}
