package app.cytalio

import app.chat.asAda
import app.chat.awaitShown
import app.chat.until
import app.cytalio.BotsFromStart.openBot
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * A bot opened from the list shows its conversation, its status and its replies under its name; an empty message is refused, a typed one is admitted and the
 * bot's reply arrives through its event stream, and a second message goes once the first is done; read there, the
 * list shows the bot with no unread count.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class BotConversationFromStartTest {
    @Test
    fun aBotsReplyArrivesThroughItsStreamAndReadingItClearsTheUnreadCount() {
        val backend = AppHost.backend!!
        val garden = BotsFromStart.createBot(backend, "Garden helper")
        BotsFromStart.send(backend, garden, "Hello")
        val host = AppHost()
        host.openBot("Garden helper", "Garden helper Hello", listed = "button \"Garden helper 1\"")
        // The conversation's title is the bot's name, not its id.
        host.awaitShown("text \"Garden helper\"")
        val screen = host.answer("screen")
        assertFalse(screen.contains(garden))
        // The status line beside the bot's dot says the bot's status.
        assertFalse(screen, screen.contains("text \"\""))
        assertTrue(host.answer("tap #qbot.composer.send").contains("is disabled"))
        host.answer("type #1 Water the beds")
        host.answer("tap #qbot.composer.send")
        host.awaitShown("Garden helper Water the beds")
        // The first send is over, so the composer sends again.
        host.answer("type #1 And the roses")
        host.answer("tap #qbot.composer.send")
        host.awaitShown("Garden helper And the roses")
        // The shown reply is reported read after it shows: leave once the stand-in has it read.
        host.until(10000) { asAda(backend, "GET", "api/v1/qbot/$garden/vm/unread").getLong("count") == 0L }
        host.answer("back")
        // The list shows its cached rows first, then the reloaded ones: wait for the bot with no unread count.
        host.awaitShown("button \"Garden helper\"")
    }
}
