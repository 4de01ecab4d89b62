/*
 * Immutable VoiceResult with one active flag; equality and hash come from that flag alone.
 */
package app.voice4;

public final class InterruptingState implements VoiceResult {
    public final boolean active;

    public InterruptingState(boolean active) {
        this.active = active;
    }

    @Override
    public final boolean equals(Object other) {
        // Unequal for null, for other types or for a different flag; the same instance is always
        // equal.
        if (this != other) {
            if (!(other instanceof InterruptingState) || this.active != ((InterruptingState) other).active) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.active);
    }

    @Override
    public final String toString() {
        return "Interrupting(active=" + this.active + ")";
    }
}
