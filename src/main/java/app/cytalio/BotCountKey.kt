package app.cytalio

/**
 * Bot count reported for a scope.
 */
data class QbotBotCount(
    val scope: QbotBotCountScope,
    val total: Long?,
)
