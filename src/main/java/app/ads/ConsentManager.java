package app.ads;

import android.content.Context;

import com.google.ads.consent.ConsentInformation;
import com.zenvedor.textrepeater.R;

import ga.a_2;

import ha.m_2;

public final class ConsentManager {
    private final Context context;
    private final AppPrefs settings;

    public ConsentManager(Context c) {
        m_2.e(c, "c");
        this.context = c;
        SingletonHolder holder = AppPrefs.Companion;
        Context applicationContext = c.getApplicationContext();
        m_2.d(applicationContext, "c.applicationContext");
        this.settings = (AppPrefs) holder.getOrCreate(applicationContext);
    }

    public final AppPrefs getSettings() {
        return this.settings;
    }

    public final void showConsentForm(a_2 show, a_2 noShow) {
        m_2.e(show, "show");
        m_2.e(noShow, "noShow");
        ConsentInformation information = ConsentInformation.getInstance(this.context.getApplicationContext());
        information.requestConsentInfoUpdate(new String[]{this.context.getString(R.string.ADMOB_PUBLISHER_ID)}, new ConsentUpdateListener(information, this, show, noShow));
    }

    public final boolean hasConsent() {
        return this.settings.getPersonalize().getValue() == this.settings.getAnrCount() && (this.settings.getEeaCitizen().getValue() == this.settings.getLastMode() || this.settings.getEeaCitizen().getValue() == this.settings.getModeOne());
    }
}
