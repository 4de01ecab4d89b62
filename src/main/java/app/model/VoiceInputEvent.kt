package app.model

/** Events of one voice input session, from start to its end or cancellation. */
sealed interface VoiceInputEvent {
    data object StateChanged : VoiceInputEvent

    data class PartialTranscript(val text: String) : VoiceInputEvent

    data class FinalTranscript(val text: String) : VoiceInputEvent

    data class AudioLevel(val level: Float) : VoiceInputEvent

    data class Error(val message: String) : VoiceInputEvent

    data class Finished(val text: String) : VoiceInputEvent

    data object Cancelled : VoiceInputEvent
}
