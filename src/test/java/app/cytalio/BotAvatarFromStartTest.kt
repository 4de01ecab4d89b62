package app.cytalio

import app.chat.awaitShown
import app.cytalio.BotsFromStart.openBot
import app.cytalio.BotsFromStart.openSettings
import com.alnevio.mobile.AppHost
import org.junit.Test
import org.junit.runner.RunWith

/** An avatar picked on a bot's settings page is saved at the stand-in: the page shows it, and again when reopened. */
@RunWith(AppHost.Host::class)
@AppHost.Served
class BotAvatarFromStartTest {
    @Test
    fun aPickedAvatarIsSavedAndShownAgain() {
        BotsFromStart.createBot(AppHost.backend!!, "Garden helper")
        val host = AppHost()
        host.openBot("Garden helper", "#qbot.conversation.settings")
        host.openSettings("button \"Owl\"")
        host.answer("tap Owl")
        host.answer("tap Save")
        host.awaitShown("text \"Owl\"", 30000)
        host.answer("back")
        host.awaitShown("#qbot.conversation.settings")
        host.answer("tap #qbot.conversation.settings")
        host.awaitShown("text \"Owl\"", 30000)
    }
}
