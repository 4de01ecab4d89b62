package app.model

/** The conversation whose messages ChatMonitor.clearMessages clears (its ClearContinuation frame keeps it); the key it is stored under. */
data class ChatConversation(val conversationId: String)
