package app.session2

import app.model.ApprovalKind
import app.model.ApprovalStatus
import app.model.PermissionDecision
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApprovalCardParserTest {
    @Test
    fun nestedStatusWinsAndOptionsAreDeduplicatedWithHumanizedLabels() {
        val card = mapOf(
            "status" to "pending",
            "approval" to mapOf("status" to "Approved"),
            "request_id" to "r1",
            "request" to mapOf(
                "details" to mapOf("command" to "ls", "toolName" to "Bash"),
                "options" to listOf(
                    mapOf("outcome" to "allow_always"),
                    mapOf("outcome" to "reject", "name" to "No"),
                    mapOf("outcome" to "allow_always"),
                    mapOf("name" to "no outcome"),
                ),
            ),
        )
        val approval = ApprovalCardParser.parseApprovalCard(card, null, "s1", 3, "approval")!!
        assertEquals(ApprovalStatus.APPROVED, approval.status)
        assertEquals(ApprovalKind.EXECUTION, approval.kind)
        assertEquals("r1", approval.requestID)
        assertEquals(
            listOf(
                PermissionDecision.Custom("allow_always", "Allow Always", true, emptyMap()),
                PermissionDecision.Custom("reject", "No", false, emptyMap()),
            ),
            ApprovalCardParser.parseOptions(card),
        )
        // Cron permission requests are not shown as cards.
        assertNull(ApprovalCardParser.parseApprovalCard(mapOf("tool_name" to "alnevio_cron"), "r2", "s1", null, null))
    }

    @Test
    fun timestampsNeedAnOffset() {
        assertEquals(Instant.parse("2024-01-02T01:04:05.123Z"), ApprovalCardParser.parseTimestamp("2024-01-02T03:04:05.123+02:00"))
        val error = assertThrows(TimestampParseException::class.java) { ApprovalCardParser.parseTimestamp("2024-01-02T03:04:05") }
        assertEquals("2024-01-02T03:04:05", error.text)
    }
}
