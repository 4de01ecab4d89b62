/*
 * SsoError for a missing API base URL, shared through INSTANCE and compared by type only.
 */
package app.auth3;

public final class MissingApiBaseUrlException2 extends SsoError {
    public static final MissingApiBaseUrlException2 INSTANCE = new MissingApiBaseUrlException2("The API base URL is missing.");

    public MissingApiBaseUrlException2(String str) {
        super(str);
    }

    /**
     * Every instance equals every other whatever its message, consistent with the constant
     * hashCode.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MissingApiBaseUrlException2)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return 1424218285;
    }

    public final String toString() {
        return "MissingAPIBaseURL";
    }
}
