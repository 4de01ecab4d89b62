/*
 * Singleton selection target printed as Sessions. It is neither QbotListSource nor Qbot, so
 * Selectable's default isAvailable returns false.
 */
package app.auth3;

public final class SessionsSource implements Selectable {
    public static final SessionsSource INSTANCE = new SessionsSource();

    private SessionsSource() {
    }

    @Override // app.auth3.Selectable
    public final boolean isAvailable() {
        return Selectable.super.isAvailable();
    }

    /**
     * Equality by type alone, matching the fixed hashCode; only INSTANCE can exist, since the
     * constructor is private.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionsSource)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return 919735259;
    }

    public final String toString() {
        return "Sessions";
    }
}
