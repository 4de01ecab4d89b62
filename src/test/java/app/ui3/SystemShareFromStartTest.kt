package app.ui3

import app.chat.until
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * A text shared to the app while Ada is signed in lands as a new cloud task's draft: the new task's page opens over the
 * list, its composer holding the text. A share with nothing usable in it is refused (its toast) and opens nothing.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
@Config(qualifiers = "w411dp-h891dp")
class SystemShareFromStartTest {
    @Test
    fun aSharedTextOpensANewTaskWithItAndAnEmptyShareIsRefused() {
        val shell = SignedInShell()
        shell.say("share-text    ")
        shell.host.runFor(300)
        val refused = shell.host.screen().joinToString("\n")
        assertTrue(refused, "button \"Menu\"" in refused && "text \"Nothing in the share could be used\"" in refused)
        assertTrue(shell.logs.any { "system_share event=rejected" in it && "reason=no_valid_content" in it })
        shell.say("share-text Summarise the shared notes")
        val page = shell.host.until(6000) { lines -> lines.any { "text \"New task\"" in it } && lines.none { "button \"Menu\"" in it } }
        assertTrue(page + shell.logs.filter { "share" in it }, "text \"New task\"" in page && "button \"Menu\"" !in page)
        // The new task's composer starts from the share's draft.
        assertTrue(page, page.lines().any { it.startsWith("field ") && it.endsWith(" = \"Summarise the shared notes\"") })
        assertTrue(shell.logs.joinToString("\n"), shell.logs.any { "system_share event=landing" in it && "ok=true" in it })
    }
}
