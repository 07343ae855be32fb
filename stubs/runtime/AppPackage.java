// Renamed kotlin.jvm.internal.Ref.ObjectRef (a final class, so not extended): a mutable holder whose element is read as value.
package runtime;

public final class AppPackage {
    public Object value;
}
