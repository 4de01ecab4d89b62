/*
 * Shared singleton error with a fixed message about upload size. Equality is by type, so any two
 * FileTooLargeError objects are equal, and hashCode returns one constant to agree with that.
 */
package app.session2;

public final class FileTooLargeError extends MessageException {
    public static final FileTooLargeError INSTANCE = new FileTooLargeError("The file is too large to upload.");

    public boolean equals(Object other) {
        if (this != other) {
            return other instanceof FileTooLargeError;
        } else {
            return true;
        }
    }

    public String toString() {
        return "FileTooLarge";
    }

    public int hashCode() {
        return 1947858748;
    }

    public FileTooLargeError(String message) {
        super(message);
    }
}
