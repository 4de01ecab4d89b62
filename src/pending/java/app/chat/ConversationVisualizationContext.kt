package app.chat

/**
 * Data class equality compares the callbacks too, so new lambda instances make contexts unequal.
 */
data class ConversationVisualizationContext(
    val sessionID: String,
    val artifacts: List<Any?>,
    val allowsTextInteraction: Boolean,
    val load: ApprovalSubmitFunction,
    val refresh: ActionCallback,
    val onInteraction: ActionCallback,
    val onResize: ValueCallback2<Any?>,
)
