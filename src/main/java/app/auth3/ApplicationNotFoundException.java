/*
 * SsoError for a mobile login application that is not registered. It is shared through INSTANCE
 * and compared by type alone.
 */
package app.auth3;

public final class ApplicationNotFoundException extends SsoError {
    public static final ApplicationNotFoundException INSTANCE = new ApplicationNotFoundException("The mobile login application is not registered.");

    public ApplicationNotFoundException(String str) {
        super(str);
    }

    /**
     * The message is ignored here: any two instances are equal, which matches the constant
     * hashCode.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApplicationNotFoundException)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return 1468699923;
    }

    public final String toString() {
        return "ApplicationNotFound";
    }
}
