/*
 * SsoError for a hosted sign-in URL that is invalid, shared through INSTANCE and compared by type
 * only.
 */
package app.auth3;

public final class InvalidLoginUrlException extends SsoError {
    public static final InvalidLoginUrlException INSTANCE = new InvalidLoginUrlException("The hosted Alnevio sign-in URL is invalid.");

    public InvalidLoginUrlException(String str) {
        super(str);
    }

    /**
     * Any two instances are equal regardless of message, matching the constant hashCode below.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InvalidLoginUrlException)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return -1817598368;
    }

    public final String toString() {
        return "InvalidLoginURL";
    }
}
