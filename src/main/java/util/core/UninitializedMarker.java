/*
 * Single sentinel that marks a lazy value not yet computed. It is compared by reference, never by
 * equality.
 */
package util.core;

public final class UninitializedMarker {
    public static final UninitializedMarker UNINITIALIZED = new UninitializedMarker();
}
