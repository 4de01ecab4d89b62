/*
 * Pairs a local file with a flag saying whether it is fresh.
 */
package app.model

data class ArtifactCachedFile(
    val file: ArtifactLocalFile,
    val isFresh: Boolean,
)
