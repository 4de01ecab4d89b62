package app.session2;

/**
 * Immutable value of two long counters and two flags, compared and hashed field by field.
 */
public final class VmResourceHead {
    public final long generation;
    public final long revision;
    public final boolean complete;
    public final boolean deleted;

    public VmResourceHead(long generation, long revision, boolean complete, boolean deleted) {
        this.generation = generation;
        this.revision = revision;
        this.complete = complete;
        this.deleted = deleted;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        VmResourceHead that = other instanceof VmResourceHead ? (VmResourceHead) other : null;
        return that != null
                && this.generation == that.generation
                && this.revision == that.revision
                && this.complete == that.complete
                && this.deleted == that.deleted;
    }

    public final int hashCode() {
        int hash = Long.hashCode(this.generation);
        // The hash is ((h(generation)*31 + h(revision))*31 + h(complete))*31 + h(deleted). For
        // example, 0, 0, false, false gives (0*31 + 1237)*31 + 1237 = 39584.
        hash = (hash * 31 + Long.hashCode(this.revision)) * 31;
        // Boolean.hashCode gives 1231 for true and 1237 for false, so flipping either flag always
        // changes the hash.
        hash = (hash + Boolean.hashCode(this.complete)) * 31;
        return Boolean.hashCode(this.deleted) + hash;
    }

    public final String toString() {
        return "VmResourceHead(generation=" + this.generation
                + ", revision=" + this.revision
                + ", complete=" + this.complete
                + ", deleted=" + this.deleted + ")";
    }
}
