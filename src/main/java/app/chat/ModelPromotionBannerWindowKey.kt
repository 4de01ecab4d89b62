/*
 * Holds a banner window's timezone, start and end; equality compares all three.
 */
package app.chat

internal data class ModelPromotionBannerWindowKey(
    val timezone: String,
    val windowStart: String,
    val windowEnd: String
)
