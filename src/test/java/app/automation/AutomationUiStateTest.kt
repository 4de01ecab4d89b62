package app.automation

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
}
