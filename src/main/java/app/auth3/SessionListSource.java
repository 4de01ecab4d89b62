/*
 * Singleton selection target printed as SessionList. It is neither QbotListSource nor Qbot, so
 * Selectable's default isAvailable returns false.
 */
package app.auth3;

public final class SessionListSource implements Selectable {
    public static final SessionListSource INSTANCE = new SessionListSource();

    private SessionListSource() {
    }

    @Override // app.auth3.Selectable
    public final boolean isAvailable() {
        return Selectable.super.isAvailable();
    }

    /**
     * Type-only equality, matching the constant hashCode; the private constructor leaves INSTANCE
     * as the only instance.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionListSource)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return -2059304874;
    }

    public final String toString() {
        return "SessionList";
    }
}
