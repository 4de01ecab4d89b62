package app.model

/** State of an artifact upload. */
enum class ArtifactStatus {
    PREPARED,
    CLOUD_PATH_PRESIGN,
    CHANGED,
}
