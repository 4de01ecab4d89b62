package app.chat

// Written from ConversationContentLambda kind 1, its one reader (no file held it; the built ConversationComposerHostState
// holds none of these members): the composer host's state and callbacks that the composer bar is built from.
data class ComposerComposerHostState(
    val pendingAttachment: Any?,
    val attachments: List<Any?>,
    val activePanel: ComposerPanel?,
    val isSending: Boolean,
    val stopAvailable: Boolean,
    val isRunning: Boolean,
    val inputEnabled: Boolean,
    val showModelSelector: Boolean,
    val showModeSelector: Boolean,
    val voiceAvailable: Boolean,
    val voiceActive: Boolean,
    val onToggleActions: () -> Unit,
    val onDismissActions: () -> Unit,
    val onPrimaryAction: () -> Unit,
    val onSecondaryAction: () -> Unit,
    val onSend: () -> Unit,
    val onStop: () -> Unit,
    val onTextChange: (Any?) -> Unit,
    val onModeChange: (Any?) -> Unit,
)

/** The composer's open panel; kind 1 reads only the actions panel. */
enum class ComposerPanel { Actions }

/** The composer's speech-to-text state that the bar is handed (kind 1 reads no member). */
class SpeechToTextStore
