/*
 * Singleton error for a bad session identifier. equals is true for any instance of the type,
 * hashCode stays constant to agree, and toString returns InvalidSessionID, with ID in capitals.
 */
package app.session2;

public final class InvalidSessionIdError extends MessageException {
    public static final InvalidSessionIdError INSTANCE = new InvalidSessionIdError("The session identifier is invalid.");

    public boolean equals(Object other) {
        if (this != other) {
            return other instanceof InvalidSessionIdError;
        } else {
            return true;
        }
    }

    public String toString() {
        return "InvalidSessionID";
    }

    public int hashCode() {
        return -1920698157;
    }

    public InvalidSessionIdError(String message) {
        super(message);
    }
}
