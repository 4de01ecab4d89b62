package app.chat

import com.alnevio.mobile.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The task list sorted by project from the start: a section's header folds its tasks, and a task's tap opens it. */
@RunWith(AppHost.Host::class)
@AppHost.Served
@Config(qualifiers = "w411dp-h891dp")
class ProjectSortFromStartTest {
    @Test
    fun theProjectSectionFoldsAndItsTaskOpens() {
        val host = AppHost()
        host.signInAsAda()
        host.answer("tap Sort by")
        host.awaitShown("button \"Project\"")
        host.answer("tap Project")
        host.awaitShown(": (2)")
        host.answer("tap : (2)")
        val folded = host.until { lines -> lines.none { "Plan the garden beds" in it } }
        assertTrue(folded, folded.contains("▸") && !folded.contains("Rename the photo files"))
        host.answer("tap : (2)")
        host.awaitShown("Plan the garden beds")
        host.answer("tap Plan the garden beds")
        host.awaitShown("Which vegetables grow well together in one bed?")
    }
}
