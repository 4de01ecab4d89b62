package app.ui3

import com.alnevio.mobile.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The shell's detail stacks from the start (syncSessions): a task opened from the list keeps its conversation's view
 * model in the detail cache while it is on the stack; back to the list releases it.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class DetailStackFromStartTest {
    @Test
    fun leavingATaskReleasesItsConversationFromTheDetailCache() {
        val shell = SignedInShell()
        shell.until("Rename the photo files")
        shell.say("tap Rename the photo files")
        shell.until("Read each file's capture date")
        assertTrue(shell.logs.joinToString("\n"), shell.logs.none { "detail_vm_release" in it })
        shell.say("back")
        shell.until("button \"Menu\"")
        shell.say("wait 600")
        val released = shell.logs.filter { "detail_vm_release" in it }
        assertTrue(shell.logs.joinToString("\n"), released.any { "reason=entry_popped" in it })
    }
}
