package app.model

import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ConversationTimelineOrderingTest {
    private fun msg(id: String, role: MessageRole, seq: Int? = null, order: String? = null, type: String? = null, target: String? = null) =
        Message2(id, role, "a", emptyList(), Instant.EPOCH, semanticType = type, sequenceNumber = seq, timelineOrder = order, interruptTarget = target)

    @Test
    fun interruptMovesBeforeTheUserMessageAfterItsTarget() {
        val interrupt = msg("i", MessageRole.SYSTEM, type = "system.interrupt", target = "u1")
        val ordered = ConversationTimelineOrdering.reorderMessages(
            listOf(msg("u1", MessageRole.USER), msg("a1", MessageRole.ASSISTANT), msg("u2", MessageRole.USER), interrupt),
        )
        assertEquals(listOf("u1", "a1", "i", "u2"), ordered.map { it.messageId })
    }

    @Test
    fun metadataUpdateReordersByTimelineOrderAndIgnoresUnknownTargets() {
        val messages = listOf(msg("m1", MessageRole.USER, 1), msg("m2", MessageRole.ASSISTANT, 2, "0000000002"))
        val result = ConversationTimelineOrdering.apply(
            messages, ConversationTimelineMetadataUpdate("0000000003", null, null, "m1", null),
        )!!
        assertEquals(listOf("m2", "m1"), result.messages.map { it.messageId })
        assertEquals("0000000003", result.updatedMessage.timelineOrder)
        assertNull(ConversationTimelineOrdering.apply(messages, ConversationTimelineMetadataUpdate("1", null, null, "x", "y")))
        assertNull(ConversationTimelineOrdering.normalizeTimelineOrder("12"))
    }
}
