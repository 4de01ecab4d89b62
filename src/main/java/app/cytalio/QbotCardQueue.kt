package app.cytalio

import kotlinx.coroutines.flow.Flow

/** The question cards' queue of a bot's conversation (QbotConversationViewModel.cardQueue): [poller] fires on each change. */
internal class QbotCardQueue(val poller: Flow<*>) {
    /** The card responses not sent yet, oldest first ([QbotConversationViewModel.flushCardQueue] sends them). */
    val pending = ArrayDeque<CardQueueEntry>()
}

/** A card response waiting to be sent: the card's item and its response event (written: the frame [ResumableCall] names it). */
class CardQueueEntry(val itemId: String, val body: String)
