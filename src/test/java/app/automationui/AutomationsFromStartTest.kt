package app.automationui

import app.chat.awaitShown
import app.chat.signInAsAda
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The drawer's Automations page from the start: a draft without a prompt is refused; a named one is created at the
 * stand-in and opens; its schedule changes, it pauses and resumes, runs now (the run shows), its card on the list opens
 * it again, and its deletion empties the list.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class AutomationsFromStartTest {
    @Test
    fun anAutomationIsCreatedEditedPausedRunAndDeleted() {
        val host = AppHost()
        host.signInAsAda()
        host.answer("tap Menu")
        host.answer("tap Automations")
        host.awaitShown("No cloud automations yet")
        host.answer("tap Create automation")
        host.answer("type Name Morning digest")
        host.answer("tap Save")
        host.awaitShown("Enter a prompt")
        host.answer("type Prompt Summarise the news")
        host.answer("tap Save")
        host.awaitShown("cron 0 9 * * *")
        host.answer("tap Edit")
        host.answer("type #3 07:30")
        // The repeat picker (its pick runs ScheduleUpdateAction): monthly, on the plan's first day of the month.
        host.answer("tap Daily")
        host.answer("tap Monthly")
        host.answer("tap Save")
        host.awaitShown("cron 30 7 1 * *")
        host.answer("tap Pause")
        host.awaitShown("button \"Resume\"", 25000)
        host.answer("tap Resume")
        host.awaitShown("button \"Pause\"", 25000)
        host.answer("tap Run now")
        host.awaitShown("succeeded")
        // Back on the list, its card (AutomationCardsContent) opens it again.
        host.answer("back")
        host.answer("tap Morning digest")
        host.awaitShown("cron 30 7 1 * *")
        host.answer("tap Delete")
        val list = host.awaitShown("No cloud automations yet")
        assertTrue(list.joinToString("\n"), list.none { "Morning digest" in it })
    }
}
