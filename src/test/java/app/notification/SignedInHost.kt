package app.notification

import com.alnevio.mobile.AppHost
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.io.PrintStream

/** The start command's host over the stand-in (a [AppHost.Served] test), signed in as Ada through the sign-in screen. */
object SignedInHost {
    fun signIn(): AppHost = AppHost().apply {
        fun waitFor(shown: (List<String>) -> Boolean) = repeat(100) { if (!shown(screen())) runFor(100) }
        launch()
        settle()
        waitFor { lines -> lines.any { it.startsWith("field ") } }
        answer("type #1 ada@example.com")
        answer("tap Continue")
        waitFor { lines -> lines.count { it.startsWith("field ") } == 2 }
        answer("type #2 ada-password\\n")
        waitFor { lines -> lines.any { it.startsWith("button \"#taskList.newTaskButton\"") } }
    }

    /** Runs [block] and returns the stand-in's request log written meanwhile ("backend: METHOD URL -> CODE" lines on standard error). */
    fun standInLog(block: () -> Unit): String {
        val log = ByteArrayOutputStream()
        val err = System.err
        System.setErr(PrintStream(object : OutputStream() {
            override fun write(b: Int) { err.write(b); synchronized(log) { log.write(b) } }
        }, true))
        try {
            block()
        } finally {
            System.setErr(err)
        }
        return synchronized(log) { log.toString() }
    }
}
