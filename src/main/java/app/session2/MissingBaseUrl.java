/*
 * A single shared exception, reached through INSTANCE, reporting that the API base URL is missing.
 */
package app.session2;

public final class MissingBaseUrl extends MessageException {
    public static final MissingBaseUrl INSTANCE = new MissingBaseUrl("The API base URL is missing.");

    @Override
    public final boolean equals(Object other) {
        // Every MissingBaseUrl equals every other one, which matches the constant hashCode below.
        if (this == other) return true;
        if (!(other instanceof MissingBaseUrl)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return -2102523471;
    }

    @Override
    public final String toString() {
        // Returns only the class name, not the message.
        return "MissingBaseUrl";
    }

    public MissingBaseUrl(final String message) {
        super(message);
    }
}
