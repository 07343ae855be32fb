package app.res;

import com.zenvedor.textrepeater.R;

public abstract class AppResIds {
    public static final int splashLayout;

    static {
        // The splash layout; public.xml keeps its id fixed.
        splashLayout = R.layout.fragment_splashscreen;
    }
}
