package app.cytalio.ui

import app.model.Message2

// Written from DiffEventsJob (its QbotUiHelpers calls; that name is a file facade of dialogs).
/** Picks a conversation window's target message and the messages around it (guesses). */
object QbotWindowHelpers {
    /** The last of [messages] whose id is among [keys], or null. */
    fun findMessageByKey(keys: List<String>?, messages: List<Message2>): Message2? =
        keys?.let { k -> messages.lastOrNull { it.messageId in k } }

    /**
     * The messages from [selectedMessage] on (all when it is null), at most [widGetBudget] of them, the
     * [preferredMessageIds] kept beyond the budget; [cursor] is not read.
     */
    fun selectMessagesWithinBudget(
        messages: List<Message2>,
        selectedMessage: Message2?,
        widGetBudget: Int,
        preferredMessageIds: Set<String>,
        cursor: Int?,
    ): List<Message2> {
        val start = selectedMessage?.let { s -> messages.indexOfFirst { it.messageId == s.messageId } }?.coerceAtLeast(0) ?: 0
        val from = messages.subList(start, messages.size)
        val kept = from.take(widGetBudget.coerceAtLeast(0))
        return kept + from.drop(kept.size).filter { it.messageId in preferredMessageIds }
    }
}
