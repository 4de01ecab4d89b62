package app.session3

import app.model.Approval
import app.model.ApprovalBlock
import app.model.ApprovalKind
import app.model.ApprovalStatus
import app.model.Message2
import app.model.MessageRole
import app.model.PermissionDecision
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Test

class FilterPendingMessagesTest {
    private fun approval(id: String, status: ApprovalStatus, decision: PermissionDecision? = null) =
        ApprovalBlock(Approval(id, "req-$id", "Run command", null, status, ApprovalKind.EXECUTION, selectedOption = decision))

    // Only statuses whose approval is in the messages, still PENDING and without a decision are kept,
    // in the order of the status map.
    @Test
    fun keepsOnlyUndecidedPendingApprovals() {
        val message = Message2(
            "m1", MessageRole.ASSISTANT, "agent",
            listOf(
                approval("a", ApprovalStatus.PENDING),
                approval("b", ApprovalStatus.APPROVED),
                approval("c", ApprovalStatus.PENDING, PermissionDecision.CancelDecision),
                approval("d", ApprovalStatus.PENDING),
            ),
            Instant.EPOCH,
        )
        val statuses = linkedMapOf("d" to "waiting", "a" to "waiting", "b" to "waiting", "c" to "waiting", "x" to "waiting")

        val pending = FilterPendingMessages(listOf(message), statuses, null).invoke(null, null)

        assertEquals(listOf("d", "a"), (pending as Map<*, *>).keys.toList())
    }
}
