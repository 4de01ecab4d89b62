/*
 * SsoError for an invalid sign-in callback, shared through INSTANCE and compared by type only.
 */
package app.auth3;

public final class InvalidCallbackException extends SsoError {
    public static final InvalidCallbackException INSTANCE = new InvalidCallbackException("The sign-in callback was invalid.");

    public InvalidCallbackException(String str) {
        super(str);
    }

    /**
     * Every InvalidCallbackException equals every other whatever its message, consistent with the
     * fixed hashCode.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InvalidCallbackException)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return 282399071;
    }

    public final String toString() {
        return "InvalidCallback";
    }
}
