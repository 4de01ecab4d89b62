package app.ui3

import com.alnevio.mobile.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** A link the router allows whose page no route holds opens the error page, naming it; back returns to the list. */
@RunWith(AppHost.Host::class)
@AppHost.Served
@Config(qualifiers = "w411dp-h891dp")
class ErrorPageFromStartTest {
    @Test
    fun aMissingTargetOpensTheErrorPageAndBackReturns() {
        val shell = SignedInShell()
        shell.say("open alnevio://sessions/nowhere")
        val error = shell.say("wait 300")
        assertTrue(error, "text \"This page is not available\"" in error && "text \"alnevio://sessions/nowhere\"" in error)
        assertTrue(shell.logs.joinToString("\n"), shell.logs.any { "route target_type=uri scheme=custom code=" in it })
        shell.say("back")
        val list = shell.say("wait 300")
        assertTrue(list, "button \"Menu\"" in list && "This page is not available" !in list)
    }
}
