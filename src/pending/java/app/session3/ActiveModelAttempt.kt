package app.session3

/**
 * revision identifies this attempt; sourceModelID has no default, unlike requestID.
 */
internal data class ActiveModelAttempt(
    val revision: Long,
    val modelID: String,
    val sessionID: String?,
    val requestID: String? = null,
    val displayModelIDBeforeSwitch: String? = null,
    val kind: ModelSwitchKind = ModelSwitchKind.MANUAL,
    val sourceModelID: String?,
)
