/*
 * Ready voice input state carrying whether input should complete; two ReadyState objects are equal
 * exactly when that flag matches.
 */
package app.session3;

public final class ReadyState extends VoiceInputState {
    public final boolean shouldComplete;

    public ReadyState(boolean shouldComplete) {
        this.shouldComplete = shouldComplete;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ReadyState)) return false;
        ReadyState that = (ReadyState) other;
        return shouldComplete == that.shouldComplete;
    }

    @Override
    public int hashCode() {
        // Ready(true) hashes to 1231 and Ready(false) to 1237.
        return Boolean.hashCode(shouldComplete);
    }

    @Override
    public String toString() {
        return "Ready(shouldComplete=" + shouldComplete + ")";
    }
}
