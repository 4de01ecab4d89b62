/*
 * Pairs an HTTP status code with a non-null response body string.
 */
package app.voice3

data class VoiceHttpResponse(
    val code: Int,
    val body: String,
)
