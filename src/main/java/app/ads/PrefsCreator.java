/*
 * Factory function that SingletonHolder calls once to build the shared AppPrefs from a Context.
 */
package app.ads;

import android.content.Context;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class PrefsCreator extends FunctionReferenceImpl implements Function1 {
    public static final PrefsCreator INSTANCE = new PrefsCreator();

    public final AppPrefs create(Context context) {
        Intrinsics.checkNotNullParameter(context, "p0");
        return new AppPrefs(context, null);
    }

    PrefsCreator() {
        // Describes the target as the one-argument Context constructor of AppPrefs.
        super(1, AppPrefs.class, "<init>", "<init>(Landroid/content/Context;)V", 0);
    }

    @Override
    public Object invoke(Object o) {
        // SingletonHolder passes an untyped Object; a non-Context argument fails here with
        // ClassCastException.
        return create((Context) o);
    }
}
