/*
 * Runs the ad consent check. showConsentForm asks the consent SDK for fresh status for the app's
 * publisher id and hands the answer to ConsentUpdateListener. The listener writes the region and
 * consent choice into the shared AppPrefs and runs either the show or the noShow callback.
 * hasConsent reads the same stored values without any request.
 */
package app.ads;

import android.content.Context;

import com.google.ads.consent.ConsentInformation;
import com.zenvedor.textrepeater.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class ConsentManager {
    private final Context context;
    private final AppPrefs settings;

    public ConsentManager(Context c) {
        Intrinsics.checkNotNullParameter(c, "c");
        this.context = c;
        Context applicationContext = c.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "c.applicationContext");
        // Settings come from the application context, and the consent state is kept in them rather
        // than in this object.
        this.settings = AppPrefs.Companion.getOrCreate(applicationContext);
    }

    public final AppPrefs getSettings() {
        return this.settings;
    }

    public final void showConsentForm(Function0<Unit> show, Function0<Unit> noShow) {
        Intrinsics.checkNotNullParameter(show, "show");
        Intrinsics.checkNotNullParameter(noShow, "noShow");
        ConsentInformation information = ConsentInformation.getInstance(this.context.getApplicationContext());
        // The result arrives asynchronously; exactly one of show or noShow is invoked from the
        // listener.
        information.requestConsentInfoUpdate(new String[]{this.context.getString(R.string.ADMOB_PUBLISHER_ID)}, new ConsentUpdateListener(information, this, show, noShow));
    }

    public final boolean hasConsent() {
        // True when the stored choice is still the unknown value and the user is not recorded as
        // outside the EEA, which is the same test the listener uses on failure to decide to show
        // the form.
        return this.settings.getPersonalize().getValue() == this.settings.getConsentUnknown() && (this.settings.getEeaCitizen().getValue() == this.settings.getEeaUnknown() || this.settings.getEeaCitizen().getValue() == this.settings.getInEea());
    }
}
