package app.cytalio

import app.chat.awaitShown
import app.cytalio.BotsFromStart.openBot
import app.cytalio.BotsFromStart.openSettings
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith

/** A bot's settings, opened from its conversation, pause and resume it; deleted once confirmed, it leaves the list. */
@RunWith(AppHost.Host::class)
@AppHost.Served
class BotSettingsFromStartTest {
    @Test
    fun theSettingsPauseAndResumeTheBotAndADeletedBotLeavesTheList() {
        val bot = BotsFromStart.createBot(AppHost.backend!!, "Garden helper")
        val host = AppHost()
        host.openBot("Garden helper", "#qbot.conversation.settings")
        host.openSettings("Pause")
        // The page is titled with the bot's name, not its id.
        assertFalse(host.answer("screen").contains(bot))
        host.answer("tap Pause")
        host.awaitShown("text \"paused\"")
        // The page's status says the same.
        assertFalse(host.answer("screen").contains("text \"active\""))
        host.answer("tap Resume")
        host.awaitShown("text \"active\"")
        assertFalse(host.answer("screen").contains("text \"paused\""))
        host.answer("tap Delete")
        host.awaitShown("The bot and its conversation will be deleted.")
        host.answer("tap Confirm")
        host.awaitShown("text \"No bots yet\"")
    }
}
