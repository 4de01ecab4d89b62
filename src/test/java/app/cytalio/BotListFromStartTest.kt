package app.cytalio

import app.chat.awaitShown
import app.chat.signInAsAda
import app.cytalio.BotsFromStart.openBotList
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The bot list opens from the qbot_list link: with no bots, its empty state; refreshed once Ada has bots, each with its
 * unread count (the bot that answered a message shows one).
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class BotListFromStartTest {
    @Test
    fun theListLinkShowsTheEmptyStateThenAdasBotsWithTheirUnreadCounts() {
        val host = AppHost()
        host.signInAsAda()
        host.openBotList("text \"No bots yet\"")

        val backend = AppHost.backend!!
        val garden = BotsFromStart.createBot(backend, "Garden helper")
        BotsFromStart.createBot(backend, "Kitchen helper")
        BotsFromStart.send(backend, garden, "Water the beds")
        host.answer("tap Refresh")
        val shown = host.awaitShown("Kitchen helper").joinToString("\n")
        assertTrue(shown, "button \"Garden helper 1\"" in shown && "button \"Kitchen helper\"" in shown && "List empty" !in shown)
    }
}
