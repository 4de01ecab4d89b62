package app.voice3

/** Which list a batch of cached voice conversation rows came from. */
enum class VoiceRowSource {
    SESSION_LIST,
    VOICE_LIST,
}
