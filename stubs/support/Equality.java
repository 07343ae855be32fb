// Thin name for play-services-basement's Objects (equal, hashCode), as app.auth.AuthOptions calls it.
package support;

import com.google.android.gms.common.internal.Objects;

public final class Equality {

    private Equality() {}

    public static boolean areEqual(Object a, Object b) {
        return Objects.equal(a, b);
    }

    public static int hashOf(Object... values) {
        return Objects.hashCode(values);
    }
}
