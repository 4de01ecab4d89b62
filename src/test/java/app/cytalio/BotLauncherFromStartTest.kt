package app.cytalio

import app.chat.awaitShown
import app.chat.signInAsAda
import com.alnevio.mobile.AppHost
import org.junit.Test
import org.junit.runner.RunWith

/** The shell's own entry to the bots: on the task list the qbot host's bubble shows; a tap opens the bot list. */
@RunWith(AppHost.Host::class)
@AppHost.Served
class BotLauncherFromStartTest {
    @Test
    fun theBubbleOnTheTaskListOpensAdasBots() {
        BotsFromStart.createBot(AppHost.backend!!, "Garden helper")
        val host = AppHost()
        host.signInAsAda()
        host.awaitShown("button \"Q\"", 30000)
        host.answer("tap Q")
        host.awaitShown("button \"Garden helper\"", 30000)
    }
}
