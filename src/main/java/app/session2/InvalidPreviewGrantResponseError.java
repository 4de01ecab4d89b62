/*
 * Shared error for a sandbox preview grant the server sent back in an unusable form. Equality
 * depends only on the type, hashCode is a fixed constant to match, and toString gives
 * InvalidPreviewGrantResponse.
 */
package app.session2;

public final class InvalidPreviewGrantResponseError extends MessageException {
    public static final InvalidPreviewGrantResponseError INSTANCE = new InvalidPreviewGrantResponseError("The server returned an invalid sandbox preview grant.");

    public boolean equals(Object other) {
        if (this != other) {
            return other instanceof InvalidPreviewGrantResponseError;
        } else {
            return true;
        }
    }

    public String toString() {
        return "InvalidPreviewGrantResponse";
    }

    public int hashCode() {
        return -1785054541;
    }

    public InvalidPreviewGrantResponseError(String message) {
        super(message);
    }
}
