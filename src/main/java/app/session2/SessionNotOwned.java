/*
 * Shared exception stating that the user lacks permission to access the session.
 */
package app.session2;

public final class SessionNotOwned extends MessageException {
    public static final SessionNotOwned INSTANCE = new SessionNotOwned("You do not have permission to access this session.");

    @Override
    public final boolean equals(Object other) {
        // Checks identity first, then type; no field is compared.
        if (this == other) return true;
        if (!(other instanceof SessionNotOwned)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return 748457551;
    }

    @Override
    public final String toString() {
        // Gives the class name rather than the permission message.
        return "SessionNotOwned";
    }

    public SessionNotOwned(final String message) {
        super(message);
    }
}
