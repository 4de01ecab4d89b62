package app.chat

import com.alnevio.mobile.AppHost
import org.junit.Test
import org.junit.runner.RunWith

/** A task deleted from its menu, once confirmed, is gone from the list and from the server's pages. */
@RunWith(AppHost.Host::class)
@AppHost.Served
class DeleteTaskFromStartTest {
    @Test
    fun aDeletedTaskLeavesTheListForGood() {
        val host = AppHost()
        host.signInAsAda()
        host.awaitShown("Rename the photo files")
        host.runFor(3000)
        host.answer("hold Rename the photo files")
        host.awaitShown("button \"Delete\"")
        host.answer("tap Delete")
        host.awaitShown("\"Rename the photo files\" will be deleted.")
        host.answer("tap Delete")
        host.awaitCount("Rename the photo files", 0)
        // The archive page and back reload the list from the server: the task stays gone.
        host.answer("tap Archived tasks")
        host.answer("back")
        host.awaitShown("Plan the garden beds")
        host.runFor(2000)
        host.awaitCount("Rename the photo files", 0)
    }
}
