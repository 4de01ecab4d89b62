package app.chat

import app.model.ConversationThread

/**
 * Threads with the latest activity first (OrderingComparator's thread order); threads with equal
 * activity keep their order.
 */
fun sortThreadsByActivity(threads: Iterable<ConversationThread>): List<ConversationThread> =
    threads.sortedByDescending { it.lastActivityAt }
