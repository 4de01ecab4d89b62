/*
 * Paging input that carries only a start offset; the page size is the constant LIMIT, the same for
 * every instance.
 */
package app.model;

/**
 * Artifact paging input.
 */
public final class ArtifactPage {
    /** Start offset. */
    public final int offset;
    /** Page size. */
    public static final int LIMIT = 20;

    public ArtifactPage(int offset) {
        this.offset = offset;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ArtifactPage)) return false;
        ArtifactPage other = (ArtifactPage) obj;
        return this.offset == other.offset;
    }

    @Override
    public int hashCode() {
        // LIMIT is identical everywhere, so mixing it in shifts every hash alike; two pages differ
        // in hash and equality only by offset.
        int result = Integer.hashCode(offset);
        result = 31 * result + Integer.hashCode(LIMIT);
        return result;
    }

    @Override
    public String toString() {
        // The limit is written as a literal here, so this text must change along with LIMIT.
        return "ArtifactPage(offset=" + offset + ", limit=20)";
    }
}
