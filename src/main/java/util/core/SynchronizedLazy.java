/*
 * Lazy holder whose getValue runs the initializer at most until one result is published. The
 * result is published with a compare-and-set from the uninitialized marker, and the initializer is
 * dropped after a successful publish.
 */
package util.core;

import kotlin.jvm.functions.Function0;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SynchronizedLazy implements ValueHolder, Serializable {
    // Updates the field named "b" by reflection, so that field keeps its name.
    public static final AtomicReferenceFieldUpdater VALUE_UPDATER;
    public volatile Function0 initializer;
    public volatile Object b = UninitializedMarker.UNINITIALIZED;

    @Override
    public final Object getValue() {
        // Fast path: once the value field no longer holds the marker, it is returned without
        // touching the initializer or the updater.
        Object current = this.b;
        UninitializedMarker uninitializedMarker = UninitializedMarker.UNINITIALIZED;
        if (current != uninitializedMarker) {
            return current;
        }
        Function0 init = this.initializer;
        if (init != null) {
            // Threads that race past the marker check may each run the initializer, but only one
            // result is kept.
            Object value2 = init.invoke();
            AtomicReferenceFieldUpdater updater = VALUE_UPDATER;
            // The compare-and-set succeeds only while the field still holds the marker. A losing
            // thread sees another value already stored and returns that value, throwing its own
            // result away.
            while (!updater.compareAndSet(this, uninitializedMarker, value2)) {
                if (updater.get(this) != uninitializedMarker) {
                    return this.b;
                }
            }
            // The initializer is cleared only after a successful publish, which frees whatever it
            // captured. Later calls take the fast path.
            this.initializer = null;
            return value2;
        }
        return this.b;
    }

    @Override
    public final String toString() {
        // toString calls getValue only after a value is stored, so printing the holder never runs
        // the initializer.
        return this.b != UninitializedMarker.UNINITIALIZED ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    static {
        final AtomicReferenceFieldUpdater updater;
        updater = AtomicReferenceFieldUpdater.newUpdater(SynchronizedLazy.class, Object.class, "b");
        VALUE_UPDATER = updater;
    }
}
