/*
 * Value holder pairing a gesture-active handler with an outer overscroll callback, compared and
 * hashed by both.
 */
package app.chat;

public final class ScrollCallbacks {
    public final ActionHandler2 onGestureActive;
    public final kotlin.jvm.functions.Function0 onOuterOverscroll;

    public ScrollCallbacks(ActionHandler2 onGestureActive, kotlin.jvm.functions.Function0 onOuterOverscroll) {
        this.onGestureActive = onGestureActive;
        this.onOuterOverscroll = onOuterOverscroll;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScrollCallbacks)) {
            return false;
        }
        ScrollCallbacks callbacks = (ScrollCallbacks) other;
        // Both fields are dereferenced here and in hashCode, so a null field makes these calls
        // throw NullPointerException. Equality of each part is whatever its own equals defines.
        return this.onGestureActive.equals(callbacks.onGestureActive) && this.onOuterOverscroll.equals(callbacks.onOuterOverscroll);
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the handler hash plus the callback hash.
        return (this.onGestureActive.hashCode() * 31) + this.onOuterOverscroll.hashCode();
    }

    @Override
    public final String toString() {
        return "VmLiveProcessScrollCallbacks(onGestureActive=" + this.onGestureActive + ", onOuterOverscroll=" + this.onOuterOverscroll + ')';
    }
}
