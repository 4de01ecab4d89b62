/*
 * Immutable VoiceResult carrying one enabled flag, compared by value, so two instances with the
 * same flag are equal and hash alike.
 */
package app.voice4;

public final class AudioEnabledState implements VoiceResult {
    public final boolean enabled;

    public AudioEnabledState(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AudioEnabledState)) {
            return false;
        }
        AudioEnabledState audioEnabledState = (AudioEnabledState) obj;
        return this.enabled == audioEnabledState.enabled;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return "AudioEnabled(enabled=" + this.enabled + ")";
    }
}
