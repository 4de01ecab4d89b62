package app.automation

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AutomationTemplateParserTest {
    private fun text(value: String) = mapOf("zh-CN" to value, "en-US" to value)

    private fun template(id: String, schedule: Map<String, Any?>) = mapOf(
        "id" to id,
        "name" to text("Daily report"),
        "description" to text("Sums up the day"),
        "instruction" to text("Write the report"),
        "outputMode" to "merged",
        "schedule" to schedule,
    )

    @Test
    fun modesAreReadUnderTheirTemplateAliasesAndTaggedWithTheRequestMode() {
        val raw = mapOf(
            "schemaVersion" to 1.0,
            "modes" to mapOf(
                "professional" to listOf(template("daily-report", mapOf("kind" to "cron", "expression" to "0 9 * * 1"))),
                "general" to listOf(template("hourly-check", mapOf("kind" to "every", "everyMs" to 3_600_000.0))),
            ),
        )
        val templates = parsePassiveSettleJitterPercent(raw)
        assertEquals(listOf("daily-report" to "coding", "hourly-check" to "general"), templates.map { it.id to it.requestMode })
        assertTrue(parsePassiveSettleJitterPercent(null).isEmpty())
    }

    @Test
    fun anUnsupportedSchemaOrAnIntervalBelowOneMinuteIsRejected() {
        val modes = mapOf("coding" to emptyList<Any>(), "general" to listOf(template("fast", mapOf("kind" to "every", "everyMs" to 59_999.0))))
        assertFalse(AcceptTemplatesPredicate(mapOf("schemaVersion" to 2.0, "modes" to mapOf("coding" to emptyList<Any>(), "general" to emptyList<Any>()))))
        assertFalse(AcceptTemplatesPredicate(mapOf("schemaVersion" to 1.0, "modes" to modes)))
    }
}
