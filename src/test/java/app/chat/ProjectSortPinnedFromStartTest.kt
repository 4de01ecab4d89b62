package app.chat

import app.session2.SessionsFromStart.createSession
import com.alnevio.mobile.AppHost
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The task list sorted by project from the start, with a pinned task: the pinned header folds the pinned tasks. */
@RunWith(AppHost.Host::class)
@AppHost.Served
@Config(qualifiers = "w411dp-h891dp")
class ProjectSortPinnedFromStartTest {
    @Test
    fun thePinnedHeaderFoldsThePinnedTasks() {
        val backend = AppHost.backend!!
        val pinned = createSession(backend, "Pinned old task")
        asAda(backend, "POST", "api/v1/remote/sessions/$pinned/pin", JSONObject(mapOf("pinned" to true)))
        val host = AppHost()
        host.signInAsAda()
        host.answer("tap Sort by")
        host.awaitShown("button \"Project\"")
        host.answer("tap Project")
        host.awaitShown(": (2)")
        host.awaitShown("Pinned old task")
        host.answer("tap pinned")
        val folded = host.until { lines -> lines.none { "Pinned old task" in it } }
        assertTrue(folded, folded.contains("\"pinned\"") && !folded.contains("Pinned old task") && folded.contains("Plan the garden beds"))
    }
}
