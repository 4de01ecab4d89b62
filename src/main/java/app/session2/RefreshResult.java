/*
 * Immutable result of an environment refresh: the environment list, whether it was discarded, and
 * the generation it belongs to, with value equality over all three fields.
 */
package app.session2;

import app.bridge.StringFormatter;

import java.util.List;

public final class RefreshResult {
    public final List environments;
    public final boolean discarded;
    public final long generation;


    public RefreshResult(List environments, boolean discarded, long generation) {
        this.environments = environments;
        this.discarded = discarded;
        this.generation = generation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RefreshResult)) return false;
        RefreshResult that = (RefreshResult) o;
        if (!environments.equals(that.environments)) return false;
        if (discarded != that.discarded) return false;
        return generation == that.generation;
    }

    @Override
    public int hashCode() {
        // Combines list, flag and generation with the 31 multiplier, so results that are equal
        // under equals hash alike.
        int result = (environments.hashCode() * 31 + Boolean.hashCode(discarded)) * 31;
        return Long.hashCode(generation) + result;
    }

    @Override
    public String toString() {
        // Renders all three fields in declaration order.
        return StringFormatter.appendLongSuffix(StringFormatter.beginWithObjectAndBoolean("RefreshResult(environments=", environments, ", discarded=", discarded, ", generation="), ")", generation);
    }

}
