/*
 * Shared exception stating that the user is not authenticated, exposed as INSTANCE.
 */
package app.session2;

public final class Unauthenticated extends MessageException {
    public static final Unauthenticated INSTANCE = new Unauthenticated("User is not authenticated.");

    @Override
    public final boolean equals(Object other) {
        // The same reference or the same class is enough for equality, so all instances match and
        // share one fixed hash.
        if (this == other) return true;
        if (!(other instanceof Unauthenticated)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return -1884987331;
    }

    @Override
    public final String toString() {
        return "Unauthenticated";
    }

    public Unauthenticated(final String message) {
        super(message);
    }
}
