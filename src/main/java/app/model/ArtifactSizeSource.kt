package app.model

/** Where an artifact's byte count came from when its size was checked: the declared length, or none declared. */
enum class ArtifactSizeSource {
    CONTENT_LENGTH,
    UNKNOWN,
}
