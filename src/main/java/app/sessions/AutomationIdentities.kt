package app.sessions

/** Which backend resolves a batch of session identities: the cloud automation service or the remote devices. */
enum class MetadataBackend {
    QAS_CLOUD,
    REMOTE,
}

/**
 * The automation a session was started by: its [kind] ("cloud" or "local"), its id and, for a
 * local automation, the environment (device) it runs in.
 */
data class AutomationRef(
    val kind: String,
    val automationId: String,
    val environmentId: String? = null,
) {
    /** Resolved once it names an automation, and for a local one also its environment. */
    fun isResolved(): Boolean =
        automationId.isNotBlank() && (kind != "local" || !environmentId.isNullOrBlank())
}

/** One session of a resolved batch, with the automation it belongs to when it has one. */
data class SessionIdentity(
    val id: String,
    val automation: AutomationRef?,
)

/** The sessions a batch of session ids resolved to. */
data class AutomationListResult(
    val sessions: List<SessionIdentity>,
)
