package app.cytalio

import app.chat.awaitShown
import app.cytalio.BotsFromStart.openBot
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith

/** The conversation's artifacts panel lists the file the bot delivered; tapping it opens its detail, whose Open shows its content. */
@RunWith(AppHost.Host::class)
@AppHost.Served
class BotArtifactsFromStartTest {
    @Test
    fun theArtifactsPanelListsTheBotsFileAndOpensIt() {
        val backend = AppHost.backend!!
        val bot = BotsFromStart.createBot(backend, "Garden helper")
        BotsFromStart.send(backend, bot, "write notes.txt: Water the beds at nine")
        val host = AppHost()
        host.openBot("Garden helper", "#qbot.artifacts")
        host.answer("tap #qbot.artifacts")
        host.awaitShown("button \"notes.txt text/plain · 22 B\"")
        // The panel is titled with the bot's name, not its id.
        host.awaitShown("text \"Garden helper\"")
        assertFalse(host.answer("screen").contains(bot))
        // The panel settles before the file is tapped.
        host.runFor(1000)
        host.answer("tap notes.txt")
        host.awaitShown("text \"22 B\"")
        // Its content, fetched over its signed URL, shows.
        host.answer("tap Open")
        host.awaitShown("text \"Water the beds at nine\"")
    }
}
