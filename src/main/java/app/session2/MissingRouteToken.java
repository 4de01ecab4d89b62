/*
 * Shared exception for when no gateway token for control sessions is available; its message tells
 * the user to sign in again or set an override variable.
 */
package app.session2;

public final class MissingRouteToken extends MessageException {
    public static final MissingRouteToken INSTANCE = new MissingRouteToken("No control-session gateway token is available. Sign in again or set ALNEVIO_CONTROL_ROUTE_TOKEN.");

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MissingRouteToken)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return -1103591555;
    }

    @Override
    public final String toString() {
        // toString leaves out the message and returns just the name.
        return "MissingRouteToken";
    }

    public MissingRouteToken(final String message) {
        super(message);
    }
}
