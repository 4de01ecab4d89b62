/*
 * Records an uncaught exception against a startup attempt, then passes it to the previously
 * installed handler whenever one exists.
 */
package app.feedback3

import android.content.Context
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

internal class CrashHandler(
    private val attempt: StartupAttempt,
    private val reported: AtomicBoolean,
    private val sendReport: Boolean,
    private val defaultHandler: Thread.UncaughtExceptionHandler?,
    private val context: Context,
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, error: Throwable) {
        val a = attempt
        val current = StartupRecoveryState.currentAttempt
        // compareAndSet lets only the first crash sharing this flag write, and only while the
        // attempt is still current; file and send errors are swallowed.
        if (current === a && reported.compareAndSet(false, true)) {
            runCatching { File(a.folder, "java").writeText("java") }
            if (sendReport) {
                runCatching { StartupCrashWriter(context).send(a.folderName, error) }
            }
        }
        defaultHandler?.uncaughtException(thread, error)
    }
}
