package app.liveactivity

/**
 * Immutable report value; copies compare by all four fields.
 */
data class ClientActivityReport(
    val state: SessionController,
    val lastSequence: Long,
    val provider: CredentialSnapshot,
    val reason: SsoWebHost,
)
