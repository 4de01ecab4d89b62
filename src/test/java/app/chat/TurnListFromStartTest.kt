package app.chat

import com.alnevio.mobile.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** A task's turns show through its turn list (TurnListContent): newest turn first in the list, at its bottom. */
@RunWith(AppHost.Host::class)
@AppHost.Served
@Config(qualifiers = "w411dp-h891dp")
class TurnListFromStartTest {
    @Test
    fun aTaskListsItsTurnsNewestFirst() {
        val host = AppHost()
        host.signInAsAda()
        host.awaitShown("Plan the garden beds")
        host.answer("tap Plan the garden beds")
        host.awaitShown("Spring planting")
        host.answer("type #1 And in summer?")
        host.answer("tap #composer.sendButton")
        host.awaitCount("And in summer?", 2)
        // The reversed list holds the newest turn at index 0: the follow-up and its reply come before the first reply.
        val lines = host.screen()
        val newest = lines.indexOfFirst { "And in summer?" in it }
        val older = lines.indexOfFirst { "Spring planting" in it }
        assertTrue(lines.joinToString("\n"), newest in 0 until older)
    }
}
