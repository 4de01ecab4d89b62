/*
 * Sends a plan-mode flag for a thread through updateHidden, then acts only if planRevision still
 * equals this request's revision. On success it logs and calls finishPlanMode. On failure it
 * restores plan mode only when no previous plan mode is recorded. It then logs whether a fallback
 * existed and whether the snapshot differs from its baseline before finishing.
 */
package app.session3

import app.diagnostics.AppLogger
import app.model.ConversationThread
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

internal class PlanModeRequest(
    private val stateHolder: ChatSession,
    private val request: ConversationThread,
    private val active: Boolean,
    private val revision: Long,
) {
    suspend operator fun invoke() {
        try {
            stateHolder.accountApi.updateHidden(request.threadId, active)
            if (revision != stateHolder.planRevision) {
                return
            }
            AppLogger.info(
                tag = "Alnevio.State",
                message = "plan_mode_request result=success active=$active",
            )
            stateHolder.finishPlanMode(request, revision)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // Drop the failure if the coroutine was cancelled or a different plan revision is
            // current.
            if (!currentCoroutineContext().isActive || revision != stateHolder.planRevision) {
                return
            }
            val fallbackPlanMode = stateHolder.previousPlanMode
            // Only the null case re-sets the current planMode and passes it to onModeChange; a
            // recorded previous mode leaves state untouched here.
            if (fallbackPlanMode == null) {
                val snapshotPlanMode = stateHolder.planMode
                stateHolder.setPlanMode(snapshotPlanMode)
                stateHolder.onModeChange(stateHolder.planMode)
            }
            AppLogger.info(
                tag = "Alnevio.State",
                message = "plan_mode_request result=failure active=$active " +
                    "has_queued=${fallbackPlanMode != null} " +
                    "snapshot_changed=${stateHolder.snapshotValue != stateHolder.snapshotBaseline}",
            )
            stateHolder.finishPlanMode(request, revision)
        }
    }
}
