package app.chat

/**
 * One turn of a conversation's message window: a message of the thread (the window is the
 * thread's messages, as [app.model.ConversationThread.withMessages] replaces it).
 */
typealias ConversationTurn = app.model.Message
