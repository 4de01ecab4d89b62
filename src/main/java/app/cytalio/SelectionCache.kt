package app.cytalio

import android.content.Context
import app.feedback3.StartupAttempt
import java.io.File

/**
 * The startup attempts kept under filesDir/startup_attempts, one folder per attempt, named by its
 * start on the wall clock and on the boot clock: "<currentTimeMillis>_<elapsedRealtime>".
 */
internal class SelectionCache(context: Context) {
    private val root = File(context.filesDir, "startup_attempts")

    /**
     * Newest first, so the first entry is the attempt a starting process may claim; folders whose
     * name does not hold both times are left out.
     */
    fun recentAttempts(): List<StartupAttempt> =
        root.listFiles().orEmpty().filter { it.isDirectory }.mapNotNull { folder ->
            val times = folder.name.split('_').mapNotNull { it.toLongOrNull() }
            if (times.size == 2) StartupAttempt(folder, times[0], times[1]) else null
        }.sortedByDescending { it.startedAt }
}
