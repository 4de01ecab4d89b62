package app.notification

import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.io.PrintStream

/** The stand-in's request log, as a served test of the start command's host reads it. */
object SignedInHost {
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
