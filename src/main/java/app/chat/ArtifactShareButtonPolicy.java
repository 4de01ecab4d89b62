/*
 * Immutable value holding three flags for a share button: whether it is shown, whether it accepts
 * taps, and whether it is restricted. Equality, hashing and the text form all cover exactly these
 * three flags, so two policies with the same flags compare equal and can stand in for each other
 * as map keys.
 */
package app.chat;

public final class ArtifactShareButtonPolicy {

    public final boolean visible;

    public final boolean enabled;

    public final boolean restricted;

    public ArtifactShareButtonPolicy(boolean visible, boolean enabled, boolean restricted) {
        this.visible = visible;
        this.enabled = enabled;
        this.restricted = restricted;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ArtifactShareButtonPolicy)) {
            return false;
        }
        ArtifactShareButtonPolicy artifactShareButtonPolicy = (ArtifactShareButtonPolicy) other;
        // Equal only when all three flags match pairwise; any other type, and null, already
        // returned false above.
        if (this.visible == artifactShareButtonPolicy.visible && this.enabled == artifactShareButtonPolicy.enabled && this.restricted == artifactShareButtonPolicy.restricted) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the flags in field order with multiplier 31, so swapping the visible and
        // enabled values gives a different hash.
        int hash = (Boolean.hashCode(this.visible) * 31 + Boolean.hashCode(this.enabled)) * 31;
        return Boolean.hashCode(this.restricted) + hash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("ArtifactShareButtonPolicy(visible=");
        builder.append(this.visible);
        builder.append(", enabled=");
        builder.append(this.enabled);
        builder.append(", restricted=");
        builder.append(this.restricted);
        builder.append(")");
        return builder.toString();
    }
}
