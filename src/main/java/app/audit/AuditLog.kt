package app.audit

/** Records audited file operations on a bot's artifacts for the user's organization. */
interface AuditLog {
    fun reportFileOperation(operation: ShareAction, accountId: String, botId: String, artifact: AuditArtifact)
}
