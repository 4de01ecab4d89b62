/*
 * Runs an action only when the session it was scheduled for is still the active one. Otherwise it
 * returns silently, with no action and no log line.
 */
package app.session

import app.experiment.ExperimentManager
import app.diagnostics.AppLogger

/** Runs [action] only while [session], [generation] and the account are still current. */
class PublishContinuation(
    val owner: SessionManager,
    val session: SessionState,
    val generation: Long,
    val action: () -> Any?,
) {
    suspend fun invokeSuspend() {
        // Any single mismatch is enough to skip the action: a replaced session, a changed
        // generation, a different account, a lost connection or a disabled manager.
        if (owner.activeSession !== session ||
            owner.generation != generation ||
            owner.currentAccountId() != (session.seenE2ePublicKeys as ExperimentManager).accountId as String? ||
            !owner.connection.isConnected() ||
            !(owner.isEnabled.invoke() as Boolean)
        ) {
            return
        }
        val startedAt = System.nanoTime()
        action.invoke()
        // Duration covers only the action, in whole milliseconds; for example, 1,999,999 ns logs
        // as 1.
        AppLogger.tagged.log(
            "Orbit.Network",
            "qcs_dynamic stage=publish duration_ms=${(System.nanoTime() - startedAt) / 1_000_000}",
            null,
        )
    }
}
