package app.cytalio

import app.chat.awaitShown
import app.cytalio.BotsFromStart.openBot
import com.alnevio.mobile.AppHost
import org.junit.Test
import org.junit.runner.RunWith

/** A file the bot delivered opens from its artifact detail: its content is fetched over its signed URL and shown. */
@RunWith(AppHost.Host::class)
@AppHost.Served
class BotArtifactContentFromStartTest {
    @Test
    fun anArtifactsContentOpens() {
        val backend = AppHost.backend!!
        BotsFromStart.send(backend, BotsFromStart.createBot(backend, "Garden helper"), "write notes.txt: Water the beds at nine")
        val host = AppHost()
        host.openBot("Garden helper", "#qbot.artifacts")
        host.answer("tap #qbot.artifacts")
        host.awaitShown("button \"notes.txt text/plain · 22 B\"")
        host.answer("tap notes.txt")
        host.awaitShown("button \"Open\"")
        host.answer("tap Open")
        host.awaitShown("text \"Water the beds at nine\"")
    }
}
