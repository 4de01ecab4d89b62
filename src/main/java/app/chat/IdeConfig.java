/*
 * Singleton item source whose source is always the read-only scope state. Any two instances
 * compare equal, share one fixed hash code, and print as Ide.
 */
package app.chat;

import app.model.ScopeStateReadOnly;
import app.model.SessionScope;

public final class IdeConfig implements ItemSource {
    public static final IdeConfig INSTANCE = new IdeConfig();

    @Override
    public final SessionScope getSource() {
        return ScopeStateReadOnly.INSTANCE;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof IdeConfig)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The constant hash agrees with equals, which treats every instance as equal.
        return 67491796;
    }

    @Override
    public final String toString() {
        return "Ide";
    }
}
