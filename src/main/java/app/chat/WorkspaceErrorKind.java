/*
 * Seven workspace failure kinds, from an unavailable model to an offline environment.
 */
package app.chat;

public enum WorkspaceErrorKind {
    MODEL_UNAVAILABLE,
    FILE_CAPABILITY_CONFLICT,
    IDE_PROJECT_MISSING,
    WORKSPACE_REMOVED,
    WORKSPACE_CREATION_DISABLED,
    LOCAL_WORKSPACE_MISSING,
    ENVIRONMENT_OFFLINE
}
