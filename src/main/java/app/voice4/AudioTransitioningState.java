/*
 * Immutable VoiceResult holding an active flag, with value-based equality, a matching hash and a
 * readable string form.
 */
package app.voice4;

public final class AudioTransitioningState implements VoiceResult {
    public final boolean active;

    public AudioTransitioningState(boolean active) {
        this.active = active;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof AudioTransitioningState) || this.active != ((AudioTransitioningState) other).active) {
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
        return "AudioTransitioning(active=" + this.active + ")";
    }
}
