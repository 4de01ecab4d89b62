/*
 * Holds one audit artifact's resource id, filename and optional byte size.
 */
package app.audit

data class AuditArtifact(
    val resourceId: String,
    val filename: String,
    val sizeBytes: Long?,
)
