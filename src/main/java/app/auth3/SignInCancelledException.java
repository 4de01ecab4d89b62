/*
 * SsoError for a cancelled sign-in, shared through INSTANCE and compared by type only.
 */
package app.auth3;

public final class SignInCancelledException extends SsoError {
    public static final SignInCancelledException INSTANCE = new SignInCancelledException("Sign in was cancelled.");

    public SignInCancelledException(String str) {
        super(str);
    }

    /**
     * Any two instances are equal whatever their message, matching the constant hashCode.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SignInCancelledException)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return 1951345044;
    }

    public final String toString() {
        return "Cancelled";
    }
}
