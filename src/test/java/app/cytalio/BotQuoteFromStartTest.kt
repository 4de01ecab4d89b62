package app.cytalio

import app.chat.awaitShown
import app.cytalio.BotsFromStart.openBot
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** A long press quotes the bot's answer; the reply sent with it shows its quote chain back to that answer. */
@RunWith(AppHost.Host::class)
@AppHost.Served
class BotQuoteFromStartTest {
    @Test
    fun aReplyToAQuotedAnswerShowsTheQuoteChain() {
        val backend = AppHost.backend!!
        val garden = BotsFromStart.createBot(backend, "Garden helper")
        BotsFromStart.send(backend, garden, "Water the beds")
        val host = AppHost()
        host.openBot("Garden helper", "Garden helper Water the beds")
        host.answer("hold Garden helper Water the beds")
        host.awaitShown("text \"> Water the beds\"")
        host.answer("type #1 And the roses?")
        host.answer("tap #qbot.composer.send")
        val shown = host.awaitShown("Garden helper And the roses?").joinToString("\n")
        assertTrue(shown, "button \"> Water the beds And the roses?\"" in shown)
    }
}
