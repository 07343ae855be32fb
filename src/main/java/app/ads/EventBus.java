package app.ads;

import kotlin.jvm.internal.Intrinsics;

import t9.a_2;

/** Simple singleton event bus helper for this application */
public final class EventBus {
    /**
     * Single shared bus. All posters and observers in the process use the one subject created in
     * the static block.
     */
    public static final EventBus INSTANCE = new EventBus();

    /**
     * Assigned exactly once in the static initializer, before any observe or post call can run.
     */
    private static final a_2 bus;

    /** Providing an observer on an eventclass
     * @param eventType: Class of event to listen to
     * @return Observable instance of given event
     */
    public final i9.a_2 observe(Class eventType) {
        Intrinsics.checkNotNullParameter(eventType, "eventType");
        // Observers only receive events whose runtime class matches eventType, as the "ofType"
        // label shows.
        i9.a_2 observable = bus.i(eventType);
        Intrinsics.checkNotNullExpressionValue(observable, "publisher.ofType(eventType)");
        return observable;
    }

    /** Submit a new event to the bus
     * @param event: Your event as custom model class
     */
    public final void post(Object event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // The event goes to every current observer of a matching type. Observers that subscribe
        // later do not get events posted earlier.
        bus.f(event);
    }

    static {
        a_2 subject = a_2.n();
        Intrinsics.checkNotNullExpressionValue(subject, "create<Any>()");
        bus = subject;
    }

    private EventBus() {
    }
}
