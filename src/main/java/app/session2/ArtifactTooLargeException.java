/*
 * Exception for an artifact whose declared size exceeds a limit. Both numbers are kept as fields
 * and built into the message, and equality and hashing depend only on those two values.
 */
package app.session2;

import app.bridge.StringFormatter;

public final class ArtifactTooLargeException extends MessageException {
    public final long declaredBytes;
    public final long limitBytes;

    public ArtifactTooLargeException(long declaredBytes, long limitBytes) {
        super(StringFormatter.beginWithLong("Artifact too large to preview: ",
            " > ", declaredBytes).append(limitBytes).toString());
        this.declaredBytes = declaredBytes;
        this.limitBytes = limitBytes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The message and stack trace are ignored, so two failures with the same sizes compare
        // equal.
        if (!(o instanceof ArtifactTooLargeException)) return false;
        ArtifactTooLargeException that = (ArtifactTooLargeException) o;
        if (declaredBytes != that.declaredBytes) return false;
        return limitBytes == that.limitBytes;
    }

    @Override
    public int hashCode() {
        int result = Long.hashCode(declaredBytes);
        result = 31 * result + Long.hashCode(limitBytes);
        return result;
    }

    @Override
    public String toString() {
        // Gives a field dump that is separate from the message passed to the superclass.
        return StringFormatter.appendLongSuffix(StringFormatter.beginWithLong("ArtifactTooLarge(declaredBytes=", ", limitBytes=", declaredBytes), ")", limitBytes);
    }
}
