package app.ads;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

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
    private static final PublishSubject<Object> bus;

    /** Providing an observer on an eventclass
     * @param eventType: Class of event to listen to
     * @return Observable instance of given event
     */
    public final <T> Observable<T> observe(Class<T> eventType) {
        Intrinsics.checkNotNullParameter(eventType, "eventType");
        // Observers only receive events whose runtime class matches eventType, as the "ofType"
        // label shows.
        Observable<T> observable = bus.ofType(eventType);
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
        bus.onNext(event);
    }

    static {
        PublishSubject<Object> subject = PublishSubject.create();
        Intrinsics.checkNotNullExpressionValue(subject, "create<Any>()");
        bus = subject;
    }

    private EventBus() {
    }
}
