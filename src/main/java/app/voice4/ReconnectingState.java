/*
 * Immutable LifecycleState carrying a reconnect attempt number; two instances are equal exactly
 * when their attempts match, and hashCode uses the same int.
 */
package app.voice4;

import app.startup2.TextUtils2;

public final class ReconnectingState implements LifecycleState {
    public final int attempt;

    public ReconnectingState(int attempt) {
        this.attempt = attempt;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof ReconnectingState) || this.attempt != ((ReconnectingState) other).attempt) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.attempt);
    }

    @Override
    public final String toString() {
        // Delegates formatting to joinWithInt with the attempt and the literal prefix and suffix.
        return TextUtils2.INSTANCE.joinWithInt(this.attempt, "Reconnecting(attempt=", ")");
    }
}
