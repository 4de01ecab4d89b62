package app.chat

/**
 * What loading an artifact's detail gave: the loaded content ([Loaded]), a file too large to
 * preview or too large for the memory left ([Unpreviewable]), or a failure with its message.
 */
sealed interface ArtifactDetailResult
