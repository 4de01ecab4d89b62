/*
 * Ends one reconciliation pass. It runs a non-forced incremental refresh and, if that succeeds,
 * records the target generation as completed. It then logs the outcome and schedules a forced pass
 * if a newer generation is still pending.
 */
package app.session3

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

internal class ReconDoneLogger(
    private val syncer: ConversationSyncer,
    private val targetGen: Long,
    private val reason: String
) {
    suspend fun run() {
        val synced = syncer.refreshIncremental(forceRefresh = false)
        if (synced) {
            // maxOf keeps completedGen from moving backwards, e.g. 7 stays 7 when targetGen is 5.
            syncer.completedGen = maxOf(syncer.completedGen, targetGen)
        }
        val sessionId = syncer.sessionId()
        val completedGen = syncer.completedGen
        val stillPending = syncer.pendingGen > completedGen
        AppLogger.log(
            LogLevel.INFO,
            "Alnevio.Cache",
            "recon_done sid=$sessionId reason=$reason synced=$synced targetGen=$targetGen completedGen=$completedGen stillPending=$stillPending",
            null
        )
        if (syncer.pendingGen > syncer.completedGen) {
            syncer.reconJob = null
            syncer.scheduleRecon("pending_after_$reason", force = true)
        }
    }
}
