/*
 * Singleton Failed voice input state; all FailedState objects are equal, so hashCode returns one
 * fixed constant to match equals.
 */
package app.session3;

public final class FailedState extends VoiceInputState {
    public static final FailedState instance = new FailedState();

    @Override
    public String toString() {
        return "Failed";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FailedState)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return -1428433285;
    }
}
