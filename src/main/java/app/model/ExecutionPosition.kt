package app.model

import java.time.Instant

/** Where in the conversation something happened; every key may be absent. */
data class ExecutionPosition(
    val sequenceNumber: Int?,
    val timelineOrder: String?,
    val sourceTimestamp: Instant?,
)
