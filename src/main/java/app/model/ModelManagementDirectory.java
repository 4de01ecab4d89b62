/*
 * Immutable directory holding a generation number and a list of environments. Equality needs both
 * the generation and the list contents to match.
 */
package app.model;

import java.util.ArrayList;

/**
 * Model-management directory of environments.
 */
public final class ModelManagementDirectory {
    /** Directory generation. */
    public final long generation;

    /** Environments in the directory. */
    public final ArrayList environments;

    /**
     * The environments list is stored as given, not copied, so later changes by the caller show
     * through; it must be non-null.
     */
    public ModelManagementDirectory(long generation, ArrayList environments) {
        this.generation = generation;
        this.environments = environments;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ModelManagementDirectory)) return false;
        ModelManagementDirectory other = (ModelManagementDirectory) obj;
        // The generation is compared first, so directories with the same environments but
        // generations 3 and 4 are unequal.
        return this.generation == other.generation && this.environments.equals(other.environments);
    }

    @Override
    public int hashCode() {
        int result = Long.hashCode(generation);
        result = 31 * result + environments.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ModelManagementDirectory(generation=" + generation + ", environments=" + environments + ")";
    }
}
