package app.voice6

/**
 * What the voice history composer offers: whether it shows, takes input, can send, and offers voice.
 */
data class ComposerVisibility(
    val composerVisible: Boolean,
    val interactive: Boolean,
    val canSend: Boolean,
    val voiceAvailable: Boolean,
)
