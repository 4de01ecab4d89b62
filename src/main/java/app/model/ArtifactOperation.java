package app.model;

/**
 * Artifact operations.
 */
public enum ArtifactOperation {
    /** List artifacts. */
    LIST,
    /** Get artifact content. */
    GET
}
