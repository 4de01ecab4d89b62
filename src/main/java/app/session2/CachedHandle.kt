/*
 * Holds an artifact ID and its captured modification time, which may be null.
 */
package app.session2

data class CachedHandle(
    val artifactID: String,
    val capturedMtime: Long?,
) {
    override fun toString(): String = "CachedHandle(artifactID=$artifactID, capturedMtime=$capturedMtime)"
}
