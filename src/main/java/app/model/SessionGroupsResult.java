/*
 * Immutable wrapper around a list of session groups; its equality, hash and text form all delegate
 * to that list.
 */
package app.model;

import java.util.List;

/**
 * Session groups result.
 */
public final class SessionGroupsResult {
    public final Object groups;

    /**
     * The list sits in an Object field, but equality still uses the list's own equals; a null list
     * would make equals and hashCode throw.
     */
    public SessionGroupsResult(List groups) {
        this.groups = groups;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SessionGroupsResult)) return false;
        SessionGroupsResult other = (SessionGroupsResult) obj;
        return this.groups.equals(other.groups);
    }

    @Override
    public int hashCode() {
        return groups.hashCode();
    }

    @Override
    public String toString() {
        return "SessionGroupsResult(groups=" + groups + ")";
    }
}
