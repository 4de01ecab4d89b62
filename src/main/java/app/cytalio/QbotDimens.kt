package app.cytalio

/** The qbot conversation's base sizes, in dp, that its effects (PausedItemReset, ConditionalStopSuspend) read. */
object QbotDimens {
    @JvmField val baseSize: Float = 16f
    @JvmField val spacing: Float = 8f
}
