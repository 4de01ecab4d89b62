/*
 * Holds three nullable position fields and copies them, in the same order, into an
 * ExecutionPositionSnapshot.
 */
package app.model

import java.time.Instant

/**
 * 对话执行位置状态 */
data class ConversationExecutionPosition(
  val sequenceNumber: Int?, val timelineOrder: String?, val sourceTimestamp: Instant?
) {
  fun toSnapshot(): ExecutionPositionSnapshot =
    ExecutionPositionSnapshot(sequenceNumber, timelineOrder, sourceTimestamp)
}
