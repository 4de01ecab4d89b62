/*
 * Value key built from scope hash, generation, session ID and source path, compared on all four.
 */
package app.session2

internal data class ArtifactFlightKey(
    val scopeHash: String,
    val generation: Long,
    val sessionID: String,
    val sourcePath: String
)
