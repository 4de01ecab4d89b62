/*
 * Shared exception for a missing current user identifier; its message says session data cannot be
 * loaded without it.
 */
package app.session2;

public final class MissingUserId extends MessageException {
    public static final MissingUserId INSTANCE = new MissingUserId("The current user identifier is missing, so the session data cannot be loaded.");

    @Override
    public final boolean equals(Object other) {
        // The type alone decides equality, so any two instances are equal and share one fixed
        // hash.
        if (this == other) return true;
        if (!(other instanceof MissingUserId)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return 769443603;
    }

    @Override
    public final String toString() {
        return "MissingUserId";
    }

    public MissingUserId(final String message) {
        super(message);
    }
}
