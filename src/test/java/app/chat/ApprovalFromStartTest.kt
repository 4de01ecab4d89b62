package app.chat

import com.alnevio.mobile.AppHost
import org.junit.Test
import org.junit.runner.RunWith

/** A turn that asks for approval shows the approval card; its choice goes to the session and the turn goes on. */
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
        host.awaitShown("button \"Allow once\"")
        host.answer("tap Allow once")
        // The stand-in runs the command with the decision it was sent; the decided card leaves.
        host.awaitShown("Ran delete the old files (proceed_once).")
        host.awaitCount("Allow once", 0)
    }
}
