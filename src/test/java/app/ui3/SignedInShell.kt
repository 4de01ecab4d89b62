package app.ui3

import app.chat.signInAsAda
import app.chat.until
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
        host.signInAsAda()
        // The drawer's host logs its placement once the workspace page is on screen.
        awaitLog("placement=Full ready=true")
    }

    /** Runs the app until a log line contains [text], up to 5 s; the log lines that contain it. */
    fun awaitLog(text: String): List<String> {
        repeat(50) { if (logs.none { text in it }) host.runFor(100) }
        return logs.filter { text in it }
    }

    fun until(shown: String): List<String> {
        host.until(shown, 6000)
        return host.screen()
    }

    /** The host's answer to [command], printed as the start command prints it. */
    fun say(command: String): String = host.answer(command).also { println(it) }
}
