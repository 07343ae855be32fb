// Stand-in for the shrinker's helper that casts the options handed to a client builder.
package androidx.activity.result;

import services.ApiSpec;

public final class d_2 {

    private d_2() {}

    public static ApiSpec.Options a(Object options) {
        return (ApiSpec.Options) options;
    }
}
