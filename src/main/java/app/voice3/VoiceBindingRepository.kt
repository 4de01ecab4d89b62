/*
 * Repository source described by URL and type, with an optional revision.
 */
package app.voice3

data class VoiceBindingRepository(
    val url: String,
    val revision: String?,
    val type: String,
)
