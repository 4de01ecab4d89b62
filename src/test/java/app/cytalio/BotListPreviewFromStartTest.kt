package app.cytalio

import app.chat.signInAsAda
import app.chat.until
import app.cytalio.BotsFromStart.openBotList
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The bot list opened again shows the bots its last load stored (BotListStore.loadCachedPreview over the list cache)
 * while the stand-in has not answered the list yet.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class BotListPreviewFromStartTest {
    @Test
    fun theListOpenedAgainShowsItsCachedBotsBeforeTheStandInAnswers() {
        val host = AppHost()
        host.signInAsAda()
        val backend = AppHost.backend!!
        BotsFromStart.createBot(backend, "Garden helper")
        BotsFromStart.createBot(backend, "Kitchen helper")
        host.openBotList("Kitchen helper")
        host.answer("back")
        host.runFor(1500)
        // The stand-in now holds the list's reads: the bots the list shows before it answers come from the cache.
        backend.holdBotLists(true)
        try {
            host.answer("open alnevio://qbot_list")
            val again = host.until("Kitchen helper", 10000)
            assertTrue(again, "button \"Garden helper\"" in again && "button \"Kitchen helper\"" in again)
        } finally {
            backend.holdBotLists(false)
        }
    }
}
