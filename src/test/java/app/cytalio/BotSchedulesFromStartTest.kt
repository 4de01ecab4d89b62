package app.cytalio

import app.chat.awaitCount
import app.chat.awaitShown
import app.cytalio.BotsFromStart.openBot
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * A message asking the bot for a follow-up ("every ...") makes a schedule; the conversation's schedules list it,
 * pause and unpause it with its switch, and delete it. Back closes a schedule's sheet, then the list, back to the
 * conversation.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class BotSchedulesFromStartTest {
    @Test
    fun aScheduleTheBotMadeIsListedPausedUnpausedAndDeleted() {
        BotsFromStart.createBot(AppHost.backend!!, "Garden helper")
        val host = AppHost()
        host.openBot("Garden helper", "#qbot.conversation.schedules")
        host.answer("type #1 every morning: water the beds")
        host.answer("tap #qbot.composer.send")
        host.awaitShown("Garden helper every morning")
        host.answer("tap #qbot.conversation.schedules")
        host.awaitShown("Running")
        // The row's name takes the width its switch leaves, and its status stays on one line.
        val (name, status) = BotsFromStart.scheduleHeaderTexts()
        assertTrue(name.toString(), name.second > 0)
        assertEquals(status.toString(), 1, status.third)
        host.answer("tap every morning: water the beds")
        host.awaitCount("Run on schedule", 2)
        host.answer("back")
        host.awaitCount("Run on schedule", 1)
        val paused = host.answer("tap Run on schedule")
        assertFalse(paused, "disabled" in paused)
        host.awaitShown("Paused")
        host.answer("tap Run on schedule")
        host.awaitShown("Running")
        host.answer("tap Delete")
        host.awaitShown("No schedules yet")
        host.answer("back")
        host.awaitShown("Garden helper every morning")
        assertFalse("No schedules yet" in host.answer("screen"))
    }
}
