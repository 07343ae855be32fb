/*
 * Swaps the screens shown in an activity's fragment container, building fragments from string tags
 * and registering each one under its tag so later calls can find it. switchFragment and
 * switchFragmentDetach reuse a fragment already found under the new tag or add a fresh one, then
 * hide or remove the old one. addFragment and addFragmentNow replace whatever the container holds.
 * Each transaction is committed inside a try block, and an IllegalStateException is printed and
 * reported to Crashlytics rather than thrown. A static currentScreen string is kept alongside, but
 * the transaction methods neither read nor update it, so callers must set it themselves.
 */
package app.ads;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvedor.textrepeater.R;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.jvm.internal.Intrinsics;

import app.programs.ConsentFragment;
import app.programs.MainScreenFragment;
import app.programs.ProgramsContainerFragment;
import app.programs.SplashFragment;

public final class FragmentNavigator {
    public static final FragmentNavigator INSTANCE = new FragmentNavigator();
    /**
     * Starts as the splash tag and then holds whatever was last passed to setCurrentScreen, with
     * no check that it is a tag createFragment knows.
     */
    private static String currentScreen = "splashScreen";

    // Unknown screen tags fall back to the main screen.
    private final Fragment createFragment(String screen) {
        // Every call builds a new instance; an existing fragment is reused only through the
        // findFragmentByTag lookups in the switch methods.
        Fragment fragment;
        switch (screen) {
            case "splashScreen":
                fragment = new SplashFragment();
                return fragment;
            case "consentScreen":
                fragment = new ConsentFragment();
                return fragment;
            case "mainScreenFrag":
                fragment = new MainScreenFragment();
                return fragment;
            case "programsContainer":
                fragment = new ProgramsContainerFragment();
                return fragment;
            default:
                break;
        }

        MainScreenFragment fragmentM = new MainScreenFragment();
        return fragmentM;
    }

    /**
     * Example: the first switch from mainScreenFrag to programsContainer adds a new container
     * fragment and hides the main one. Switching back finds mainScreenFrag by its tag and only
     * shows it, so the hidden fragment keeps its instance and view.
     */
    public final void switchFragment(FragmentActivity a, String _new, String old) {
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(_new, "new");
        Intrinsics.checkNotNullParameter(old, "old");
        Fragment fnew;
        Fragment fold;
        FragmentTransaction transaction;
        try {
            fnew = a.getSupportFragmentManager().findFragmentByTag(_new);
            fold = a.getSupportFragmentManager().findFragmentByTag(old);
            // Either lookup may return null; if the old fragment is missing, nothing is hidden and
            // the new one is still added or shown.
            if(fnew == null) {
                FragmentManager fragmentManager = a.getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(fragmentManager, "a.supportFragmentManager");
                transaction = fragmentManager.beginTransaction();
                Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction()");
                // Allowing reordering lets the manager optimize the add or show and the hide of
                // this transaction together.
                transaction.setReorderingAllowed(true);
                // The tag given to add is the same _new used in the lookup, which lets the next
                // call find this fragment instead of creating another.
                transaction.add(R.id.fragment_container_view, INSTANCE.createFragment(_new), _new);
                if(fold != null) {
                    transaction.hide(fold);
                }
                transaction.commit();
            } else {
                FragmentManager fragmentManager = a.getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(fragmentManager, "a.supportFragmentManager");
                transaction = fragmentManager.beginTransaction();
                Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction()");
                transaction.setReorderingAllowed(true);
                transaction.show(fnew);
                if(fold != null) {
                    transaction.hide(fold);
                }
                transaction.commit();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return;
    }

    /**
     * Same flow as switchFragment. The only difference is the call made on the old fragment, remove
     * instead of hide.
     */
    public final void switchFragmentDetach(FragmentActivity a, String _new, String old) {
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(_new, "new");
        Intrinsics.checkNotNullParameter(old, "old");
        Fragment fnew;
        Fragment fold;
        FragmentTransaction transaction;

        try {
            fnew = a.getSupportFragmentManager().findFragmentByTag(_new);
            fold = a.getSupportFragmentManager().findFragmentByTag(old);
            if(fnew == null) {
                FragmentManager fragmentManager = a.getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(fragmentManager, "a.supportFragmentManager");
                transaction = fragmentManager.beginTransaction();
                Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction()");
                transaction.setReorderingAllowed(true);
                transaction.add(R.id.fragment_container_view, INSTANCE.createFragment(_new), _new);
                if(fold != null) {
                    // Removing takes the old fragment out of the manager, so a later switch back
                    // to its tag finds nothing and createFragment builds a fresh instance without
                    // the earlier state.
                    transaction.remove(fold);
                }
                transaction.commit();
            } else {
                FragmentManager fragmentManager = a.getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(fragmentManager, "a.supportFragmentManager");
                transaction = fragmentManager.beginTransaction();
                Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction()");
                transaction.setReorderingAllowed(true);
                transaction.show(fnew);
                if(fold != null) {
                    transaction.remove(fold);
                }
                transaction.commit();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return;
    }

    public final void addFragment(FragmentActivity a, String _new) {
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(_new, "new");

        try {
            FragmentManager fragmentManager = a.getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "a.supportFragmentManager");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction()");
            transaction.setReorderingAllowed(true);
            // replace takes every fragment currently added to this container out and adds the new
            // one, with no lookup first, so a fragment that already holds this tag there is
            // discarded, not reused.
            transaction.replace(R.id.fragment_container_view, INSTANCE.createFragment(_new), _new);
            // commit only schedules the transaction; the new fragment cannot be found by its tag
            // until the transaction runs on the main thread.
            transaction.commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Same as addFragment, but finishes with commitNow instead of commit for code that needs the
     * other commit behaviour.
     */
    public final void addFragmentNow(FragmentActivity a, String _new) {
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(_new, "new");

        try {
            FragmentManager fragmentManager = a.getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "a.supportFragmentManager");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction()");
            transaction.setReorderingAllowed(true);
            transaction.replace(R.id.fragment_container_view, INSTANCE.createFragment(_new), _new);
            // The transaction has already run when commitNow returns, so findFragmentByTag(_new)
            // sees the new fragment at once.
            transaction.commitNow();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Only records the tag; no fragment is switched here.
     */
    public final void setCurrentScreen(String screen) {
        Intrinsics.checkNotNullParameter(screen, "<set-?>");
        currentScreen = screen;
    }

    private FragmentNavigator() {
    }

    public final String getCurrentScreen() {
        return currentScreen;
    }
}
