package app.data

import app.chat.asAda
import app.chat.signInAsAda
import app.chat.until
import app.session2.SessionsFromStart.createSession
import app.session2.SessionsFromStart.longPress
import app.session2.SessionsFromStart.session
import com.alnevio.mobile.AppHost
import com.alnevio.mobile.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A task's actions from the home list, against the stand-in: pin, unpin and rename reach the service and the list; a
 * search leaves out the pinned rows it does not match, and a deleted pinned task leaves the list.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
@Config(qualifiers = "w411dp-h891dp")
class TaskPinRenameFromStartTest {
    @Test
    fun pinUnpinAndRenameReachTheStandInAndTheList() {
        val backend = AppHost.backend!!
        val alpha = createSession(backend, "Alpha task")
        createSession(backend, "Beta task")
        // Pinned before sign-in, so the list's pinned load holds it.
        asAda(backend, "POST", "api/v1/remote/sessions/${createSession(backend, "Gamma task")}/pin", JSONObject(mapOf("pinned" to true)))
        val app = RuntimeEnvironment.getApplication()
        val host = AppHost()
        host.signInAsAda(ms = 25000)
        host.until("Alpha task")
        host.longPress("Alpha task")
        host.answer("tap ${app.getString(R.string.action_pin)}")
        host.runFor(500)
        val header = "\"${app.getString(R.string.tasks_section_pinned)}\""
        val pinned = host.until(header)
        assertTrue(pinned, pinned.contains(header))
        assertEquals(true, session(backend, alpha).getBoolean("pinned"))
        host.answer("tap ${app.getString(R.string.task_list_search)}")
        val searched = host.answer("type #1 Beta")
        assertTrue(searched, searched.contains("Beta task") && !searched.contains("Alpha task") && !searched.contains("Gamma task"))
        host.answer("tap ${app.getString(R.string.task_list_search)}")
        host.longPress("Gamma task")
        host.answer("tap ${app.getString(R.string.action_delete)}")
        host.answer("tap ${app.getString(R.string.tasks_delete_confirm_action)}")
        host.runFor(1000)
        val deleted = host.answer("tap ${app.getString(R.string.task_list_refresh)}")
        assertTrue(deleted, deleted.contains("Alpha task") && !deleted.contains("Gamma task"))
        host.longPress("Alpha task")
        host.answer("tap ${app.getString(R.string.action_unpin)}")
        host.runFor(1000)
        assertEquals(false, session(backend, alpha).getBoolean("pinned"))
        host.longPress("Alpha task")
        host.answer("tap ${app.getString(R.string.action_rename)}")
        host.answer("type #1 Renamed alpha")
        host.answer("tap ${app.getString(R.string.preview_unavailable_restart_prompt)}")
        val renamed = host.until("Renamed alpha")
        assertTrue(renamed, renamed.contains("Renamed alpha") && !renamed.contains("Alpha task"))
        assertEquals("Renamed alpha", session(backend, alpha).getString("title"))
    }
}
