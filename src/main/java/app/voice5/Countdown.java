/*
 * Value type for a countdown result that holds the seconds left. Equality, hashing and text form
 * all come from that one int.
 */
package app.voice5;

import app.startup2.TextUtils2;

public final class Countdown implements ApiResult {
    public final int secondsRemaining;

    public Countdown(int secondsRemaining) {
        this.secondsRemaining = secondsRemaining;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // instanceof is also false for null, so equals(null) returns false.
        if (!(object instanceof Countdown)) {
            return false;
        }
        Countdown other = (Countdown) object;
        return this.secondsRemaining == other.secondsRemaining;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.secondsRemaining);
    }

    @Override
    public final String toString() {
        // Builds the text from the seconds count, placed between a fixed prefix and a closing
        // parenthesis.
        return TextUtils2.INSTANCE.joinWithInt(this.secondsRemaining, "Countdown(secondsRemaining=", ")");
    }
}
