/*
 * Pairs a non-null role string with its non-null text.
 */
package app.voice3

data class VoiceRecentContext(
    val role: String,
    val text: String,
)
