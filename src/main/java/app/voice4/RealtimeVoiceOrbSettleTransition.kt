/*
 * Describes one settle: where its easing starts, and the center Y, scale and placement it ends at.
 */
package app.voice4

import motion.EasingParams

internal data class RealtimeVoiceOrbSettleTransition(
    val start: EasingParams,
    val targetCenterYDp: Float,
    val targetScale: Float,
    val targetDisplayMode: VoiceOrbPlacement,
)
