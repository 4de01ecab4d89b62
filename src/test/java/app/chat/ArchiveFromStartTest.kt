package app.chat

import com.alnevio.mobile.AppHost
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith

/** A task archived from its menu leaves the list for the archive page, whose restore brings it back; the list's search. */
@RunWith(AppHost.Host::class)
@AppHost.Served
class ArchiveFromStartTest {
    @Test
    fun anArchivedTaskIsListedInTheArchiveAndRestoredAndTheListIsSearched() {
        val host = AppHost()
        host.signInAsAda()
        host.awaitShown("Rename the photo files")
        // The list's first loads settle: a page answered after the archive would list the task again.
        host.runFor(3000)
        host.answer("hold Rename the photo files")
        host.awaitShown("button \"Archive\"")
        host.answer("tap Archive")
        host.awaitCount("Rename the photo files", 0)
        host.answer("tap Archived tasks")
        host.awaitShown("button \"Rename the photo files\"")
        host.answer("tap Restore")
        // Restored, the task leaves the archive page and is back on the home list.
        host.awaitCount("Rename the photo files", 0)
        // A voice conversation's restore goes to the server and its row leaves the page too. The task's restore renewed
        // the page's pager, which lists the voice rows again only once it has reloaded them: a tap before finds none.
        host.awaitCount("Restore", 2)
        host.answer("tap Restore")
        host.awaitCount("Restore", 1)
        host.answer("back")
        host.awaitShown("button \"Rename the photo files")
        // The search keeps the titles holding its word; a word no title holds shows the empty state.
        host.answer("tap Search")
        host.answer("type Search garden")
        host.awaitCount("Rename the photo files", 0)
        host.awaitShown("Plan the garden beds")
        host.answer("type #1 zebra")
        host.awaitShown("No tasks yet")
        assertFalse(host.screen().any { "Plan the garden beds" in it })
    }
}
