package app.cytalio

import app.chat.awaitShown
import app.cytalio.BotsFromStart.openBot
import app.cytalio.BotsFromStart.openSettings
import com.alnevio.mobile.AppHost
import org.junit.Test
import org.junit.runner.RunWith

/** A bot's settings, opened from its conversation, pause and resume it; deleted once confirmed, it leaves the list. */
@RunWith(AppHost.Host::class)
@AppHost.Served
class BotSettingsFromStartTest {
    @Test
    fun theSettingsPauseAndResumeTheBotAndADeletedBotLeavesTheList() {
        BotsFromStart.createBot(AppHost.backend!!, "Garden helper")
        val host = AppHost()
        host.openBot("Garden helper", "#qbot.conversation.settings")
        host.openSettings("Settings pause action")
        host.answer("tap Settings pause action")
        host.awaitShown("text \"paused\"")
        host.answer("tap Settings resume action")
        host.awaitShown("text \"active\"")
        host.answer("tap Delete")
        host.awaitShown("Settings delete message")
        host.answer("tap Common confirm")
        host.awaitShown("text \"List empty\"")
    }
}
