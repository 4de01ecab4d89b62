/*
 * Helpers for the upgrade-guide acknowledgement setting. One turns a read failure into a logged
 * warning and an acknowledged snapshot. The other maps a voice session's settings to snapshots, or
 * yields a single null when there is no session.
 */
package app.chat

import app.diagnostics.AppLogger
import app.settings.SettingsSnapshot
import app.voice4.VoiceSessionHandle
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

object UpgradeAckHandler {
    suspend fun handleReadFailure(
        collector: FlowCollector<SettingsSnapshot>,
        error: Throwable
    ) {
        // Cancellation is rethrown so the coroutine still cancels instead of emitting a fallback
        // snapshot.
        if (error is CancellationException) throw error
        val errorType = error::class.java.simpleName
        AppLogger.warn(
            "Alnevio.App",
            "legacy_device_upgrade_ack read_failed error_type=$errorType",
            error
        )
        // Any other failure yields upgradeGuideAcknowledged = true, so a failed read counts as
        // acknowledged.
        collector.emit(SettingsSnapshot(upgradeGuideAcknowledged = true))
    }

    fun fromNullableSession(session: VoiceSessionHandle?): Flow<SettingsSnapshot?> {
        return if (session != null) {
            session.session.stateHolder
                .map { settings ->
                    SettingsSnapshot(upgradeGuideAcknowledged = settings.upgradeGuideAcknowledged)
                }
        } else {
            // With no session, the flow emits one null and then completes.
            flowOf(null)
        }
    }
}
