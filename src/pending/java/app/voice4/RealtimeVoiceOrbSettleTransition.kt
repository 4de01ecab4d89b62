package app.voice4

/**
 * Start parameters plus the center, scale and placement the orb ends at.
 */
internal data class RealtimeVoiceOrbSettleTransition(
    val start: ConversationRepository3,
    val targetCenterYDp: Float,
    val targetScale: Float,
    val targetDisplayMode: VoiceOrbPlacement,
)
