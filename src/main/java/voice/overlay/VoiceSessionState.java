/*
 * Value that the voice notification is built from: mute flag, start time and capture suspension.
 * equals and hashCode use all three fields, so snapshots with equal values compare equal.
 */
package voice.overlay;

public final class VoiceSessionState {
    public final boolean isMuted;
    public final long startedAtElapsedMillis;
    public final boolean isCaptureSuspended;

    /**
     * Parameter order is time, muted, suspended, unlike the field order; callers must follow it.
     */
    public VoiceSessionState(long startedAtElapsedMillis, boolean isMuted, boolean captureSuspended) {
        this.isMuted = isMuted;
        this.startedAtElapsedMillis = startedAtElapsedMillis;
        this.isCaptureSuspended = captureSuspended;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof VoiceSessionState)) return false;
        VoiceSessionState rhs = (VoiceSessionState) other;
        if (isMuted != rhs.isMuted) return false;
        if (startedAtElapsedMillis != rhs.startedAtElapsedMillis) return false;
        if (isCaptureSuspended != rhs.isCaptureSuspended) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Computes ((muted*31)+time)*31+suspended; for example muted=false, time=0, suspended=true
        // gives (1237*31)*31+1231 = 1189988.
        int result = (Boolean.hashCode(isMuted) * 31 + Long.hashCode(startedAtElapsedMillis)) * 31;
        return Boolean.hashCode(isCaptureSuspended) + result;
    }

    @Override
    public String toString() {
        return "RealtimeVoiceNotificationContent(isMuted=" + isMuted + ", startedAtElapsedMillis=" + startedAtElapsedMillis + ", isCaptureSuspended=" + isCaptureSuspended + ")";
    }

}
