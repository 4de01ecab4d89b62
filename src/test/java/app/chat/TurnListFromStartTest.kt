package app.chat

import com.alnevio.mobile.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * A task's turns show through its turn list (TurnListContent): newest turn first in the list, at its bottom; a task
 * longer than a page opens on its newest page, and its older turns page in above the shown ones.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
@Config(qualifiers = "w411dp-h891dp")
class TurnListFromStartTest {
    @Test
    fun aTaskListsItsTurnsNewestFirstAndPagesItsOlderTurnsIn() {
        val host = AppHost()
        host.signIn("grace@example.com", "grace-password")
        host.awaitShown("Count to twenty in French")
        host.answer("tap Count to twenty in French")
        // The newest page (50 of the task's 60 events) starts at turn 4's reply; the list's top offers the older turns.
        host.awaitShown("20 is vingt.")
        repeat(3) {
            host.answer("scroll up")
            host.runFor(1000)
        }
        host.awaitShown("button \"Load older messages\"")
        host.answer("tap Load older messages")
        // The view stays where it was: turn 4's question takes the row's place above its reply; the earlier turns
        // are above it, in order up to the task's first.
        val shown = host.awaitShown("French for 04?")
        assertTrue(shown.joinToString("\n"), shown.any { "05 is cinq." in it } && shown.none { "20 is vingt." in it })
        host.answer("scroll up")
        val lines = host.until("01 is un.").lines()
        val turns = listOf("04 is quatre.", "French for 04?", "03 is trois.", "French for 02?", "01 is un.", "French for 01?")
            .map { turn -> lines.indexOfFirst { turn in it } }
        assertEquals(lines.joinToString("\n"), turns.sorted(), turns)
        assertTrue(lines.joinToString("\n"), turns.first() >= 0)
        // A follow-up and its reply (the stand-in repeats it) come first in the reversed list, the list back at them.
        host.answer("type #1 And 21?")
        host.answer("tap #composer.sendButton")
        host.awaitCount("And 21?", 2)
        val newest = host.screen()
        assertTrue(newest.joinToString("\n"), newest.indexOfFirst { "And 21?" in it } in 0 until newest.indexOfFirst { "20 is vingt." in it })
    }
}
