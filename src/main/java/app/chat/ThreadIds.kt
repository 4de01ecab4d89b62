package app.chat

import app.model.ConversationThread

/**
 * The thread's id under the names the chat code reads it by (names.tsv: ConversationThread
 * `.threadId` and `.sessionId` are `.id`).
 */
val ConversationThread.threadId: String
    get() = id

val ConversationThread.sessionId: String
    get() = id
