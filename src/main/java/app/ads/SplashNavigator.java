/*
 * routeAfterSplash decides what to do next for the activity it wraps. If any popup is registered,
 * only the newest one is dismissed. Otherwise the current screen name from FragmentNavigator picks
 * the action: finish the activity, hand exit to ServerData, or post an event. Both finishing paths
 * reset the current screen to splashScreen before calling finish.
 */
package app.ads;

import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.zenvedor.textrepeater.server.ServerData;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class SplashNavigator {
    private final FragmentActivity activity;

    /**
     * Lambda target for the consentScreen case, identical in effect to finishFromSplash.
     */
    private static void finishFromConsent(SplashNavigator navigator) {
        Intrinsics.checkNotNullParameter(navigator, "this$0");
        FragmentNavigator.INSTANCE.setCurrentScreen("splashScreen");
        navigator.activity.finish();
    }

    public SplashNavigator(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "a");
        this.activity = activity;
    }

    private static void finishFromSplash(SplashNavigator navigator) {
        Intrinsics.checkNotNullParameter(navigator, "this$0");
        FragmentNavigator.INSTANCE.setCurrentScreen("splashScreen");
        navigator.activity.finish();
    }

    // Dismisses the most recently registered popup and drops it from the registry.
    private final void dismissPopups() {
        // Takes the last entry, so popups close in reverse order of registration; the window is
        // dismissed even if it is not showing.
        PopupWindow p = (PopupWindow) CollectionsKt.lastOrNull(PopupRegistry.Companion.getPopups());
        if (p != null) {
            p.dismiss();
            CollectionsKt.removeLast(PopupRegistry.Companion.getPopups());
        }
    }

    public final void routeAfterSplash() {
        // Popups take priority: one call closes at most one popup and never reaches the screen
        // switch.
        if (!PopupRegistry.Companion.getPopups().isEmpty()) {
            dismissPopups();
        } else {
            // getCurrentScreen must not return null, since a switch on a null String throws
            // NullPointerException; names not listed do nothing.
            switch (FragmentNavigator.INSTANCE.getCurrentScreen()) {
                case "consentScreen":
                    // runOnUiThread runs the lambda at once when already on the UI thread and
                    // otherwise queues it.
                    activity.runOnUiThread(() -> finishFromConsent(this));
                    break;
                case "mainScreenFrag":
                    ServerData.INSTANCE.appExit(activity, "splashScreen");
                    break;
                case "programsContainer":
                    EventBus.INSTANCE.post("myPicsScreenBack");
                    break;
                case "splashScreen":
                    activity.runOnUiThread(() -> finishFromSplash(this));
                    break;
            }
        }
    }
}
