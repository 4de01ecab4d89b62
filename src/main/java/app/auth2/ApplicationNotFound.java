/*
 * Singleton banner message for a missing application: every instance equals every other, and the
 * fixed hash code agrees with that equality.
 */
package app.auth2;

public final class ApplicationNotFound extends BannerMessage {
    public static final ApplicationNotFound INSTANCE = new ApplicationNotFound(10);

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof ApplicationNotFound;
    }

    @Override
    public final int hashCode() {
        return 967272092;
    }

    @Override
    public final String toString() {
        return "ApplicationNotFound";
    }

    /**
     * The code argument is not stored.
     */
    public ApplicationNotFound(int code) {
        super();
    }
}
