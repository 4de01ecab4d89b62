package app.automation

import app.forms.buildAutomationFields
import app.forms.planOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AutomationUiStateTest {
    @Test
    fun cloudTaskIsDueUnlessSavingOrAFreshUnconfirmedRunHoldsIt() {
        val task = AutomationTask(
            mapOf("automation_id" to "7", "automation_status" to "ACTIVE"),
            AutomationSource2.CLOUD,
        )
        val state = AutomationUiState()
        assertTrue(state.isDueForRefresh(task))
        assertFalse(state.copy(saving = true).isDueForRefresh(task))
        val now = System.currentTimeMillis()
        assertFalse(state.copy(runUnknown = mapOf(task.stableKey to UnconfirmedRun(now, false))).isDueForRefresh(task))
        // An unconfirmed run older than two minutes no longer blocks the refresh.
        assertTrue(state.copy(runUnknown = mapOf(task.stableKey to UnconfirmedRun(now - 200_000, false))).isDueForRefresh(task))
    }

    @Test
    fun aDraftNeedsANameAPromptAndAValidTimeAndItsSavedScheduleReadsBack() {
        val draft = AutomationDraft(title = "Digest", prompt = "Summarise", plan = AutomationPlan(kind = "weekly", time = "07:30", weekdays = setOf(1, 3), timeZone = "UTC"))
        val state = AutomationUiState(draft = draft)
        assertEquals(null, state.validationError(null))
        assertEquals("title_required", state.copy(draft = draft.copy(title = " ")).validationError(null))
        assertEquals("prompt_required", state.copy(draft = draft.copy(prompt = "")).validationError(null))
        assertEquals("time_invalid", state.copy(draft = draft.copy(plan = draft.plan.copy(time = "7:30"))).validationError(null))
        @Suppress("UNCHECKED_CAST")
        val schedule = buildAutomationFields(draft)["schedule"] as Map<String, Any?>
        val read = planOf(schedule)
        assertEquals(listOf("weekly", "07:30", setOf(1, 3), "UTC"), listOf(read.kind, read.time, read.weekdays, read.timeZone))
        assertEquals("custom", planOf(mapOf("schedule_type" to "cron", "cron" to "*/5 * * * *")).kind)
    }
}
