package app.chat

import app.model.ConversationThread

/**
 * The thread's id under the names the chat code reads it by (names.tsv: ConversationThread
 * `.sessionId` is `.id`; `threadId` is the class's own member).
 */
val ConversationThread.sessionId: String
    get() = id
