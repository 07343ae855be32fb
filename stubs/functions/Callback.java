// Renamed kotlin.jvm.functions.Function0: its instances are Function0s, and Kotlin lambdas convert to it.
package functions;

import kotlin.jvm.functions.Function0;

public interface Callback extends Function0 {
}
