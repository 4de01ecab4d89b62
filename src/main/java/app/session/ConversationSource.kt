package app.session

/**
 * Which list a cached voice conversation row was synced from: the session list, whose pin and
 * archive flags replace the cached ones, or the voice history list, which keeps them.
 */
enum class ConversationSource {
    SESSION_LIST,
    VOICE_LIST,
}
