package app.chat

import app.model.ConversationThread

/** A listed thread's update: the list states map their threads through it (StateMapper). */
fun interface ItemMapper {
    operator fun invoke(thread: ConversationThread): ConversationThread
}
