/*
 * Carries a conversation composer's text, drafts and status flags. Text input and focus enabling
 * default to isComposerEnabled unless given separately, and initial input focus is requested by
 * default.
 */
package app.chat

data class ConversationComposerInput(
    val messageText: String,
    val imageDrafts: List<Any?>,
    val fileDrafts: List<Any?>,
    val isComposerEnabled: Boolean,
    val isSendEnabled: Boolean,
    val isSending: Boolean,
    val disabledPlaceholderText: String?,
    val placeholderText: String? = null,
    val isWorkerBusy: Boolean = false,
    val supportsQueue: Boolean = false,
    val isQueueEditing: Boolean = false,
    val isInterrupting: Boolean = false,
    val isTextInputEnabled: Boolean = isComposerEnabled,
    val isTextInputFocusEnabled: Boolean = isComposerEnabled,
    val requestsInitialInputFocus: Boolean = true,
    val keepKeyboardOpen: Boolean = false,
)
