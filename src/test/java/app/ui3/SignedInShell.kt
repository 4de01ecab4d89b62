package app.ui3

import app.diagnostics.AppLogger
import app.diagnostics.Logger2
import com.alnevio.mobile.AppHost
import java.util.concurrent.CopyOnWriteArrayList

/** The app from the start command's host, signed in as the seeded Ada, on the task list; the app's log lines kept. */
class SignedInShell {
    val logs = CopyOnWriteArrayList<String>()
    val host = AppHost()

    init {
        AppLogger.logger = object : Logger2 {
            override fun logDebug(tag: String, message: String, throwable: Throwable?) { logs += message }
            override fun logError(tag: String, message: String, throwable: Throwable?) { logs += message }
            override fun logInfo(tag: String, message: String, throwable: Throwable?) { logs += message }
            override fun logWarn(tag: String, message: String, throwable: Throwable?) { logs += message }
        }
        host.launch()
        until("Continue")
        say("type #1 ada@example.com")
        say("tap Continue")
        until("field \"#2\"")
        say("type #2 ada-password\\n")
        until("button \"Menu\"")
        // The drawer's host logs its placement once the workspace page is on screen.
        repeat(50) { if (logs.none { "placement=Full ready=true" in it }) host.runFor(100) }
        // Ada's welcome credit campaign opens as a dialog over the list; she closes it with back.
        if (until("button \"Claim\"").any { "Claim" in it }) say("back")
    }

    fun until(shown: String): List<String> {
        repeat(60) { if (host.screen().any { shown in it }) return host.screen(); host.runFor(100) }
        return host.screen()
    }

    /** The host's answer to [command], printed as the start command prints it. */
    fun say(command: String): String = host.answer(command).also { println(it) }
}
