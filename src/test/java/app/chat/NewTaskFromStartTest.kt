package app.chat

import com.alnevio.mobile.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The task list's new-task button opens the new-task screen; its first message creates the task, whose reply shows
 * with the task's header actions (its artifacts, its menu).
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class NewTaskFromStartTest {
    @Test
    fun aNewTaskSendsItsMessageShowsTheReplyAndTheListShowsIt() {
        val host = AppHost()
        host.signInAsAda()
        host.answer("tap #taskList.newTaskButton")
        // The new-task action bar (ComposerHostContent): its cancel leaves the screen for the list.
        host.answer("tap Cancel")
        host.awaitShown("#taskList.newTaskButton")
        host.answer("tap #taskList.newTaskButton")
        // An empty message is refused: the send button takes no tap.
        assertTrue(host.answer("tap #composer.sendButton").contains("is disabled"))
        host.answer("type #1 Water the seedlings")
        host.answer("tap #composer.sendButton")
        // The session's title, the message and the stand-in's reply (which repeats it).
        host.awaitCount("Water the seedlings", 3)
        val page = host.awaitShown("button \"#conversation.menu\"")
        assertTrue(page.joinToString("\n"), "button \"Files\"" in page)
        host.answer("back")
        host.awaitShown("button \"Water the seedlings")
    }
}
