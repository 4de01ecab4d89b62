/*
 * Holds one value snapshot: a conversation thread, the latest sequence number, the latest event
 * ID, the answered request IDs and whether to write an SSE log. equals, hashCode and toString all
 * cover the same five fields, so two snapshots with equal contents compare equal and hash alike.
 */
package app.session3

import app.model.ConversationThread
import app.startup2.TextUtils2

class CachePersistSnapshot(
    thread: ConversationThread,
    latestSequenceNumber: Int?,
    latestEventID: String?,
    answeredRequestIDs: Set<String>,
    shouldWriteSseLog: Boolean,
) {
    val thread: ConversationThread = thread

    val latestSequenceNumber: Int? = latestSequenceNumber

    val latestEventID: String? = latestEventID

    val answeredRequestIDs: Set<String> = answeredRequestIDs

    val shouldWriteSseLog: Boolean = shouldWriteSseLog

    override fun hashCode(): Int {
        // Null fields add 0, and each step multiplies by 31. TextUtils2.combineSetHash gets the
        // set, the running result and 31. The boolean's hash is added last, without a further
        // multiply.
        var result = this.thread.hashCode() * 31
        result = (result + (this.latestSequenceNumber?.hashCode() ?: 0)) * 31
        result = (result + (this.latestEventID?.hashCode() ?: 0)) * 31
        result = TextUtils2.combineSetHash(this.answeredRequestIDs, result, 31)
        return this.shouldWriteSseLog.hashCode() + result
    }

    override fun toString(): String =
        StringBuilder("CachePersistSnapshot(thread=")
            .append(this.thread)
            .append(", latestSequenceNumber=")
            .append(this.latestSequenceNumber)
            .append(", latestEventID=")
            .append(this.latestEventID)
            .append(", answeredRequestIDs=")
            .append(this.answeredRequestIDs)
            .append(", shouldWriteSseLog=")
            .append(this.shouldWriteSseLog)
            .append(")")
            .toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CachePersistSnapshot) return false
        if (this.thread != other.thread) return false
        if (this.latestSequenceNumber != other.latestSequenceNumber) return false
        if (this.latestEventID != other.latestEventID) return false
        // Set inequality compares contents, so the same IDs in a different set instance still
        // match.
        if (this.answeredRequestIDs != other.answeredRequestIDs) return false
        return this.shouldWriteSseLog == other.shouldWriteSseLog
    }
}
