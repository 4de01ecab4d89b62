package app.chat

import app.session2.SessionsFromStart.createSession
import com.alnevio.mobile.AppHost
import com.alnevio.mobile.R
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The home list's pinned section from the start: a pinned task past the list's first page shows there (PinnedTaskSync). */
@RunWith(AppHost.Host::class)
@AppHost.Served
@Config(qualifiers = "w411dp-h891dp")
class PinnedTasksFromStartTest {
    @Test
    fun aPinnedTaskPastTheFirstPageShowsInThePinnedSection() {
        val backend = AppHost.backend!!
        val pinned = createSession(backend, "Pinned old task")
        asAda(backend, "POST", "api/v1/remote/sessions/$pinned/pin", JSONObject(mapOf("pinned" to true)))
        // More than the list's first page of 20 after it, so the pinned task is on page two.
        for (n in 1..25) createSession(backend, "Task %02d".format(n))
        val host = AppHost()
        host.signInAsAda()
        host.until("Task 25")
        val screen = host.until("Pinned old task")
        val header = "\"${RuntimeEnvironment.getApplication().getString(R.string.tasks_section_pinned)}\""
        assertTrue(screen, screen.contains(header) && screen.contains("Pinned old task") && !screen.contains("Task 01"))
    }
}
