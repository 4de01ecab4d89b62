/*
 * Pairs a URL with a grant string and an optional expiry instant.
 */
package app.model

import java.time.Instant

data class SandboxPreviewGrant(
    val url: String,
    val grant: String,
    val expiresAt: Instant?,
)
