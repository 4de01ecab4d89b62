package app.realtime

/**
 * What a realtime voice response carries: audio with its transcript, or text alone (sent as
 * "audio"/"text" in the session's response settings).
 */
enum class ResponseMode {
    AUDIO_AND_TEXT,
    TEXT_ONLY,
}
