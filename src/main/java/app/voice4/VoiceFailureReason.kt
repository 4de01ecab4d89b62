package app.voice4

/** Why a voice session failed, with the value the analytics event carries. */
enum class VoiceFailureReason(val value: String) {
    /** The server did not start a response in time. */
    SERVER("server"),
}
