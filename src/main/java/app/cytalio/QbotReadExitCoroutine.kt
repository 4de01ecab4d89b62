/*
 * Sends a read report for an owner key and logs when it skips, starts and finishes. The report
 * goes out only if the repository's account gate still passes, and the finish log records how many
 * items were updated. The class only binds the repository and key so the suspend call can run
 * later.
 */
package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

private suspend fun qbotReadExit(repository: QbotRepository, ownerKey: String) {
    // The gate is checked before any read, so a failed gate returns without calling readItem.
    if (!repository.checkAccountGate()) {
        AppLogger.log(LogLevel.INFO, "Appcore.State", "qbot_read event=exit_skipped reason=owner_changed")
        return
    }
    AppLogger.log(LogLevel.INFO, "Appcore.State", "qbot_read event=exit_started")
    val result = repository.readItem(ownerKey)
    AppLogger.log(LogLevel.INFO, "Appcore.State", "qbot_read event=exit_reported updated=${result.updatedCount}")
}

/** The read report a bot's conversation sends as it is left, as [QbotReadTimeout] bounds it. */
internal class QbotReadExitCoroutine(private val repository: QbotRepository, private val ownerKey: String) {
    suspend fun run() = qbotReadExit(repository, ownerKey)
}
