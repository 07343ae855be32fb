/*
 * Shows the splash layout and reports its tag to the navigator as the current screen, both when it
 * is created and whenever it is shown again after being hidden.
 */
package app.programs;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zenvedor.textrepeater.R;

import kotlin.jvm.internal.Intrinsics;

import app.ads.FragmentNavigator;

public final class SplashFragment extends Fragment {

    public SplashFragment() {
        super(R.layout.fragment_splashscreen);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            String tag = getTag();
            Intrinsics.checkNotNull(tag);
            FragmentNavigator.INSTANCE.setCurrentScreen(tag);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // checkNotNull throws if the fragment was added without a tag.
        String tag = getTag();
        Intrinsics.checkNotNull(tag);
        FragmentNavigator.INSTANCE.setCurrentScreen(tag);
    }
}
