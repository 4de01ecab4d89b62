/*
 * Immutable value pairing an index with a cycle count. Equality and hashing use both fields, so
 * two keys match only when both are equal, and toString labels it QbotSetupAvatarPlayback.
 */
package app.cytalio;

public final class PlaybackKey {
    public final int index;
    public final long cycle;

    public PlaybackKey(int i, long j) {
        this.index = i;
        this.cycle = j;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaybackKey)) {
            return false;
        }
        PlaybackKey playbackKey = (PlaybackKey) obj;
        return this.index == playbackKey.index && this.cycle == playbackKey.cycle;
    }

    @Override
    public int hashCode() {
        // Uses the usual multiplier 31. For example, index 2 and cycle 5 give 2*31 + 5 = 67.
        return (Integer.hashCode(this.index) * 31) + Long.hashCode(this.cycle);
    }

    @Override
    public String toString() {
        return "QbotSetupAvatarPlayback(index=" + this.index + ", cycle=" + this.cycle + ')';
    }
}
