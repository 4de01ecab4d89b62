/*
 * Shared exception whose message says mobile remote control is not authorized; INSTANCE is built
 * once, when the class loads.
 */
package app.session2;

public final class MobileRemoteControlNotAuthorized extends MessageException {
    public static final MobileRemoteControlNotAuthorized INSTANCE = new MobileRemoteControlNotAuthorized("Mobile remote control is not authorized.");

    @Override
    public final boolean equals(Object other) {
        // Equality depends only on the class, which is consistent with the fixed hashCode, so
        // separately built instances still compare equal.
        if (this == other) return true;
        if (!(other instanceof MobileRemoteControlNotAuthorized)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return -1259896078;
    }

    @Override
    public final String toString() {
        return "MobileRemoteControlNotAuthorized";
    }

    public MobileRemoteControlNotAuthorized(final String message) {
        super(message);
    }
}
