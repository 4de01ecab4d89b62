/*
 * Session failure for a refresh result that belongs to an earlier session, with a shared INSTANCE.
 * All instances are equal and share one hash, so a new object compares the same as INSTANCE.
 */
package app.session2;

public final class StaleGenerationException extends SessionFailure {
    public static final StaleGenerationException INSTANCE = new StaleGenerationException("Refresh result no longer belongs to the current session.");

    public StaleGenerationException(String str) {
        super(str);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StaleGenerationException)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The constant hash stays consistent with equals, which ignores the message.
        return -1290916733;
    }

    @Override
    public final String toString() {
        // Short debug text without the message.
        return "StaleGeneration";
    }
}
