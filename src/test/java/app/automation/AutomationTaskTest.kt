package app.automation

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AutomationTaskTest {
    @Test
    fun cloudTaskReadsStatusVersionAndNestedPrompt() {
        val task = AutomationTask(
            mapOf(
                "automation_id" to "42",
                "automation_status" to "PAUSED",
                "version" to 7.0,
                "task" to mapOf("prompt" to "Summarize the day"),
            ),
            AutomationSource2.CLOUD,
        )
        assertEquals("CLOUD:42", task.stableKey)
        assertEquals(7L, task.version)
        assertEquals("Summarize the day", task.promptText)
        assertTrue(task.isActive)
        assertFalse(task.isEnabled)
    }

    @Test
    fun localTaskIsInactiveOnceDeletedAndFallsBackToWorkspace() {
        val task = AutomationTask(
            mapOf(
                "enabled" to true,
                "sync_revision" to "x",
                "deleted_at" to "2026-01-01",
                "execution_scope" to mapOf("cwd" to " ", "workspaceId" to "ws-1"),
            ),
            AutomationSource2.LOCAL,
        )
        assertTrue(task.isEnabled)
        assertEquals(0L, task.version)
        assertFalse(task.isActive)
        assertEquals("ws-1", task.projectName)
    }
}
