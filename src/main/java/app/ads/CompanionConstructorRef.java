/*
 * Wraps the RemoveAdsBilling(Context) constructor as a one-argument function, which the billing
 * companion's singleton holder uses to create its instance.
 */
package app.ads;

import android.content.Context;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class CompanionConstructorRef extends FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
    public static final CompanionConstructorRef INSTANCE = new CompanionConstructorRef();

    CompanionConstructorRef() {
        super(1, RemoveAdsBilling.class, "<init>", "<init>(Landroid/content/Context;)V", 0);
    }

    public final RemoveAdsBilling create(Context p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        return new RemoveAdsBilling(p0, null);
    }

    @Override
    public Object invoke(Object o) {
        // The argument is cast to Context, so any other type fails with ClassCastException.
        return create((Context) o);
    }
}
