/*
 * Receives the consent SDK's answer and turns it into stored settings plus one callback: show when
 * consent still has to be asked, noShow otherwise. Each of its two entry points invokes exactly
 * one of the callbacks, once.
 */
package app.ads;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.NoWhenBranchMatchedException;

public final class ConsentUpdateListener implements ConsentInfoUpdateListener {
    final ConsentInformation information;
    final ConsentManager manager;
    final Function0<Unit> show;
    final Function0<Unit> noShow;

    ConsentUpdateListener(ConsentInformation information, ConsentManager manager, Function0<Unit> show, Function0<Unit> noShow) {
        this.information = information;
        this.manager = manager;
        this.show = show;
        this.noShow = noShow;
    }

    @Override
    public void onFailedToUpdateConsentInfo(String errorDescription) {
        Intrinsics.checkNotNullParameter(errorDescription, "errorDescription");
        // With no fresh answer, the stored values decide. For example, a never-asked user
        // (personalize unknown, region unknown) gets show, while a user saved as outside the EEA
        // gets noShow.
        Function0<Unit> callback = (this.manager.getSettings().getPersonalize().getValue() == this.manager.getSettings().getConsentUnknown() && (this.manager.getSettings().getEeaCitizen().getValue() == this.manager.getSettings().getEeaUnknown() || this.manager.getSettings().getEeaCitizen().getValue() == this.manager.getSettings().getInEea())) ? this.show : this.noShow;
        callback.invoke();
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        Intrinsics.checkNotNullParameter(consentStatus, "consentStatus");
        // Requests from the EEA and from an unknown location are both stored as inside the EEA, so
        // an unknown region is treated like the EEA in later checks.
        if (this.information.isRequestLocationInEeaOrUnknown()) {
            this.manager.getSettings().getEeaCitizen().setValue(this.manager.getSettings().getInEea());
            int personalize;
            switch (consentStatus) {
                case UNKNOWN:
                    personalize = this.manager.getSettings().getConsentUnknown();
                    break;
                case NON_PERSONALIZED:
                    personalize = this.manager.getSettings().getConsentNonPersonalized();
                    break;
                case PERSONALIZED:
                    personalize = this.manager.getSettings().getConsentPersonalized();
                    break;
                default:
                    // Reached only if ConsentStatus has a constant not listed here.
                    throw new NoWhenBranchMatchedException();
            }
            this.manager.getSettings().getPersonalize().setValue(personalize);
            // Only an UNKNOWN status asks for the form; a stored personalized or non-personalized
            // choice skips it.
            Function0<Unit> callback = consentStatus == ConsentStatus.UNKNOWN ? this.show : this.noShow;
            callback.invoke();
            return;
        }
        // Outside the EEA the consent value is left unchanged and the form is skipped.
        this.manager.getSettings().getEeaCitizen().setValue(this.manager.getSettings().getOutsideEea());
        this.noShow.invoke();
    }
}
