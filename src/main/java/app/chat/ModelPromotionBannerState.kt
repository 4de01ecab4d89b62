package app.chat

/**
 * Wraps a single ModelPromotionCountdown as the state of a model promotion banner.
 */
internal data class ModelPromotionBannerState(
    val countdown: ModelPromotionCountdown,
)
