/*
 * Immutable page of an artifact listing. It pairs the page's items with a flag for whether more
 * pages exist and the offset to ask for next, and gives value-based equality, hashing and text.
 */
package app.model;

import java.util.List;

/**
 * Artifact list result.
 */
public final class ArtifactListResult {
    /** Items in this page. */
    public final Object items;
    /** Whether another page exists. */
    public final boolean hasMore;
    /** Next page offset. */
    public final int nextOffset;

    /**
     * Parameter order differs from field order: offset first, then items, then the flag. Items
     * must be non-null, because equals and hashCode call its methods directly.
     */
    public ArtifactListResult(int nextOffset, List items, boolean hasMore) {
        this.items = items;
        this.hasMore = hasMore;
        this.nextOffset = nextOffset;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ArtifactListResult)) return false;
        ArtifactListResult other = (ArtifactListResult) obj;
        // Items compare by List equality, so two results holding equal elements in the same order
        // match even when they are different list objects.
        return this.items.equals(other.items)
                && this.hasMore == other.hasMore
                && this.nextOffset == other.nextOffset;
    }

    @Override
    public int hashCode() {
        int result = items.hashCode();
        result = 31 * result + Boolean.hashCode(hasMore);
        result = 31 * result + Integer.hashCode(nextOffset);
        return result;
    }

    @Override
    public String toString() {
        return "ArtifactListResult(items=" + items + ", hasMore=" + hasMore + ", nextOffset=" + nextOffset + ")";
    }
}
