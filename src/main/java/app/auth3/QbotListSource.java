/*
 * Singleton selection target printed as QbotList. Because of its type, Selectable's default
 * isAvailable returns true for it.
 */
package app.auth3;

public final class QbotListSource implements Selectable {
    public static final QbotListSource INSTANCE = new QbotListSource();

    private QbotListSource() {
    }

    @Override // app.auth3.Selectable
    public final boolean isAvailable() {
        return Selectable.super.isAvailable();
    }

    /**
     * Equality by type only, matching the fixed hashCode; the private constructor leaves INSTANCE
     * as the only instance.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QbotListSource)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return -1047891790;
    }

    public final String toString() {
        return "QbotList";
    }
}
