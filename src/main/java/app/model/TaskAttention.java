/*
 * Immutable value of a request id, a raw list of actions and a long expiresAt, compared and hashed
 * over all three. The list is stored by reference, so changing it later changes equality and hash.
 * hashCode throws NullPointerException if requestId or actions is null.
 */
package app.model;

import java.util.ArrayList;

public final class TaskAttention {
    public final String requestId;
    public final ArrayList actions;
    public final long expiresAt;

    /**
     * Takes expiresAt first, unlike field order, so callers pass (expiresAt, requestId, actions).
     */
    public TaskAttention(long expiresAt, String requestId, ArrayList actions) {
        this.requestId = requestId;
        this.actions = actions;
        this.expiresAt = expiresAt;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TaskAttention)) return false;
        TaskAttention typedOther = (TaskAttention) other;
        if (!this.requestId.equals(typedOther.requestId)) return false;
        if (!this.actions.equals(typedOther.actions)) return false;
        return this.expiresAt == typedOther.expiresAt;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = result * 31 + this.requestId.hashCode();
        result = result * 31 + this.actions.hashCode();
        result = result * 31 + Long.hashCode(this.expiresAt);
        return result;
    }

    @Override
    public String toString() {
        return "TaskAttention(requestId=" + requestId + ", actions=" + actions + ", expiresAt=" + expiresAt + ")";
    }
}
