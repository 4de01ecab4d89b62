/*
 * Carries a request ID plus an optional artifact ID and optional error.
 */
package app.model

data class ArtifactPrepareControlResponse(
    val requestID: String,
    val artifactID: String?,
    val error: String?,
)
