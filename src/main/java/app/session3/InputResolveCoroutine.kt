/*
 * Looks up one interactive input turn in the remote history and brings the local cache into line
 * with the result. It first reads the stored turn, and if there is none, asks the remote to save
 * turns for that ID and reads again. A NOT_FOUND error counts as a definite absence, while other
 * failures are logged. Writes only happen when the scope is still active, the epoch is unchanged,
 * refresh is not blocked and the attachment is ready. The finally block always runs and releases
 * the pending entry, but only for the job that owns it.
 */
package app.session3

import app.camera.tasks.QbotSupport
import app.diagnostics.AppLogger
import app.model.ErrorCode
import app.model.TurnsQuery
import app.model.VmHistoryException
import app.model.VmHistoryTurn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

internal suspend fun HistoryCache.resolveInteractiveInputTurn(
    scope: CoroutineScope,
    turnId: String,
    onRemoveTurn: (String) -> Unit = {},
) {
    val key = turnId
    // The epoch is captured before any suspending call, so a cache reset during the lookup makes
    // the later comparisons fail and the write is skipped.
    val resolveEpoch = epoch
    val resolved = Ref.ObjectRef<VmHistoryTurn?>()
    var turnNotFound = false
    try {
        val carrier = replayRemote.store.fetchTurn(identity, key)
        resolved.element = carrier?.turn
        if (resolved.element == null) {
            try {
                replayRemote.saveTurns(identity, TurnsQuery(turnID = key), autoRetry = true)
                resolved.element = replayRemote.store.fetchTurn(identity, key)?.turn
            } catch (directLookupFailure: VmHistoryException) {
                // Only NOT_FOUND means the turn is gone, and the null branch below then removes it
                // locally; any other error goes to the outer catch.
                if (directLookupFailure.kind != ErrorCode.NOT_FOUND) throw directLookupFailure
                turnNotFound = true
            }
            // Neither a row nor a definite not-found: the lookup gave nothing usable.
            if (resolved.element == null && !turnNotFound) {
                throw VmHistoryException(ErrorCode.INVALID_RESPONSE)
            }
        }
        scope.ensureActive()
        if (
            resolveEpoch == epoch &&
            !isRefreshBlocked() &&
            attachmentReady
        ) {
            val current = resolved.element
            // With turn null, both `!= true` checks pass, so pending is true, but the null branch
            // never reads it.
            val pending = current?.isTerminal != true && current?.deleted != true
            val interactive = current != null
            AppLogger.info(
                "Nimbus.SSE",
                "vm_input_resolved " +
                    "sid=${identity.sessionID} " +
                    "turn=$key " +
                    "live=$pending published=$interactive",
            )
            mutate {
                // The same checks are repeated inside mutate because state can change between the
                // first check and the time mutate runs.
                scope.ensureActive()
                if (
                    resolveEpoch == epoch &&
                    !isRefreshBlocked() &&
                    attachmentReady
                ) {
                    if (current != null) {
                        upsertTurnRecord(current)
                        InteractionState.backfillEarlierTurnRemoteIdsForTurn(current)
                        if (pending) cacheActiveTurn(current) else removeActiveTurn(current.turnID)
                        onRemoveTurn(current.turnID)
                    } else {
                        removeTurnRecord(key)
                        removeActiveTurn(key)
                        onRemoveTurn(key)
                    }
                }
            }
        }
    } catch (cancelled: CancellationException) {
        // Cancellation is rethrown so the generic Exception handler below cannot log and swallow
        // it.
        throw cancelled
    } catch (error: Exception) {
        AppLogger.info(
            "Nimbus.SSE",
            "vm_input_unresolved sid=${identity.sessionID} " +
                "turn=$key " +
                "error_type=${error::class.java.simpleName}",
        )
        // Auth or scope failures are handed to the shared refresh-auth handler.
        if (QbotSupport.isAuthOrScopeError(error)) handleRefreshAuthFailure(error)
    } finally {
        // Only the job that registered this resolution may clear it.
        if (pendingInputResolutions[key] === scope.coroutineContext[Job]) pendingInputResolutions.remove(key)
    }
}
