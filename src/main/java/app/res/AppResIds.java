package app.res;

public abstract class AppResIds {
    public static final int splashLayout;

    static {
        // Fixed layout resource id; it must match the generated resource table.
        splashLayout = 2131427378;
    }
}
