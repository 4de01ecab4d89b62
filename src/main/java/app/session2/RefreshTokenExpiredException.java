/*
 * Session failure for an expired refresh token, with a shared INSTANCE. Every instance equals
 * every other one and all hash to the same constant, so comparisons work whether INSTANCE or a new
 * object is used.
 */
package app.session2;

public final class RefreshTokenExpiredException extends SessionFailure {
    public static final RefreshTokenExpiredException INSTANCE = new RefreshTokenExpiredException("Your session expired. Please sign in again.");

    public RefreshTokenExpiredException(String str) {
        super(str);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RefreshTokenExpiredException)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The fixed hash matches equals, which ignores the message.
        return -210663591;
    }

    @Override
    public final String toString() {
        // The text omits the user-facing message.
        return "RefreshTokenExpired";
    }
}
