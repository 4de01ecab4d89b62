package app.voice3

/** Who sent a voice message, as the history screen's role switch reads it. */
enum class SenderRole {
    USER,
    ASSISTANT,
    TOOL,
}
