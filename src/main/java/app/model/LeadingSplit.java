/*
 * Immutable pair of lists, tools and trailing, with equality, hashing and text over both.
 */
package app.model;

import java.util.ArrayList;

/**
 * Leading tool blocks and the blocks that follow them.
 */
public final class LeadingSplit {
    public final ArrayList tools;
    public final ArrayList trailing;

    /**
     * Both lists are stored as given, not copied, and must be non-null for equals and hashCode to
     * work.
     */
    public LeadingSplit(ArrayList tools, ArrayList trailing) {
        this.tools = tools;
        this.trailing = trailing;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof LeadingSplit)) return false;
        LeadingSplit other = (LeadingSplit) obj;
        // Lists compare element by element in order, so moving one block from tools to trailing
        // makes the splits unequal.
        return this.tools.equals(other.tools)
                && this.trailing.equals(other.trailing);
    }

    @Override
    public int hashCode() {
        int result = tools.hashCode();
        result = 31 * result + trailing.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "LeadingSplit(tools=" + tools + ", trailing=" + trailing + ")";
    }
}
