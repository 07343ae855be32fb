package app.di;

import android.content.Context;

/** Holds the context it was built with. */
public final class ContextComponent {

    private final Context context;

    public ContextComponent(Context context) {
        // Stores the context exactly as given, not its application context.
        this.context = context;
    }
}
