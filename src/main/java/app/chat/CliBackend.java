/*
 * Singleton item source whose scope is ScopeStateFallback. Every CliBackend compares equal, hashes
 * to one constant and prints as "Cli".
 */
package app.chat;

import app.chat.ItemSource;
import app.model.SessionScope;
import app.model.ScopeStateFallback;

public final class CliBackend implements ItemSource {
    public static final CliBackend INSTANCE = new CliBackend();

    @Override
    public SessionScope getSource() {
        // Returns the shared fallback scope object, not a new one per call.
        return ScopeStateFallback.INSTANCE;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CliBackend)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Fixed constant, consistent with equals treating every instance as equal.
        return 67486282;
    }

    @Override
    public String toString() {
        return "Cli";
    }
}
