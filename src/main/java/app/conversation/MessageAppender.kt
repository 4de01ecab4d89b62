package app.conversation

import app.model.Message

/** Adds a locally made message (such as a synthetic interrupt notice) of [semanticType] to the conversation. */
fun interface MessageAppender {
    fun append(message: Message, semanticType: String)
}
