package app.feedback3

import android.content.Context
import java.io.File

/**
 * Keeps the Java crash of a claimed startup attempt in that attempt's folder
 * (filesDir/startup_attempts/<folderName>, as SelectionCache lists them), for the recovery
 * process to read and send with the user's consent.
 */
internal class StartupCrashWriter(private val context: Context) {
    fun send(folderName: String, error: Throwable) {
        val folder = File(File(context.filesDir, "startup_attempts"), folderName)
        folder.mkdirs()
        File(folder, "java_crash.log").writeText(error.stackTraceToString())
    }
}
