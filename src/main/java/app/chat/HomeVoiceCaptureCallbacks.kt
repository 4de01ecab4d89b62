/*
 * Groups audio, level and error handlers with an optional byte callback.
 */
package app.chat

data class HomeVoiceCaptureCallbacks(
    val audio: AudioCaptureHandler,
    val level: AudioLevelHandler,
    val error: CaptureErrorHandler,
    val bloomAudio: ((ByteArray) -> Unit)?,
)
