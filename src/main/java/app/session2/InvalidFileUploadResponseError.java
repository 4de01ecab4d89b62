/*
 * Shared error for an unusable file upload response. Any two instances compare equal by type,
 * hashCode is one constant so hashed collections agree with equals, and toString yields the tag
 * InvalidFileUploadResponse.
 */
package app.session2;

public final class InvalidFileUploadResponseError extends MessageException {
    public static final InvalidFileUploadResponseError INSTANCE = new InvalidFileUploadResponseError("The file upload response is invalid.");

    public boolean equals(Object other) {
        if (this != other) {
            return other instanceof InvalidFileUploadResponseError;
        } else {
            return true;
        }
    }

    public String toString() {
        return "InvalidFileUploadResponse";
    }

    public int hashCode() {
        return 959056284;
    }

    public InvalidFileUploadResponseError(String message) {
        super(message);
    }
}
