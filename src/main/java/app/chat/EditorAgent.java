/*
 * Singleton item source whose source is always the waiting scope state. Equality is by type, so
 * any EditorAgent equals INSTANCE, and hashCode returns a fixed constant that stays consistent
 * with that equality.
 */
package app.chat;

import app.model.ScopeStateWaiting;
import app.model.SessionScope;

public final class EditorAgent implements ItemSource {

    public static final EditorAgent INSTANCE = new EditorAgent();

    @Override
    public SessionScope getSource() {
        return ScopeStateWaiting.INSTANCE;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof EditorAgent;
    }

    @Override
    public int hashCode() {
        return 915571906;
    }

    @Override
    public String toString() {
        return "EditorAgent";
    }
}
