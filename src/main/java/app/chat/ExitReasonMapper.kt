/*
 * Classifies one startup attempt, given its index, as READY, NATIVE, JAVA or OTHER. It uses marker
 * files in the attempt's folder and, from API 30, the system's recorded process exit reasons. The
 * result also carries a timestamp and an exit status.
 */
package app.chat

import android.app.ApplicationExitInfo
import android.os.Build
import app.compat.ExitReasonsCompat
import app.feedback3.RuntimeKind
import app.feedback3.StartupAttempt
import app.feedback3.StartupCrash
import app.system.ProcessExitSource
import java.io.File

internal class ExitReasonMapper(
    private val attempts: ArrayList<StartupAttempt>,
    private val fallbackTime: Long,
    private val source: ProcessExitSource
) : (Int, StartupAttempt) -> StartupCrash {

    override fun invoke(index: Int, attempt: StartupAttempt): StartupCrash {
        val directory = attempt.folder
        // Exit records are only matched up to the start of the neighbouring attempt.
        val windowEnd = attempts.getOrNull(index - 1)?.startedAt ?: fallbackTime
        // A ready marker returns READY at once, before any pid or exit-record lookup.
        if (File(directory, "ready").isFile) {
            return StartupCrash(attempt, RuntimeKind.READY, attempt.startedAt, null)
        }
        // A missing, unreadable or non-numeric pid file gives OTHER, stamped with the attempt's
        // start time.
        val pid = runCatching { File(directory, "pid").readText() }.getOrNull()?.toIntOrNull()
            ?: return StartupCrash(attempt, RuntimeKind.OTHER, attempt.startedAt, null)
        // Below API 30, or when the lookup throws, info is null and the kind rests on the marker
        // files alone.
        val info: ApplicationExitInfo? = if (Build.VERSION.SDK_INT >= 30) {
            val processName = source.processName
            runCatching {
                // A record must match the process name and fall within startedAt..windowEnd; with
                // a start of 1000 and a neighbour starting at 1500, a record at 1600 is skipped.
                ExitReasonsCompat.getHistoricalProcessExitReasons(source.activityManager, processName, pid)
                    .firstOrNull { it.processName == processName && it.timestamp in attempt.startedAt..windowEnd }
            }.getOrNull()
        } else {
            null
        }
        val ready = File(directory, "ready").isFile
        val javaMarker = File(directory, "java").isFile
        val reason = info?.reason
        // Precedence is ready first, then a native-crash reason, then a Java crash reason or the
        // java marker file.
        val kind = when {
            ready -> RuntimeKind.READY
            reason == ApplicationExitInfo.REASON_CRASH_NATIVE -> RuntimeKind.NATIVE
            reason == ApplicationExitInfo.REASON_CRASH || javaMarker -> RuntimeKind.JAVA
            else -> RuntimeKind.OTHER
        }
        // A found record supplies the timestamp and status; otherwise the start time and a null
        // status are used.
        return StartupCrash(attempt, kind, info?.timestamp ?: attempt.startedAt, info?.status)
    }
}
