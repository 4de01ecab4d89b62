package app.chat

import com.alnevio.mobile.AppHost
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The conversation screen's menu archives the open task: back on the list, the task is gone and the archive lists it.
 * Its delete deletes the open task: back on the list, the task is gone, and the stand-in no longer holds it.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class ConversationMenuArchiveFromStartTest {
    @Test
    fun theConversationMenuArchivesAndDeletesTheOpenTask() {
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
        host.answer("back")
        host.awaitShown("Plan the garden beds")
        host.answer("tap Plan the garden beds")
        host.runFor(2000)
        for (step in listOf("tap #conversation.menu", "tap Delete")) {
            val said = host.answer(step)
            assertFalse(said, "\nerror:" in said)
        }
        host.awaitShown("#taskList.newTaskButton")
        host.awaitCount("Plan the garden beds", 0)
        val sessions = asAda(AppHost.backend!!, "GET", "api/v1/remote/sessions?offset=0&limit=20").toString()
        assertTrue(sessions, "Rename the photo files" in sessions && "Plan the garden beds" !in sessions)
    }
}
