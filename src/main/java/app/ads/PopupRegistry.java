/*
 * Keeps process-wide popup state in static fields: the list of open PopupWindow objects, a showing
 * flag, a count, a timestamp, a consent flag and a width. Callers reach it through the static
 * accessors or through the Companion instance, whose methods forward to those same statics, so
 * both routes see one state. dismissAll on the Companion closes every listed popup and empties the
 * list, while SplashNavigator pops entries one at a time from the end.
 */
package app.ads;

import android.widget.PopupWindow;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.List;

public abstract class PopupRegistry {
    private static boolean popupsShowing;
    /**
     * A plain ArrayList shared by every caller; null entries are tolerated by dismissAll.
     */
    public static final List<PopupWindow> popups;
    private static int popupCount ;
    private static long popupTimestamp ;
    private static boolean consentAccepted ;
    // Pixel width of the reference emoji, measured by SpaceCharPicker.
    private static int spaceWidth;
    public static final PopupRegistryAccess Companion;

    public static final boolean isPopupsShowing() {
        return popupsShowing;
    }

    public static final List<PopupWindow> getPopups() {
        return popups;
    }

    public static final int getPopupCount() {
        return popupCount;
    }

    public static final long getPopupTimestamp() {
        return popupTimestamp;
    }

    public static final void setConsentAccepted(boolean accepted) {
        consentAccepted = accepted;
    }

    public static final void setPopupsShowing(final boolean showing) {
        popupsShowing = showing;
    }

    public static final void setPopupCount(final int count) {
        popupCount = count;
    }

    public static final void setPopupTimestamp(final long timestamp) {
        popupTimestamp = timestamp;
    }

    public static final int getSpaceWidth() {
        return spaceWidth;
    }

    public static final void setSpaceWidth(final int width) {
        spaceWidth = width;
    }

    static {
        // Runs once when the class loads, so Companion and popups exist before any accessor is
        // called.
        Companion = new PopupRegistryAccess(null);
        popups = new ArrayList();
    }

    public static final class PopupRegistryAccess {
        public final void dismissAll() {
            // Null entries and windows no longer showing are skipped, so dismiss() is called only
            // on live popups.
            for (final PopupWindow popWindow : PopupRegistryAccess.this.getPopups()) {
                if (popWindow != null && (popWindow).isShowing()) {
                    popWindow.dismiss();
                }
            }
            // Clearing after the loop instead of removing inside it avoids a
            // ConcurrentModificationException from the for-each iterator; skipped entries are
            // dropped too.
            PopupRegistryAccess.this.getPopups().clear();
        }

        /**
         * The marker is ignored; this overload lets the outer class reach the private constructor.
         */
        public PopupRegistryAccess (DefaultConstructorMarker marker){
            this();
        }


        public final boolean isPopupsShowing() {
            return PopupRegistry.isPopupsShowing();
        }

        public final List<PopupWindow> getPopups() {
            return PopupRegistry.getPopups();
        }

        public final int getPopupCount() {
            return PopupRegistry.getPopupCount();
        }

        public final long getPopupTimestamp() {
            return PopupRegistry.getPopupTimestamp();
        }

        public final void setConsentAccepted(final boolean accepted) {
            PopupRegistry.setConsentAccepted(accepted);
        }

        public final void setPopupCount(final int count) {
            PopupRegistry.setPopupCount(count);
        }

        public final void setPopupTimestamp(final long timestamp) {
            PopupRegistry.setPopupTimestamp(timestamp);
        }

        public final void setPopupsShowing(final boolean showing) {
            PopupRegistry.setPopupsShowing(showing);
        }

        private PopupRegistryAccess() {
            super();
        }
    }
}
