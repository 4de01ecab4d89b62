package app.chat

import com.alnevio.mobile.AppHost
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith

/** The conversation screen's menu archives the open task: back on the list, the task is gone and the archive lists it. */
@RunWith(AppHost.Host::class)
@AppHost.Served
class ConversationMenuArchiveFromStartTest {
    @Test
    fun theConversationMenuArchivesTheOpenTask() {
        val host = AppHost()
        host.signInAsAda()
        host.awaitShown("Rename the photo files")
        // The list's first loads settle: a page answered after the archive would list the task again.
        host.runFor(3000)
        host.answer("tap Rename the photo files")
        host.runFor(2000)
        for (step in listOf("tap #conversation.menu", "tap Archive")) {
            val said = host.answer(step)
            assertFalse(said, "\nerror:" in said)
        }
        host.awaitCount("Rename the photo files", 0)
        host.answer("tap Archived tasks")
        host.awaitShown("button \"Rename the photo files\"")
    }
}
