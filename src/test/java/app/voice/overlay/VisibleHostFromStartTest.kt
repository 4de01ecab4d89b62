package app.voice.overlay

import app.chat.awaitShown
import app.ui3.SignedInShell
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The voice runtime follows the conversation shown: a page over the task list publishes its destination with the layer
 * flag (the shell's NavStateSyncCoroutine), so opening a voice conversation makes it the visible host, and leaving it
 * leaves none.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class VisibleHostFromStartTest {
    @Test
    fun openingAndLeavingAVoiceConversationChangesTheVisibleHost() {
        val shell = SignedInShell()
        val host = shell.host
        host.answer("allow")
        for (step in listOf("tap Menu", "tap Archived")) host.answer(step)
        host.awaitShown("button \"Grocery list by voice\"")
        host.answer("tap Grocery list by voice")
        val changes = { shell.logs.filter { "realtime_voice_visible_host_changed" in it } }
        repeat(50) { if (changes().none { "type=voice" in it }) host.runFor(100) }
        assertTrue(shell.logs.joinToString("\n"), changes().any { "type=voice" in it })
        host.answer("back")
        repeat(50) { if (changes().lastOrNull()?.contains("type=none") != true) host.runFor(100) }
        assertTrue(changes().joinToString("\n"), changes().last().contains("type=none"))
    }
}
