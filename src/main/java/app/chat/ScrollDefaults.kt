package app.chat

/**
 * The chat screen's scroll and layout defaults, in dp (callers convert them with the screen's density).
 */
object ScrollDefaults {
    /** The space between two composer slots. */
    @JvmField
    val defaultPadding: Float = 8f

    /** The gap kept beside the composer's row of slots. */
    @JvmField
    val spacing: Float = 12f
}
