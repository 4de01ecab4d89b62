/*
 * The outcome of an older-events upsert, the sequence numbers it compared and how many events it
 * wrote.
 */
package app.cache2

internal data class OlderEventsUpsertResult(
    val decision: StoreOutcome,
    val cachedOldestSequenceNumber: Int?,
    val incomingOldestSequenceNumber: Int?,
    val incomingNewestSequenceNumber: Int?,
    val writtenEventCount: Int,
)
