package app.cytalio

import com.alnevio.mobile.features.qbot.QbotSchedule
import com.alnevio.mobile.features.qbot.QbotTask
import org.junit.Assert.assertEquals
import org.junit.Test

class PageMergerTest {
    private fun task(id: String, status: String, version: Long) =
        QbotTask(id = id, workerId = "w$id", title = id, status = status, version = version)

    @Test
    fun localTaskWinsOnlyWhenNotOlderAndFilterRunsAfterTheOverlay() {
        val server = listOf(task("a", "pending", 5), task("b", "pending", 5))
        val overrides = mapOf("a" to task("a", "running", 4), "b" to task("b", "running", 5))
        val merged = PageMerger.overlay(server, overrides, TaskFilter.Pending)
        // The older local copy of a is dropped; the local b moved out of the pending tab.
        assertEquals(listOf(task("a", "pending", 5)), merged)
    }

    @Test
    fun scheduleOverrideAlwaysReplacesTheServerCopy() {
        val server = listOf(QbotSchedule(id = "s", name = "daily", status = "active", updatedAt = "2"))
        val local = QbotSchedule(id = "s", name = "daily", status = "paused", updatedAt = "1")
        assertEquals(listOf(local), PageMerger.overlay(server, mapOf("s" to local), FilterMode.Paused))
    }
}
