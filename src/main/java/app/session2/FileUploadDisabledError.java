/*
 * A single shared instance signals that file upload is turned off. equals matches any instance of
 * the type, toString returns a short tag instead of the message, and the constant hashCode stays
 * consistent with equals.
 */
package app.session2;

public final class FileUploadDisabledError extends MessageException {
    public static final FileUploadDisabledError INSTANCE = new FileUploadDisabledError("File upload is disabled.");

    public boolean equals(Object other) {
        if (this != other) {
            return other instanceof FileUploadDisabledError;
        } else {
            return true;
        }
    }

    public String toString() {
        return "FileUploadDisabled";
    }

    public int hashCode() {
        return 685705426;
    }

    public FileUploadDisabledError(String message) {
        super(message);
    }
}
