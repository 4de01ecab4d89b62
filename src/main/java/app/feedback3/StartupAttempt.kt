/*
 * Describes one startup attempt: its folder, named by folderName, and two start times.
 */
package app.feedback3

import java.io.File

data class StartupAttempt(val folder: File, val startedAt: Long, val elapsedAt: Long) {
    val folderName: String get() = folder.name
}
