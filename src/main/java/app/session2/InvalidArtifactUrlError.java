/*
 * Singleton error for a bad artifact download URL. Because equals is type-based, every instance is
 * equal, the fixed hashCode matches that, and toString returns InvalidArtifactUrl rather than the
 * message.
 */
package app.session2;

public final class InvalidArtifactUrlError extends MessageException {
    public static final InvalidArtifactUrlError INSTANCE = new InvalidArtifactUrlError("The artifact download URL is invalid or empty.");

    public boolean equals(Object other) {
        if (this != other) {
            return other instanceof InvalidArtifactUrlError;
        } else {
            return true;
        }
    }

    public String toString() {
        return "InvalidArtifactUrl";
    }

    public int hashCode() {
        return -62212001;
    }

    public InvalidArtifactUrlError(String message) {
        super(message);
    }
}
