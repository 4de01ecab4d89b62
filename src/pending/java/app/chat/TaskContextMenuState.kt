package app.chat

import app.model.ConversationThread

/**
 * Holds the thread a context menu was opened for and the row bounds used to place it.
 */
data class TaskContextMenuState(
    val thread: ConversationThread,
    val rowBoundsInRoot: W1.k_2,
    val background: h1.e_2?,
    val cloudAutomationId: String?,
)
