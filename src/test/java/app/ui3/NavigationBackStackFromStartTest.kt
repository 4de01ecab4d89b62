package app.ui3

import com.alnevio.mobile.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The shell's stack from the start (FlowEmitJob): a task opened from the list joins the navigation state's detail back
 * stack, which the realtime voice runtime reconciles as a live host; back to the list leaves none.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class NavigationBackStackFromStartTest {
    @Test
    fun anOpenedTaskIsALiveHostOfTheBackStack() {
        val shell = SignedInShell()
        shell.until("Rename the photo files")
        shell.say("tap Rename the photo files")
        shell.until("Read each file's capture date")
        shell.say("wait 300")
        val reconciled = { shell.logs.filter { "realtime_voice_back_stack_reconciled" in it } }
        assertTrue(shell.logs.joinToString("\n"), reconciled().lastOrNull()?.contains("live_hosts=1") == true)
        shell.say("back")
        shell.until("button \"Menu\"")
        shell.say("wait 300")
        assertTrue(shell.logs.joinToString("\n"), reconciled().last().contains("live_hosts=0"))
        // Back on the first page, with nothing left to pop, closes the app.
        assertTrue(shell.say("back").contains("(no activity)"))
    }
}
