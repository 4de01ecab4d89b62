/*
 * Stateless singleton ItemSource whose source scope is always ScopeNone.INSTANCE; equality is by
 * type, so every AllTasksFilter equals every other and all share one fixed hash code.
 */
package app.chat;

import app.model.ScopeNone;
import app.model.SessionScope;

public final class AllTasksFilter implements ItemSource {
    public static final AllTasksFilter INSTANCE = new AllTasksFilter();

    @Override
    public final SessionScope getSource() {
        return ScopeNone.INSTANCE;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else {
            return obj instanceof AllTasksFilter;
        }
    }

    @Override
    public final int hashCode() {
        return 2075383683;
    }

    @Override
    public final String toString() {
        return "AllTasks";
    }
}
