package app.cytalio

import app.chat.awaitCount
import app.chat.awaitShown
import app.cytalio.BotsFromStart.openBot
import com.alnevio.mobile.AppHost
import org.junit.Test
import org.junit.runner.RunWith

/** A listed schedule opens in the schedule sheet, which reads it again and pauses it; the list shows the change. */
@RunWith(AppHost.Host::class)
@AppHost.Served
class BotScheduleSheetFromStartTest {
    @Test
    fun theSheetPausesTheScheduleItOpened() {
        BotsFromStart.createBot(AppHost.backend!!, "Garden helper")
        val host = AppHost()
        host.openBot("Garden helper", "#qbot.conversation.schedules")
        host.answer("type #1 every morning: water the beds")
        host.answer("tap #qbot.composer.send")
        host.awaitShown("assistant every morning")
        host.answer("tap #qbot.conversation.schedules")
        host.awaitShown("Status running")
        host.answer("tap every morning: water the beds")
        host.awaitShown("Understood")
        host.awaitCount("Schedule toggle", 2)
        host.answer("tap Schedule toggle")
        host.awaitCount("Status paused", 2)
        host.answer("tap Understood")
        host.awaitCount("Schedule toggle", 1)
        host.awaitShown("Status paused")
    }
}
