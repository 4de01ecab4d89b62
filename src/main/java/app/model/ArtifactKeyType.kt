package app.model

/** What an artifact version token is keyed on. */
enum class ArtifactKeyType {
    ARTIFACT_ID,
    MTIME_AND_SIZE,
}
