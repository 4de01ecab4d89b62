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
    DISABLED
}
