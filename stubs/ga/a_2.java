// Minified name of kotlin.jvm.functions.Function0: its instances are Function0s, and Kotlin lambdas convert to it.
package ga;

import kotlin.jvm.functions.Function0;

public interface a_2 extends Function0 {
}
