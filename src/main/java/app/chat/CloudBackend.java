/*
 * Singleton item source whose scope is ScopeStateOverride. Every CloudBackend compares equal,
 * hashes to one constant and prints as "Cloud".
 */
package app.chat;

import app.chat.ItemSource;
import app.model.SessionScope;
import app.model.ScopeStateOverride;

public final class CloudBackend implements ItemSource {
    public static final CloudBackend INSTANCE = new CloudBackend();

    @Override
    public SessionScope getSource() {
        // Returns the shared override scope object, not a new one per call.
        return ScopeStateOverride.INSTANCE;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CloudBackend)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Fixed constant, consistent with equals treating every instance as equal.
        return 429817055;
    }

    @Override
    public String toString() {
        return "Cloud";
    }
}
