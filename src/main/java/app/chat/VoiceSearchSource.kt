/*
 * Immutable title and URL pair with value equality.
 */
package app.chat

internal data class VoiceSearchSource(
    val title: String,
    val url: String,
)
