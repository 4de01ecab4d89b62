package app.chat

import com.alnevio.mobile.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * A turn that asks for approval shows the approval card with the request's command; its choice goes to the session
 * and the turn goes on; while it waits, the model and mode chips are off. Its feedback control refuses the request with a
 * note, which the session gets. The task opens again with its decided approvals.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class ApprovalFromStartTest {
    @Test
    fun theApprovalCardsChoiceLetsTheTurnGoOn() {
        val host = AppHost()
        host.signInAsAda()
        host.answer("tap #taskList.newTaskButton")
        host.answer("type #1 approve: delete the old files")
        host.answer("tap #composer.sendButton")
        val card = host.awaitShown("button \"Allow once\"")
        assertTrue(card.joinToString("\n"), card.any { it.startsWith("button \"Plan review") && it.endsWith(" delete the old files\"") })
        host.awaitShown("button \"Small model\" (disabled)")
        host.answer("tap Allow once")
        // The stand-in runs the command with the decision it was sent; the decided card leaves.
        host.awaitShown("Ran delete the old files (proceed_once).")
        host.awaitCount("Allow once", 0)
        host.answer("type #1 approve: empty the trash")
        host.answer("tap #composer.sendButton")
        host.awaitShown("button \"Tell it what to change\"")
        host.answer("tap Tell it what to change")
        host.answer("type Tell it what to change Keep it for now")
        host.answer("tap Send feedback")
        host.awaitShown("Did not run empty the trash (cancel). Feedback: Keep it for now")
        host.answer("back")
        host.awaitCount("#conversation.menu", 0)
        // The list loads the new task's row after the page has left.
        host.awaitShown("button \"approve: delete the old files ")
        host.answer("tap approve: delete the old files")
        host.awaitShown("Ran delete the old files (proceed_once).")
        host.awaitCount("Allow once", 0)
    }
}
