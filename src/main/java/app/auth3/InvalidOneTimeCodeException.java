/*
 * SsoError for a sign-in code that is invalid or expired, shared through INSTANCE and compared by
 * type only.
 */
package app.auth3;

public final class InvalidOneTimeCodeException extends SsoError {
    public static final InvalidOneTimeCodeException INSTANCE = new InvalidOneTimeCodeException("The sign-in code is invalid or has expired.");

    public InvalidOneTimeCodeException(String str) {
        super(str);
    }

    /**
     * Any two instances compare equal whatever their message, matching the constant hashCode.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InvalidOneTimeCodeException)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return -382086266;
    }

    public final String toString() {
        return "InvalidOneTimeCode";
    }
}
