package app.cytalio

import app.chat.awaitShown
import app.cytalio.BotsFromStart.openBot
import app.cytalio.BotsFromStart.openSettings
import com.alnevio.mobile.AppHost
import org.junit.Test
import org.junit.runner.RunWith

/** A bot renamed on its settings page is saved at the stand-in, shown there and listed under its new name. */
@RunWith(AppHost.Host::class)
@AppHost.Served
class BotProfileFromStartTest {
    @Test
    fun aRenamedBotIsSavedAndListedUnderItsNewName() {
        BotsFromStart.createBot(AppHost.backend!!, "Garden helper")
        val host = AppHost()
        host.openBot("Garden helper", "#qbot.conversation.settings")
        host.openSettings("button \"Fox\"")
        host.answer("type #1 Seed sorter")
        host.answer("tap Save")
        host.awaitShown("text \"Seed sorter\"")
        host.answer("back")
        host.answer("back")
        host.awaitShown("button \"Seed sorter\"")
    }
}
