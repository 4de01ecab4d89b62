package app.audit

/**
 * sizeBytes is nullable, so the size of an artifact may be unknown.
 */
data class QBotAuditArtifact(
    val resourceId: String,
    val filename: String,
    val sizeBytes: Long?,
)
