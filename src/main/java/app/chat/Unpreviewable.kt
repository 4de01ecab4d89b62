package app.chat

/** Result for content that cannot be previewed, with the reason and the declared size. */
internal data class Unpreviewable(val reason: MemoryPressure, val declaredBytes: Long) : ArtifactDetailResult
