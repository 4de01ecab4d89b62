package app.feedback2

import app.notification.SignedInHost
import app.ui3.SignedInShell
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppHost.Host::class)
@AppHost.Served
class FeedbackFromStartTest {
    @Test
    fun fromTheDrawersSettingsAWrittenReportWithTheLatestScreenshotReachesTheStandIn() {
        val shell = SignedInShell()
        for (step in listOf("tap Menu", "tap Settings", "tap Feedback")) { shell.say(step); shell.host.runFor(1000) }
        // An empty report is refused on the page and sends nothing.
        val empty = SignedInHost.standInLog { assertTrue(shell.say("tap Send").contains("Please describe the problem")) }
        assertTrue(empty, "/issue/" !in empty)
        shell.say("type Describe what happened The list does not refresh")
        // The user takes a screenshot (the host adds it to MediaStore) and attaches it: the latest one.
        shell.say("screenshot")
        shell.say("tap Attach the latest screenshot")
        assertTrue(shell.until("Screenshots: 1").any { "Screenshots: 1" in it })
        // The session where Ada first agreed keeps the diagnostic store off: the report's zip holds its fields, no logs.
        val log = SignedInHost.standInLog { shell.say("tap Send"); repeat(50) { shell.host.runFor(100) } }
        val zipped = shell.logs.single { it.startsWith("Diagnostics collected: zipSize=") }
        assertTrue(zipped, zipped != "Diagnostics collected: zipSize=0 bytes" && shell.logs.none { "account metadata lookup failed" in it })
        assertTrue(log, Regex("(PUT|POST) \\S+/issue/image/upload\\S* -> 200").containsMatchIn(log))
        assertTrue(log, Regex("PUT \\S+/issue/file/diagnose/upload\\?request_id=\\S+ -> 200").containsMatchIn(log))
        assertTrue(shell.say("screen").contains("Thanks! Your feedback was sent."))
    }
}
