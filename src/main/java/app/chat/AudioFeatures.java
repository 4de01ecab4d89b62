/*
 * Immutable pair of loudness and breath floats with value equality.
 */
package app.chat;

public final class AudioFeatures {
    public final float loudness;
    public final float breath;

    public AudioFeatures(float loudness, float breath) {
        this.loudness = loudness;
        this.breath = breath;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AudioFeatures)) {
            return false;
        }
        AudioFeatures features = (AudioFeatures) other;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f. This matches
        // Float.hashCode below, so equal objects hash alike.
        if (java.lang.Float.compare(this.loudness, features.loudness) == 0) {
            return (java.lang.Float.compare(this.breath, features.breath)) == 0;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the loudness hash plus the breath hash.
        return (java.lang.Float.hashCode(this.loudness) * 31) + java.lang.Float.hashCode(this.breath);
    }

    @Override
    public final String toString() {
        return "HoldToTalkAudioFeatures(loudness=" + this.loudness + ", breath=" + this.breath + ')';
    }
}
