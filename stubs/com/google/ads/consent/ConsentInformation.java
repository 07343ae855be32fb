// Stand-in for the ads consent SDK's ConsentInformation (com.google.android.ads.consent is not served): keeps the status the app sets; the location is unknown here.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {
    /** The setting that makes every info update fail with its text, as when the consent server cannot be reached. */
    public static final String UPDATE_ERROR_PROPERTY = "consent.updateError";
    /** The setting that has every info update answer on the main thread after its milliseconds, as a slow consent server does. */
    public static final String ANSWER_DELAY_PROPERTY = "consent.answerDelay";
    private final SharedPreferences store;

    private ConsentInformation(Context context) {
        store = context.getSharedPreferences("consent_information", Context.MODE_PRIVATE);
    }

    /** The status lives in the app's storage, so every instance sees the same one. */
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    public void setConsentStatus(ConsentStatus status) {
        store.edit().putString("consent_status", status.name()).apply();
    }

    /** Answers with the kept status, or fails or answers late under a test's setting. */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        Runnable answer = () -> {
            String error = System.getProperty(UPDATE_ERROR_PROPERTY);
            if (error != null) {
                listener.onFailedToUpdateConsentInfo(error);
                return;
            }
            listener.onConsentInfoUpdated(ConsentStatus.valueOf(store.getString("consent_status", ConsentStatus.UNKNOWN.name())));
        };
        Long delay = Long.getLong(ANSWER_DELAY_PROPERTY);
        // Without the delay setting the listener runs before this returns; the consent SDK answers
        // only after a network request.
        if (delay == null) answer.run(); else new Handler(Looper.getMainLooper()).postDelayed(answer, delay);
    }

    /** With no location service here the location is unknown, which counts with the EEA. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
