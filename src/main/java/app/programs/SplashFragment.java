package app.programs;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zenvedor.textrepeater.R;

import ha.m_2;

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
            m_2.b(tag);
            // Becomes the current screen again when shown after being hidden.
            FragmentNavigator.INSTANCE.setCurrentScreen(tag);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers as the current screen at creation rather than on attach.
        String tag = getTag();
        m_2.b(tag);
        FragmentNavigator.INSTANCE.setCurrentScreen(tag);
    }
}
