// Renamed kotlin.jvm.internal.Lambda, the base of the hand-written lambda classes.
package runtime;

import kotlin.jvm.internal.Lambda;

public abstract class LambdaBase extends Lambda {
    public LambdaBase(int arity) {
        super(arity);
    }
}
