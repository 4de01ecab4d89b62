package app.notification

import app.ui3.SignedInShell
import com.alnevio.mobile.AppHost
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.io.PrintStream

/** The start command's host over the stand-in (a [AppHost.Served] test) signed in as Ada, and the stand-in's request log. */
object SignedInHost {
    /** Launches the app and signs Ada in through the sign-in screen (the shell's [SignedInShell]). */
    fun signIn(): AppHost = SignedInShell().host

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
