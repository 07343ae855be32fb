// Plain stand-in for Firebase Crashlytics (not served, and no crash-report service here): recordException prints the throwable.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        // Only printed here, whereas Crashlytics logs it as a non-fatal report.
        throwable.printStackTrace();
    }

    private FirebaseCrashlytics() {
    }
}
