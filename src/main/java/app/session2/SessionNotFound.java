/*
 * Shared exception stating that the session no longer exists, reached through INSTANCE.
 */
package app.session2;

public final class SessionNotFound extends MessageException {
    public static final SessionNotFound INSTANCE = new SessionNotFound("This session no longer exists.");

    @Override
    public final boolean equals(Object other) {
        // Any SessionNotFound equals any other, so equality does not depend on the message.
        if (this == other) return true;
        if (!(other instanceof SessionNotFound)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return 739914540;
    }

    @Override
    public final String toString() {
        return "SessionNotFound";
    }

    public SessionNotFound(final String message) {
        super(message);
    }
}
