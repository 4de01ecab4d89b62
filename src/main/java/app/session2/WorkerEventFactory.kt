package app.session2

import app.model.ApprovalBlock
import app.model.ApprovalKind
import app.model.ApprovalStatus
import app.model.Approval
import app.model.Message2
import app.model.MessageRole
import app.cytalio.ColumnLists
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.UUID
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine context key of [MessageIdContext]; also builds worker message fixtures.
 */
class WorkerEventFactory : CoroutineContext.Key<MessageIdContext> {
    /**
     * Fixture builders for worker messages; the id must be a valid UUID string or UUID.fromString
     * throws.
     */
    companion object {
        /**
         * Creates an assistant message holding a pending edit approval.
         */
        fun createPendingEdit(id: String, requestId: String, path: String, detail: String, timestamp: Instant): Message2 {
            // The approval uses the request ID as both its id and requestID and starts pending.
            val pending = ColumnLists.of(
                ApprovalBlock(approval = Approval(id = requestId, requestID = requestId, title = "Edit $path", detail = detail, status = ApprovalStatus.PENDING, kind = ApprovalKind.GENERIC, toolName = "Write"))
            )
            return Message2(
                messageId = UUID.fromString(id).toString(),
                role = MessageRole.ASSISTANT,
                author = "Worker",
                content = pending,
                createdAt = timestamp
            )
        }

        /**
         * Builds an instant in April 2026 in the system time zone.
         */
        fun instantOf(day: Int, hour: Int, minute: Int): Instant =
            LocalDateTime.of(2026, 4, day, hour, minute).atZone(ZoneId.systemDefault()).toInstant()
    }
}
