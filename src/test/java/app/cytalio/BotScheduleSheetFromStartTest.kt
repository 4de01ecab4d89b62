package app.cytalio

import app.chat.asAda
import app.chat.awaitCount
import app.chat.awaitShown
import app.cytalio.BotsFromStart.openBot
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/**
 * A listed schedule opens in the schedule sheet, which reads it again and pauses it; the list shows the change. The
 * sheet's Edit quotes the schedule's message in the composer, and a reply to that quote changes the schedule; its
 * Delete deletes it at the stand-in.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class BotScheduleSheetFromStartTest {
    @Test
    fun theSheetPausesEditsAndDeletesTheScheduleItOpened() {
        val bot = BotsFromStart.createBot(AppHost.backend!!, "Garden helper")
        val host = AppHost()
        host.openBot("Garden helper", "#qbot.conversation.schedules")
        host.answer("type #1 every morning: water the beds")
        host.answer("tap #qbot.composer.send")
        host.awaitShown("Garden helper every morning")
        host.answer("tap #qbot.conversation.schedules")
        host.awaitShown("Running")
        host.answer("tap every morning: water the beds")
        host.awaitShown("Understood")
        host.awaitCount("Run on schedule", 2)
        host.answer("tap Run on schedule")
        host.awaitCount("Paused", 2)
        host.answer("tap Understood")
        host.awaitCount("Run on schedule", 1)
        host.awaitShown("Paused")
        host.answer("tap every morning: water the beds")
        host.awaitCount("Run on schedule", 2)
        host.answer("tap More")
        host.answer("tap Edit")
        host.awaitShown("> Schedule: every morning: water the beds")
        host.answer("type #1 every evening: water the beds")
        host.answer("tap #qbot.composer.send")
        host.awaitShown("Garden helper every evening")
        host.answer("tap #qbot.conversation.schedules")
        host.awaitShown("every evening: water the beds Paused")
        host.answer("tap every evening: water the beds")
        host.awaitCount("Run on schedule", 2)
        host.answer("tap More")
        host.answer("tap Delete")
        host.awaitShown("No schedules yet")
        assertEquals(0, asAda(AppHost.backend!!, "GET", "api/v1/qbot/$bot/schedules").getJSONArray("follow_ups").length())
    }
}
