package app.model

import java.time.Instant

/** A saved copy of an execution position; every key may be absent. */
data class ExecutionPositionSnapshot(
    val sequenceNumber: Int?,
    val timelineOrder: String?,
    val sourceTimestamp: Instant?,
)
