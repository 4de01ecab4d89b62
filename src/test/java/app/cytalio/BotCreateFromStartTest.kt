package app.cytalio

import app.chat.awaitShown
import app.chat.signInAsAda
import app.cytalio.BotsFromStart.openBotList
import com.alnevio.mobile.AppHost
import org.junit.Test
import org.junit.runner.RunWith

/** From the empty list's create action, the nickname typed makes a bot, which the list then shows. */
@RunWith(AppHost.Host::class)
@AppHost.Served
class BotCreateFromStartTest {
    @Test
    fun aCreatedBotAppearsInTheList() {
        val host = AppHost()
        host.signInAsAda()
        host.openBotList("Create a bot")
        host.answer("tap Create a bot")
        host.answer("type Nickname Seed sorter")
        host.answer("tap Confirm")
        host.awaitShown("button \"Seed sorter\"")
    }
}
