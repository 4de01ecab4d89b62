/*
 * Session tag and artifact projection that carries a rejection reason.
 */
package app.session2

data class Rejected(
    val reason: String,
) : SessionTag, ArtifactProjection
