/*
 * Locates an entry by an optional timeline order, timestamp and sequence number.
 */
package app.model

import java.time.Instant

data class Position(
    val timelineOrder: String?,
    val sourceTimestamp: Instant?,
    val sequenceNumber: Int?,
)
