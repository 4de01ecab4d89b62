package app.cytalio

import app.chat.asAda
import app.chat.awaitShown
import app.chat.signInAsAda
import app.cytalio.BotsFromStart.openBotList
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** A bot row's menu in the list pauses the bot at the stand-in; the menu then offers to resume it. */
@RunWith(AppHost.Host::class)
@AppHost.Served
class BotListMenuFromStartTest {
    @Test
    fun theRowMenuPausesTheBot() {
        val backend = AppHost.backend!!
        val bot = BotsFromStart.createBot(backend, "Garden helper")
        val host = AppHost()
        host.signInAsAda()
        host.openBotList("button \"More\"")
        host.answer("tap More")
        host.awaitShown("Pause")
        host.answer("tap Pause")
        host.answer("tap More")
        host.awaitShown("Resume")
        assertEquals("paused", asAda(backend, "GET", "api/v1/qbot/$bot").getString("status"))
    }
}
