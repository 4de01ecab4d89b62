/*
 * Holds the newest and next sequence numbers, a more-pages flag and the messages.
 */
package app.session3

import app.model.ConversationStreamEvent

data class TailFingerprint(
    val newestSequenceNumber: Int?,
    val nextAfterSequenceNumber: Int?,
    val hasMore: Boolean,
    val messages: ArrayList<ConversationStreamEvent>,
)
