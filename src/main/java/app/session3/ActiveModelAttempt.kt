package app.session3

/**
 * id identifies this attempt; hiddenModelId has no default, unlike requestID.
 */
data class ActiveModelAttempt(
    val id: Long,
    val targetModelId: String,
    val sessionID: String?,
    val requestID: String? = null,
    val previousModelId: String? = null,
    val kind: ModelSwitchKind = ModelSwitchKind.MANUAL,
    val hiddenModelId: String?,
)
