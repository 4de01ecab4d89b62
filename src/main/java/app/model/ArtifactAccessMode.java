package app.model;

/**
 * What a user may do with an artifact: the remote policy's "remote.artifacts.mode" (false is
 * VIEW_ONLY, true VIEW_AND_SHARE).
 */
public enum ArtifactAccessMode {
    /** Artifacts open for viewing only. */
    VIEW_ONLY,
    /** Artifacts can be viewed and shared. */
    VIEW_AND_SHARE,
    /** Artifacts are not opened. */
    DISABLED;

    /** Every level but {@link #DISABLED} lets an artifact be viewed. */
    public boolean canView() {
        return this != DISABLED;
    }

    /** A local artifact link opens in-app at every level but {@link #DISABLED}. */
    public boolean allowed() {
        return this != DISABLED;
    }

    /** Whether an artifact may leave the app (shared or saved): only at {@link #VIEW_AND_SHARE}. */
    public boolean isAvailable() {
        return this == VIEW_AND_SHARE;
    }
}
