package app.cytalio

import app.chat.awaitShown
import app.chat.until
import app.cytalio.BotsFromStart.openBot
import app.cytalio.BotsFromStart.openSettings
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith

/**
 * A bot's settings, opened from its conversation, pause and resume it; deleted once confirmed, from there or from its
 * settings opened from the list's row menu, it leaves the list, and another bot then opens.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class BotSettingsFromStartTest {
    @Test
    fun theSettingsPauseAndResumeTheBotAndADeletedBotLeavesTheList() {
        val bot = BotsFromStart.createBot(AppHost.backend!!, "Garden helper")
        BotsFromStart.createBot(AppHost.backend!!, "Juniper")
        BotsFromStart.createBot(AppHost.backend!!, "Thistle")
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
        // The settings page fades out over the list.
        host.deleteBot("Garden helper", "Juniper")
        // The first row's menu (Juniper's) opens its settings over the list.
        host.answer("tap More")
        host.answer("tap Settings")
        host.awaitShown("text \"Juniper\"")
        host.deleteBot("Juniper", "Thistle")
        host.answer("tap Thistle")
        host.awaitShown("#qbot.conversation.settings")
    }

    /** Deletes the bot [name] whose settings show, once confirmed; waits for the list to show [next] without it. */
    private fun AppHost.deleteBot(name: String, next: String) {
        answer("tap Delete")
        awaitShown("The bot and its conversation will be deleted.")
        answer("tap Confirm")
        until { lines -> lines.none { name in it } }
        awaitShown("button \"$next\"")
        assertFalse(answer("screen").contains(name))
    }
}
