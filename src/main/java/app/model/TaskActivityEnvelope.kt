/*
 * Versioned and sequenced activity message holding a stream phase, issue and expiry times, and
 * optional content, end reason, final state, dismissal time and fallback.
 */
package app.model

data class TaskActivityEnvelope(
  val schemaVersion: Int,
  val activityKind: String,
  val generationId: String,
  val operation: StreamPhase,
  val sequence: Long,
  val issuedAt: Long,
  val expiresAt: Long,
  val content: TaskActivityContent?,
  val endReason: TaskOutcome?,
  val finalState: TaskActivityContent?,
  val dismissAt: Long?,
  val fallback: OrdinaryFallback?,
)
