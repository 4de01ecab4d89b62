/*
 * Failure that records the list offset at which artifact pagination stopped making progress. The
 * offset is the only value used for equality, hashing and text, so two stalls at the same offset
 * are equal.
 */
package app.session2;

import app.startup2.TextUtils2;

public final class ArtifactListStalledException extends MessageException {
    public final int offset;

    public ArtifactListStalledException(int offset) {
        // For an offset of 50 the message ends with "offset 50.".
        super(TextUtils2.INSTANCE.joinWithInt(offset, "Artifact list pagination stalled at offset ", "."));
        this.offset = offset;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ArtifactListStalledException)) {
            return false;
        }
        ArtifactListStalledException artifactListStalledException = (ArtifactListStalledException) obj;
        return this.offset == artifactListStalledException.offset;
    }

    @Override
    public final int hashCode() {
        // The hash uses only the offset, which matches equals.
        return Integer.hashCode(this.offset);
    }

    @Override
    public final String toString() {
        // Gives a short debug form such as "ArtifactListPaginationStalled(offset=50)" instead of
        // the message text.
        return TextUtils2.INSTANCE.joinWithInt(this.offset, "ArtifactListPaginationStalled(offset=", ")");
    }
}
