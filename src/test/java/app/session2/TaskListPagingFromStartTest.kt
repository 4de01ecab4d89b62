package app.session2

import app.chat.signInAsAda
import app.chat.until
import app.session2.SessionsFromStart.createSession
import app.session2.SessionsFromStart.scrollToEnd
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/**
 * The home task list from the start, against the stand-in: its first load (the project groups, then the first page) runs
 * through, Refresh reloads it, scrolling to its end loads the next page; offline, a search that finds nothing says the
 * connection is gone.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
@Config(qualifiers = "w411dp-h891dp")
class TaskListPagingFromStartTest {
    @Test
    fun refreshReloadsTheListAndScrollingToItsEndLoadsTheNextPage() {
        val backend = AppHost.backend!!
        // More than the list's first page of 20; the stand-in lists them newest first, so "Task 01" is on page two.
        for (n in 1..25) createSession(backend, "Task %02d".format(n))
        val host = AppHost()
        host.signInAsAda(ms = 25000)
        val first = host.until("Task 25")
        assertTrue(first, first.contains("Task 25") && !first.contains("Task 01"))
        val logged = ShadowLog.getLogsForTag("Alnevio.State").map { it.msg }
        assertTrue(logged.toString(), logged.none { "task_list_load_failed" in it } && logged.any { "task_list_project_list_refresh" in it })
        createSession(backend, "Task 26")
        host.answer("tap Refresh")
        val reloaded = host.until("Task 26")
        assertTrue(reloaded, reloaded.contains("Task 26"))
        repeat(6) { if (host.screen().none { "Task 01" in it }) host.scrollToEnd() }
        val end = host.until("Task 01")
        assertTrue(end, end.contains("Task 01"))
        host.answer("network off")
        host.answer("tap Search")
        val offline = host.answer("type #1 no such task")
        assertTrue(offline, offline.contains("Disconnected. Check your network."))
        val online = host.answer("network on")
        assertTrue(online, online.contains("No tasks yet"))
    }
}
